/*
 * Gives ModuleBase a colour matrix with offsets of −33.4, −33.4 and −43.4, so the darkest tones
 * clamp to black while alpha passes through unchanged.
 */
package unnamed;

import android.content.Context;

/**
 * The "brannan" filter.
 */
public final class FilterBrannan extends ModuleBase {
    public FilterBrannan(Context context) {
        super(new float[]{1.1501f, 0.1952f, 0.0197f, 0f, -33.4f, 0.0581f, 1.2872f, 0.0197f, 0f, -33.4f, 0.0498f, 0.1673f, 0.9528f, 0f, -43.4f, 0f, 0f, 0f, 1f, 0f});
    }
}
