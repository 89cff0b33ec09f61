package unnamed;

import android.graphics.Bitmap;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

/**
 * A bitmap request through Glide: newRequest().load(url)[.configure().build()].into(listener).
 */
public final class ImageLoader {
    private final RequestManager glide;
    private RequestBuilder<Bitmap> request;

    ImageLoader(RequestManager glide) {
        this.glide = glide;
    }

    public final ImageLoader newRequest() {
        request = glide.asBitmap();
        return this;
    }

    public final ImageLoader load(String url) {
        request = request.load(url);
        return this;
    }

    public final ImageLoader configure() {
        request = request.apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true));
        return this;
    }

    public final ImageLoader build() {
        return this;
    }

    public final ImageTarget into(ImageLoadListener2 listener) {
        return request.into(new ImageTarget(listener));
    }
}
