/*
 * Gives ModuleBase a colour matrix with every colour gain below 1 that lifts black to (32.8, 27.8,
 * 22.8).
 */
package unnamed;

import android.content.Context;

/**
 * The "sierra" filter.
 */
public final class FilterSierra extends ModuleBase {
    public FilterSierra(Context context) {
        super(new float[]{0.7591f, 0.1689f, 0.017f, 0f, 32.8f, 0.0479f, 0.8359f, 0.0162f, 0f, 27.8f, 0.0455f, 0.1528f, 0.6566f, 0f, 22.8f, 0f, 0f, 0f, 1f, 0f});
    }
}
