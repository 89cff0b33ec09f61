/*
 * Gives ModuleBase the identity colour matrix, so each pixel keeps its colour and alpha.
 */
package unnamed;

/**
 * The "normal" filter.
 */
public final class FilterNormal extends ModuleBase {
    public FilterNormal() {
        super(new float[]{1f, 0f, 0f, 0f, 0f, 0f, 1f, 0f, 0f, 0f, 0f, 0f, 1f, 0f, 0f, 0f, 0f, 0f, 1f, 0f});
    }
}
