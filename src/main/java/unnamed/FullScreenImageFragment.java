/*
 * Shows one image file full screen in a zoomable SubsamplingScaleImageView, with a banner ad. The
 * path arrives as the "img_file_path" argument, read in onCreate. onViewCreated loads the banner
 * and then, if a path is present, loads the file as a bitmap through ImageLoaderProvider. When the
 * bitmap is ready, zoom is enabled up to 5x (2x on double tap), the image is set and the progress
 * bar is hidden. Without a path, the progress bar stays visible.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.bg.familyframes.R;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.google.android.gms.ads.AdView;

public final class FullScreenImageFragment extends BaseFragment {
    private SubsamplingScaleImageView imageView;
    private ProgressBar progressBar;

    @Nullable
    private String IMG_PATH = null;

    @Override
    public final void onCreate(@Nullable Bundle b) {
        super.onCreate(b);

        int sdkInt = Build.VERSION.SDK_INT;

        Bundle extras = getArguments();
        if (extras != null) {
            // Left null when the argument is absent, which skips image loading entirely.
            IMG_PATH = extras.getString("img_file_path");
        }
    }

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater i, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = i.inflate(R.layout.fragment_full_screen_image, container, false);

        imageView = (SubsamplingScaleImageView) v.findViewById(R.id.finalImg);
        progressBar = (ProgressBar) v.findViewById(R.id.progressBar);

        return v;
    }

    @Override
    public final void onViewCreated(View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        // Load ad into Banner View
        AdView adView = (AdView) v.findViewById(R.id.adView);
        AdManager adManager = new AdManager(getActivity());
        adManager.loadBanner(adView);

        if (IMG_PATH != null) {

            // The application context is used for the load, so the request is not tied to the
            // activity.
            ImageLoaderProvider.with(getActivity().getApplicationContext())
                    .newRequest()
                    .load(ImageFileUtils.toFileUri(IMG_PATH))
                    .configure()
                    .build()
                    .into(new BitmapListener() {
                        @Override
                        public final void onResourceReady(Object resource, ImageTarget target2) {
                            Bitmap res = (Bitmap) resource;
                            imageView.setZoomEnabled(true);
                            imageView.setMaxScale(5.0f);
                            imageView.setDoubleTapZoomScale(2.0f);
                            // A null bitmap throws before the progress bar is hidden, so the
                            // spinner would never be removed.
                            if (res == null) {
                                throw new NullPointerException("Bitmap must not be null");
                            }
                            imageView.setImage(ImageSource.bitmap(res));
                            progressBar.setVisibility(View.GONE);
                        }
                    });
        }
    }
}
