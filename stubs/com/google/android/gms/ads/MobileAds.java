// Stand-in for Google Mobile Ads (not served by the registries): an ad service that lets the app run.
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {
    public static void initialize(Context context, String appId) {
    }
}
