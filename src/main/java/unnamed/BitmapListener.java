package unnamed;

/**
 * Receives a loaded bitmap and the target it was loaded into.
 */
public interface BitmapListener {
    void onResourceReady(Object resource, ImageTarget target);
}
