/*
 * Gives ModuleBase a colour matrix with red, green and blue gains of about 1.64, 1.46 and 1.54,
 * and offsets of −42, −37 and −32.
 */
package unnamed;

import android.content.Context;

/**
 * The "lomo" filter.
 */
public final class FilterLomo extends ModuleBase {
    public FilterLomo(Context context) {
        super(new float[]{1.6435f, -0.3575f, -0.036f, 0f, -42.0f, -0.1118f, 1.4621f, -0.0378f, 0f, -37.0f, -0.0958f, -0.3217f, 1.5426f, 0f, -32.0f, 0f, 0f, 0f, 1f, 0f});
    }
}
