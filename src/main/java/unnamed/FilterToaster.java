/*
 * Gives ModuleBase a colour matrix: red ×1.42 +12.2, green ×1.07 −12.8 and blue ×0.96 −22.8, with
 * small negative cross terms.
 */
package unnamed;

import android.content.Context;

/**
 * The "toaster" filter.
 */
public final class FilterToaster extends ModuleBase {
    public FilterToaster(Context context) {
        super(new float[]{1.4239f, -0.0944f, -0.0095f, 0f, 12.2f, -0.0223f, 1.0748f, -0.0075f, 0f, -12.8f, -0.0187f, -0.0629f, 0.9617f, 0f, -22.8f, 0f, 0f, 0f, 1f, 0f});
    }
}
