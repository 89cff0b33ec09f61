package com.bg.birthdayframes.ui.activity;

import com.google.android.gms.ads.AdListener;

final class BackgroundActivity$21 extends AdListener {
    final BackgroundActivity activity;

    BackgroundActivity$21(BackgroundActivity backgroundActivity) {
        this.activity = backgroundActivity;
    }

    @Override
    public final void onAdClosed() {
        super.onAdClosed();
        this.activity.continueAfterAd();
    }

    @Override
    public final void onAdLoaded() {
        super.onAdLoaded();
    }
}
