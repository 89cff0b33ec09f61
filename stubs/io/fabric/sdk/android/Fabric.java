// Stand-in for the crash reporting kits' starter (it is not served): it keeps the kits
// it is started with and reports nothing.
package io.fabric.sdk.android;

import android.content.Context;

import com.crashlytics.android.Crashlytics;

public final class Fabric {
    public static Crashlytics[] kits;

    public static void with(Context context, Crashlytics... kits) {
        Fabric.kits = kits;
    }
}
