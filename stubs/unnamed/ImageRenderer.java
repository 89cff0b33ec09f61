// Part of the stand-in for the GPU image renderer (OpenGL does not run here): holds the image, the
// current module and the task queue.
package unnamed;

import android.graphics.Bitmap;

public final class ImageRenderer {
    public final RunnableQueue taskQueue = new RunnableQueue();
    public Bitmap image;
    public ModuleBase module;
}
