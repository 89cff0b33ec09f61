package unnamed;

import android.content.Context;

import com.bumptech.glide.Glide;

public final class ImageLoaderProvider {
    public static ImageLoader with(Context context) {
        return new ImageLoader(Glide.with(context));
    }
}
