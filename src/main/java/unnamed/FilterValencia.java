/*
 * Gives ModuleBase a colour matrix close to identity: gains of 1.11, 1.035 and 0.92, and offsets
 * of 8.6, −1.4 and −6.4.
 */
package unnamed;

import android.content.Context;

/**
 * The "valencia" filter.
 */
public final class FilterValencia extends ModuleBase {
    public FilterValencia(Context context) {
        super(new float[]{1.1096f, 0.0413f, 0.0042f, 0f, 8.6f, 0.0112f, 1.035f, 0.0038f, 0f, -1.4f, 0.0103f, 0.0345f, 0.9212f, 0f, -6.4f, 0f, 0f, 0f, 1f, 0f});
    }
}
