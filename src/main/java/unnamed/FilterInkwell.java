/*
 * Gives ModuleBase a colour matrix with three identical colour rows, so each pixel turns grey:
 * 0.2343R + 0.7865G + 0.0792B − 12.8.
 */
package unnamed;

import android.content.Context;

/**
 * The "inkwell" filter.
 */
public final class FilterInkwell extends ModuleBase {
    public FilterInkwell(Context context) {
        super(new float[]{0.2343f, 0.7865f, 0.0792f, 0f, -12.8f, 0.2343f, 0.7865f, 0.0792f, 0f, -12.8f, 0.2343f, 0.7865f, 0.0792f, 0f, -12.8f, 0f, 0f, 0f, 1f, 0f});
    }
}
