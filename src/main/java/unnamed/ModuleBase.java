package unnamed;

import android.graphics.ColorMatrix;

/**
 * One filter of the filter screen: its effect is a colour matrix that the renderer draws the image
 * through.
 */
public abstract class ModuleBase {
    public ColorMatrix matrix;

    protected ModuleBase(float[] matrix) {
        this.matrix = new ColorMatrix(matrix);
    }

    public void release() {
        matrix = null;
    }
}
