/*
 * Gives ModuleBase a colour matrix where each channel's own weight is above 1 and every offset is
 * negative, so black clamps to black.
 */
package unnamed;

import android.content.Context;

/**
 * The "amaro" filter.
 */
public final class FilterAmaro extends ModuleBase {
    public FilterAmaro(Context context) {
        super(new float[]{1.2459f, -0.0826f, -0.0083f, 0f, -2.8f, -0.0234f, 1.1314f, -0.0079f, 0f, -7.8f, -0.0223f, -0.0747f, 1.142f, 0f, -12.8f, 0f, 0f, 0f, 1f, 0f});
    }
}
