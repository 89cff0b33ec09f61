/*
 * Reads the app's version name and code from the package manager on each call, falling back to an
 * empty string or 0 when the lookup fails. The static methods format device strings from Build:
 * the model as manufacturer plus model, and the OS as the release plus the SDK level.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

/**
 * The app's version and the device's model and OS, for the about screen and support emails.
 */
public final class DeviceInfo {
    public final Context context;

    public DeviceInfo(Context context) {
        this.context = context;
    }

    private PackageInfo packageInfo() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public final String getAppVersion() {
        PackageInfo info = packageInfo();
        return info == null ? "" : info.versionName;
    }

    public final int getVersionCode() {
        PackageInfo info = packageInfo();
        return info == null ? 0 : info.versionCode;
    }

    public static String getModel() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")";
    }
}
