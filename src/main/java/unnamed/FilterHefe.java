/*
 * Gives ModuleBase a colour matrix that scales red by about 1.63 and green and blue by about 1.3,
 * then subtracts 25.6, 30.6 and 35.6.
 */
package unnamed;

import android.content.Context;

/**
 * The "hefe" filter.
 */
public final class FilterHefe extends ModuleBase {
    public FilterHefe(Context context) {
        super(new float[]{1.6317f, -0.2831f, -0.0285f, 0f, -25.6f, -0.0767f, 1.3026f, -0.0259f, 0f, -30.6f, -0.0652f, -0.2188f, 1.304f, 0f, -35.6f, 0f, 0f, 0f, 1f, 0f});
    }
}
