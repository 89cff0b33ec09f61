/*
 * Gives ModuleBase a 4x5 colour matrix whose rows produce the new red, green, blue and alpha;
 * black becomes (36.4, 6.4, 16.4).
 */
package unnamed;

import android.content.Context;

/**
 * The "1977" filter.
 */
public final class Filter1977 extends ModuleBase {
    public Filter1977(Context context) {
        super(new float[]{0.9628f, 0.0747f, 0.0075f, 0f, 36.4f, 0.0192f, 0.8768f, 0.0065f, 0f, 6.4f, 0.0202f, 0.0679f, 0.8618f, 0f, 16.4f, 0f, 0f, 0f, 1f, 0f});
    }
}
