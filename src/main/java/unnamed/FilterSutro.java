/*
 * Gives ModuleBase a colour matrix that adds 0.3432 of green into both red and blue, with offsets
 * of −40.6, −45.6 and −35.6.
 */
package unnamed;

import android.content.Context;

/**
 * The "sutro" filter.
 */
public final class FilterSutro extends ModuleBase {
    public FilterSutro(Context context) {
        super(new float[]{0.8222f, 0.3432f, 0.0346f, 0f, -40.6f, 0.092f, 0.9569f, 0.0311f, 0f, -45.6f, 0.1022f, 0.3432f, 0.7546f, 0f, -35.6f, 0f, 0f, 0f, 1f, 0f});
    }
}
