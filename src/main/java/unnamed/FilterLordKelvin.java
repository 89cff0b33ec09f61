/*
 * Gives ModuleBase a colour matrix that lifts red (×1.53, +7.2), cuts blue (×0.91, −32.8) and
 * leaves green near ×1.1.
 */
package unnamed;

import android.content.Context;

/**
 * The "lordkelvin" filter.
 */
public final class FilterLordKelvin extends ModuleBase {
    public FilterLordKelvin(Context context) {
        super(new float[]{1.5278f, -0.1888f, -0.019f, 0f, 7.2f, -0.0445f, 1.1046f, -0.015f, 0f, -7.8f, -0.0328f, -0.1101f, 0.9129f, 0f, -32.8f, 0f, 0f, 0f, 1f, 0f});
    }
}
