/*
 * Gives ModuleBase a colour matrix that maps black to (42.8, 42.8, 12.8), with red, green and blue
 * gains of 0.79, 0.90 and 0.70.
 */
package unnamed;

import android.content.Context;

/**
 * The "walden" filter.
 */
public final class FilterWalden extends ModuleBase {
    public FilterWalden(Context context) {
        super(new float[]{0.7938f, 0.0965f, 0.0097f, 0f, 42.8f, 0.0302f, 0.9046f, 0.0102f, 0f, 42.8f, 0.0259f, 0.0869f, 0.6972f, 0f, 12.8f, 0f, 0f, 0f, 1f, 0f});
    }
}
