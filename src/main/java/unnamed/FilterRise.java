/*
 * Gives ModuleBase a colour matrix that maps black to (24.4, 16.4, 6.4) and lowers blue's own
 * weight to 0.7757.
 */
package unnamed;

import android.content.Context;

/**
 * The "rise" filter.
 */
public final class FilterRise extends ModuleBase {
    public FilterRise(Context context) {
        super(new float[]{0.9453f, 0.0734f, 0.0074f, 0f, 24.4f, 0.0206f, 0.9414f, 0.007f, 0f, 16.4f, 0.0182f, 0.0611f, 0.7757f, 0f, 6.4f, 0f, 0f, 0f, 1f, 0f});
    }
}
