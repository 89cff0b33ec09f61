package unnamed;

/**
 * Base of the factories that build the app's modules.
 */
public abstract class BaseFactory {
}
