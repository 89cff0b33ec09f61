/*
 * Listens for events on the catalog's interstitial ad. When an ad is closed, it asks the fragment
 * to load the next one so that an ad is ready for the following click. The other callbacks only
 * pass through to AdListener.
 */
package unnamed;

import com.google.android.gms.ads.AdListener;

final class CatalogAdListener extends AdListener {
	final ImageCatalogFragment fragment;

	CatalogAdListener(ImageCatalogFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onAdClosed() {
		super.onAdClosed();

		fragment.loadInterstitialAd();
	}

	@Override
	public final void onAdFailedToLoad(int errorCode) {
		super.onAdFailedToLoad(errorCode);
	}

	@Override
	public final void onAdLeftApplication() {
		super.onAdLeftApplication();
	}

	@Override
	public final void onAdLoaded() {
		super.onAdLoaded();
	}

	@Override
	public final void onAdOpened() {
		super.onAdOpened();
	}
}
