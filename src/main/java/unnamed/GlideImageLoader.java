/*
 * Implements ImageLoader on top of Glide. Both load methods start a Glide request from the stored
 * context and wrap the caller's ImageLoadListener through forward(). The Drawable load delivers
 * straight into an ImageView. The Bitmap load delivers into an ImageTarget, which hands the
 * decoded bitmap to a BitmapListener.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * The ImageLoader of the app, through Glide.
 */
public final class GlideImageLoader implements ImageLoader {
    private final Context context;

    public GlideImageLoader(Context context) {
        this.context = context;
    }

    /**
     * Adapts an ImageLoadListener to Glide's RequestListener. Each callback returns the listener's
     * answer, or false when the listener is null. In Glide, true means the event was handled, so
     * the target is not updated; false lets Glide carry on as normal.
     */
    private static <T> RequestListener<T> forward(final ImageLoadListener<T> listener) {
        return new RequestListener<T>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<T> target, boolean isFirstResource) {
                return listener != null && listener.onLoadFailed();
            }

            @Override
            public boolean onResourceReady(T resource, Object model, Target<T> target, DataSource dataSource, boolean isFirstResource) {
                return listener != null && listener.onResourceReady();
            }
        };
    }

    @Override
    public final void load(ImageView imageView, String url, ImageLoadListener<Drawable> listener) {
        Glide.with(context).load(url).listener(forward(listener)).into(imageView);
    }

    @Override
    public final void load(String url, ImageLoadListener<Bitmap> listener, BitmapListener target) {
        // asBitmap() makes Glide decode to a Bitmap, so the result can reach ImageTarget rather
        // than a view.
        Glide.with(context).asBitmap().load(url).listener(forward(listener)).into(new ImageTarget(target));
    }
}
