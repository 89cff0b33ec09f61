// Part of the stand-in for the GPU image renderer (OpenGL does not run here): holds the image, the
// current module and the task queue.
package unnamed;

import android.graphics.Bitmap;
import android.graphics.ColorMatrix;

public final class ImageRenderer {
    public final RunnableQueue taskQueue = new RunnableQueue();
    public volatile Bitmap image;
    public volatile ModuleBase module;

    /** The current module's effect, or null for none. */
    public ColorMatrix matrix() {
        ModuleBase current = module;
        return current == null ? null : current.matrix;
    }
}
