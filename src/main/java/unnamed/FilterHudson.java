/*
 * Gives ModuleBase a colour matrix with no channel mixing: red ×1.035 −19.2, green ×1.15 −14.2,
 * blue ×1.3225 +0.8.
 */
package unnamed;

import android.content.Context;

/**
 * The "hudson" filter.
 */
public final class FilterHudson extends ModuleBase {
    public FilterHudson(Context context) {
        super(new float[]{1.035f, 0.0f, 0.0f, 0f, -19.2f, 0.0f, 1.15f, 0.0f, 0f, -14.2f, 0.0f, 0.0f, 1.3225f, 0f, 0.8f, 0f, 0f, 0f, 1f, 0f});
    }
}
