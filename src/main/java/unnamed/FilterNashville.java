/*
 * Gives ModuleBase a colour matrix with gains just under 1 and positive offsets, so black becomes
 * (25, 5, 15).
 */
package unnamed;

import android.content.Context;

/**
 * The "nashville" filter.
 */
public final class FilterNashville extends ModuleBase {
    public FilterNashville(Context context) {
        super(new float[]{0.926f, 0.1126f, 0.0113f, 0f, 25.0f, 0.0304f, 0.9094f, 0.0103f, 0f, 5.0f, 0.0351f, 0.118f, 0.9469f, 0f, 15.0f, 0f, 0f, 0f, 1f, 0f});
    }
}
