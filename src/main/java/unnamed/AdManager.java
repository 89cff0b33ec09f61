package unnamed;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * Loads the banner ads of a screen, unless the user bought the ad-free version.
 */
public final class AdManager {
    public static boolean adsDisabled = false;
    private final Activity activity;

    public AdManager(Activity activity) {
        this.activity = activity;
        adsDisabled = PreferenceStore.getInstance().isPurchasedAdFree();
    }

    public static AdRequest createAdRequest() {
        return new AdRequest.Builder().build();
    }

    public final void loadBanner(AdView adView) {
        if (adView != null && !adsDisabled) {
            adView.loadAd(createAdRequest());
        }
    }
}
