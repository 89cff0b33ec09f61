package unnamed;

import android.graphics.Typeface;

/**
 * A font of the text editor: the sample text shown in its row, the typeface and its asset path.
 */
public final class FontItem {
    public final String text;
    public final Typeface typeface;
    public final String fontPath;

    public FontItem(String text, Typeface typeface, String fontPath) {
        this.text = text;
        this.typeface = typeface;
        this.fontPath = fontPath;
    }
}
