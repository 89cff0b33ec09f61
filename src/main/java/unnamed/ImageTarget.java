package unnamed;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * The Glide target of a bitmap load: hands the bitmap to its BitmapListener.
 */
public final class ImageTarget extends SimpleTarget<Bitmap> {
    private final BitmapListener listener;

    public ImageTarget(BitmapListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
        listener.onResourceReady(resource, this);
    }
}
