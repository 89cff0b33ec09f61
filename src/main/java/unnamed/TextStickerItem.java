package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

/**
 * A sticker of one line of text in a typeface and colour.
 */
public class TextStickerItem extends StickerItem {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String text;

    public TextStickerItem(String text, Typeface typeface, int color) {
        this.text = text;
        paint.setTextSize(64);
        paint.setTypeface(typeface);
        paint.setColor(color);
    }

    @Override
    public final String getText() {
        return text;
    }

    public final void setText(String text) {
        this.text = text;
    }

    public final Typeface getTypeface() {
        return paint.getTypeface();
    }

    public final void setTypeface(Typeface typeface) {
        paint.setTypeface(typeface);
    }

    public final int getColor() {
        return paint.getColor();
    }

    public final void setColor(int color) {
        paint.setColor(color);
    }

    @Override
    public final int getWidth() {
        return (int) Math.ceil(paint.measureText(text)) + 16;
    }

    @Override
    public final int getHeight() {
        return (int) Math.ceil(paint.getFontSpacing()) + 16;
    }

    @Override
    public final void draw(Canvas canvas) {
        canvas.drawText(text, 8, 8 - paint.ascent(), paint);
    }
}
