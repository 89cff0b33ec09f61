/*
 * Gives ModuleBase a colour matrix that maps black to (20, 10, 0) and keeps only about 0.59 of
 * blue's own value.
 */
package unnamed;

import android.content.Context;

/**
 * The "earlybird" filter.
 */
public final class FilterEarlybird extends ModuleBase {
    public FilterEarlybird(Context context) {
        super(new float[]{0.8556f, 0.2402f, 0.0242f, 0f, 20.0f, 0.0639f, 0.9145f, 0.0216f, 0f, 10.0f, 0.0524f, 0.1759f, 0.5917f, 0f, 0.0f, 0f, 0f, 0f, 1f, 0f});
    }
}
