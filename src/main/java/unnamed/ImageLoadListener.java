package unnamed;

/**
 * Told whether an image load failed or succeeded; T is what was loaded (Drawable or Bitmap).
 */
public interface ImageLoadListener<T> {
    boolean onLoadFailed();

    boolean onResourceReady();
}
