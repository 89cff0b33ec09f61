/*
 * Gives ModuleBase a colour matrix with gains of about 1.69, 1.48 and 1.33 and offsets of −38.4,
 * −38.4 and −28.4, so the darkest tones clamp to black.
 */
package unnamed;

import android.content.Context;

/**
 * The "xproii" filter.
 */
public final class FilterXproII extends ModuleBase {
    public FilterXproII(Context context) {
        super(new float[]{1.6873f, -0.2928f, -0.0295f, 0f, -38.4f, -0.0872f, 1.4817f, -0.0295f, 0f, -38.4f, -0.0665f, -0.2231f, 1.3295f, 0f, -28.4f, 0f, 0f, 0f, 1f, 0f});
    }
}
