package unnamed;

/**
 * Receives a loaded bitmap and the target it was loaded into.
 */
public interface ImageLoadListener2 {
    void onResourceReady(Object resource, ImageTarget target);
}
