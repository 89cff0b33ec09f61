// Stand-in for the crash reporting service's starter (the service is not served): it keeps the kits
// it is started with and reports nothing.
package unnamed;

import android.content.Context;

import com.crashlytics.android.Crashlytics;

public final class CrashReporter {
    public static Crashlytics[] kits;

    public static void with(Context context, Crashlytics... kits) {
        CrashReporter.kits = kits;
    }
}
