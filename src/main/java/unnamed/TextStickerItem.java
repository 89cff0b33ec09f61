/*
 * A StickerItem that draws text through a StaticLayout built from one TextPaint. The layout is
 * built lazily and cached. Setters that change line breaking drop the cache, and the next size or
 * draw call rebuilds it. Width and height add 8 px of padding on each side, and draw shifts by the
 * same 8 px, so the corners enclose the padded text.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

/**
 * A sticker of text in a typeface and colour. A long text breaks onto centred lines, as wide as a
 * short greeting at most, so that it is not shrunk to fit the view.
 */
public class TextStickerItem extends StickerItem {
    /**
     * The widest a line may be, in px; longer text wraps onto more lines.
     */
    private static final int MAX_LINE_WIDTH = 560;
    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private String text;
    private StaticLayout layout;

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
        // Drops the cached layout so that the next getWidth, getHeight or draw call rebuilds it
        // with the new text.
        layout = null;
    }

    public final Typeface getTypeface() {
        return paint.getTypeface();
    }

    public final void setTypeface(Typeface typeface) {
        paint.setTypeface(typeface);
        layout = null;
    }

    public final int getColor() {
        return paint.getColor();
    }

    public final void setColor(int color) {
        // Colour does not affect line breaking, so the cached layout stays; it draws with this
        // same paint.
        paint.setColor(color);
    }

    private StaticLayout layout() {
        if (layout == null) {
            // The width is the unwrapped text width capped at 560 and rounded up. A 300.4 px text
            // gets 301 and one line; a 900 px text wraps into centred lines of at most 560.
            int width = (int) Math.ceil(Math.min(Layout.getDesiredWidth(text, paint), MAX_LINE_WIDTH));
            layout = new StaticLayout(text, paint, width, Layout.Alignment.ALIGN_CENTER, 1f, 0f, false);
        }
        return layout;
    }

    @Override
    public final int getWidth() {
        // Adds 8 px of padding on each side: a 301 px layout gives a 317 px sticker.
        return layout().getWidth() + 16;
    }

    @Override
    public final int getHeight() {
        return layout().getHeight() + 16;
    }

    @Override
    public final void draw(Canvas canvas) {
        canvas.save();
        canvas.translate(8, 8);
        layout().draw(canvas);
        canvas.restore();
    }
}
