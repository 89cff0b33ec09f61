package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;

/**
 * One sticker of the StickerView: its content drawn at (0, 0) - (getWidth(), getHeight()) and the
 * matrix that places it on the view.
 */
public abstract class StickerItem {
    public final Matrix matrix = new Matrix();

    public abstract int getWidth();

    public abstract int getHeight();

    public abstract void draw(Canvas canvas);

    public String getText() {
        return null;
    }

    /** The four corners on the view: x0, y0 (top left), x1, y1 (top right), x2, y2, x3, y3. */
    public final float[] getCorners() {
        float[] pts = {0, 0, getWidth(), 0, getWidth(), getHeight(), 0, getHeight()};
        matrix.mapPoints(pts);
        return pts;
    }

    public final boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        float[] pt = {x, y};
        if (!matrix.invert(inverse)) {
            return false;
        }
        inverse.mapPoints(pt);
        return pt[0] >= 0 && pt[1] >= 0 && pt[0] <= getWidth() && pt[1] <= getHeight();
    }
}
