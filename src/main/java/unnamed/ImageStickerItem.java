/*
 * A StickerItem whose size is its bitmap's pixel size and which draws the bitmap at the origin
 * with a default paint; StickerItem's matrix then places it.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * A sticker of one bitmap.
 */
public final class ImageStickerItem extends StickerItem {
    private final Bitmap bitmap;

    public ImageStickerItem(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    public final int getWidth() {
        return bitmap.getWidth();
    }

    @Override
    public final int getHeight() {
        return bitmap.getHeight();
    }

    @Override
    public final void draw(Canvas canvas) {
        canvas.drawBitmap(bitmap, 0, 0, null);
    }
}
