// Part of the stand-in for the GPU image renderer (OpenGL does not run here): the renderer's queue
// of tasks that run on its render thread before the next frame.
package unnamed;

import java.util.LinkedList;

public final class RunnableQueue {
    public final LinkedList<Runnable> tasks = new LinkedList<>();

    /** Runs and removes the queued tasks, in order. */
    public void runAll() {
        while (true) {
            Runnable task;
            synchronized (tasks) {
                task = tasks.poll();
            }
            if (task == null) {
                return;
            }
            task.run();
        }
    }
}
