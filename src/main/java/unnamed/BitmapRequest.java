/*
 * Holds one Glide bitmap RequestBuilder that the fluent methods replace step by step; newRequest
 * must come first, because load and configure build on the current request. configure turns off
 * disk and memory caching, build returns the same object, and into starts the load with an
 * ImageTarget wrapping the listener and returns that target.
 */
package unnamed;

import android.graphics.Bitmap;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

/**
 * A bitmap request through Glide: newRequest().load(url)[.configure().build()].into(listener).
 */
public final class BitmapRequest {
    private final RequestManager glide;
    private RequestBuilder<Bitmap> request;

    BitmapRequest(RequestManager glide) {
        this.glide = glide;
    }

    public final BitmapRequest newRequest() {
        // Each newRequest starts over, dropping the URL and options of the previous one.
        request = glide.asBitmap();
        return this;
    }

    public final BitmapRequest load(String url) {
        request = request.load(url);
        return this;
    }

    public final BitmapRequest configure() {
        request = request.apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true));
        return this;
    }

    public final BitmapRequest build() {
        return this;
    }

    public final ImageTarget into(BitmapListener listener) {
        return request.into(new ImageTarget(listener));
    }
}
