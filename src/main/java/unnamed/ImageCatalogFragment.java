/*
 * Shows a shuffled grid of frame or sticker images listed in the bundled frame_catalog.json, and
 * opens BackgroundActivity with the one chosen. onCreate creates the AdManager and the
 * interstitial and starts loading the first ad; CatalogAdListener reloads it after each close.
 * onViewCreated loads the banner, reads the is_sticker flag, parses the catalog with Gson,
 * shuffles it, binds a CatalogImageAdapter and installs an EventSink. Only the EventSink's string
 * variant acts on taps.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bg.birthdayframes.ui.activity.BackgroundActivity;
import com.bg.birthdayframes.ui.view.AutoFitRecyclerView;
import com.bg.familyframes.R;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;

public final class ImageCatalogFragment extends Fragment {
    private AutoFitRecyclerView recyclerView;
    private InterstitialAd interstitialAd;
    private AdManager adManager;
    /**
     * Chooses which extra key the chosen image is sent under. It stays false unless the is_sticker
     * string parses as "true".
     */
    private boolean isSticker = false;

    final void loadInterstitialAd() {
        if (this.interstitialAd != null) {
            // Does nothing before onCreate has created the ad. CatalogAdListener calls this after
            // each close to fetch the next ad.
            this.interstitialAd.loadAd(AdManager.createAdRequest());
        }
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        adManager = new AdManager(getActivity());

        interstitialAd = new InterstitialAd(getActivity());
        interstitialAd.setAdUnitId(getString(R.string.interstitial_ad1_crop_done));
        loadInterstitialAd();

        interstitialAd.setAdListener(new CatalogAdListener(this));
    }

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater i, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = i.inflate(R.layout.fragment_catalog_image, container, false);

        recyclerView = (AutoFitRecyclerView) v.findViewById(R.id.listAllImage);

        return v;
    }

    @Override
    public final void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Load ad into Banner View
        AdView adView = (AdView) view.findViewById(R.id.adView);
        adManager.loadBanner(adView);

        // Collect all images from the json catalog file
        ArrayList list = new ArrayList<>();
        Gson gson = new Gson();
        try {
            // parseBoolean itself never throws and treats anything other than "true" (ignoring
            // case) as false. The catch covers a failed string lookup.
            this.isSticker = Boolean.parseBoolean(getString(R.string.is_sticker));
        } catch (Throwable t) {
            t.printStackTrace();
        }

        // The catalog is read from the app's assets, and its image list becomes the adapter's
        // data.
        String jsonFileContent = AssetReader.readAsset(getActivity(), "frame_catalog.json");
        CatalogResponse resp = gson.fromJson(jsonFileContent, CatalogResponse.class);
        list.addAll(resp.getResponse().getImageList());

        {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("getAllOfflineCatalog() -> Offline list size: ").append(list.toString());
            stringBuilder.append("getAllOfflineCatalog() -> Offline list size: ").append(list.size());
        }

        // Randomize the items
        try {
            // The shuffle runs on every view creation, so the order changes each time the view is
            // rebuilt.
            Collections.shuffle(list);
        } catch (Throwable t) {
            t.printStackTrace();
        }

        // The image loader gets the application context, while the adapter gets the activity.
        CatalogImageAdapter adapter = new CatalogImageAdapter(getActivity(), new GlideImageLoader(getActivity().getApplicationContext()), list);
        this.recyclerView.setAdapter(adapter);

        // Apply custom listener
        adapter.listener = new EventSink() {
            @Override
            public final void dispatchEvent(int eventId) {

            }

            @Override
            public final void dispatchEvent(int eventId, Object eventData) {

            }

            @Override
            public final void dispatchEvent(int id, String data) {
                {
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append("Image Click @: ").append(id).append(" isSticker: ").append(isSticker);
                }

                // Null or empty image data is ignored, so a tap without a path opens nothing.
                if (data != null && data.length() > 0) {
                    Intent intent = new Intent(getActivity(), BackgroundActivity.class);
                    Bundle extras = new Bundle();
                    // The receiving activity tells frames from stickers by the key name, not by
                    // the value.
                    if (isSticker) {
                        extras.putString("sticker_image", data);
                    } else {
                        extras.putString("frame_image", data);
                    }
                    intent.putExtras(extras);
                    startActivity(intent);

                    // Show the interstitial ad when ads are enabled and one is loaded
                    if (!AdManager.adsDisabled && interstitialAd != null && interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    }
                }
            }
        };
    }
}
