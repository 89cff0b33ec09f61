package unnamed;

/**
 * The "normal" filter.
 */
public final class Module0 extends ModuleBase {
    public Module0() {
        super(new float[]{1f, 0f, 0f, 0f, 0f, 0f, 1f, 0f, 0f, 0f, 0f, 0f, 1f, 0f, 0f, 0f, 0f, 0f, 1f, 0f});
    }
}
