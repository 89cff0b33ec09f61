/*
 * Wraps Glide.with(context) in a new BitmapRequest on every call.
 */
package unnamed;

import android.content.Context;

import com.bumptech.glide.Glide;

public final class ImageLoaderProvider {
    public static BitmapRequest with(Context context) {
        return new BitmapRequest(Glide.with(context));
    }
}
