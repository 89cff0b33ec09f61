package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Loads images by URL, into a view or as a bitmap.
 */
public interface ImageLoader {
    void load(ImageView imageView, String url, ImageLoadListener<Drawable> listener);

    void load(String url, ImageLoadListener<Bitmap> listener, BitmapListener target);
}
