package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import com.bg.familyframes.R;

import java.util.List;

public final class IntentUtils {

  /**
   * Open supplied URL in default browser.
   *
   * @param activity activity.
   * @param url URL to be open in web browser.
   */
  public static void openUrl(Activity activity, String url) {
    if (!url.startsWith("https://") && !url.startsWith("http://")) {
      url = "http://" + url;
    }

    Intent openUrlIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    try {
      activity.startActivity(openUrlIntent);
    } catch (Throwable e) {
      Toast.makeText(activity, "Please install browser", Toast.LENGTH_LONG).show();
    }
  }

  /**
   * Send email intent with app and device details appended.
   *
   * @param activity activity.
   * @param emailToAddress Email's To Address.
   * @param subject Email's subject string.
   * @param extraText Email's extra text.
   */
  public static void sendEmail(Activity activity, String emailToAddress, String subject, String extraText) {
    Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", emailToAddress, null));

    emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);

    String appName = "App Name: " + activity.getString(R.string.pics_art);
    DeviceInfo deviceInfo = new DeviceInfo(activity);

    String device =
        "\n\n" +
            appName +
            "\nApp Package Name: " + deviceInfo.context.getApplicationContext().getPackageName() +
            "\nApp Version: " + deviceInfo.getAppVersion() +
            "\n\nDevice Platform: Android(" + DeviceInfo.getModel() + ")" +
            "\nDevice OS: " + DeviceInfo.getOsVersion();
    extraText = extraText + device;
    emailIntent.putExtra(Intent.EXTRA_TEXT, extraText);

    emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

    /** Verify that emailIntent resolves to an existing activity.
     * That way, we only launch the intent if another activity
     * (e.g. the Gmail app) exists to accept the action.*/
    List emailActivities = activity.getPackageManager().queryIntentActivities(
        emailIntent, PackageManager.MATCH_ALL);
    if (emailActivities.size() > 0) {
      activity.startActivity(Intent.createChooser(emailIntent, "Send email"));
    } else {
      Toast.makeText(activity, R.string.err_no_app_found, Toast.LENGTH_LONG).show();
    }
  }

  /**
   * Open the application's page in play store, falling back to the web page.
   *
   * @param activity activity.
   * @param packageName package name of the application.
   */
  public static void openPlayStore(Activity activity, String packageName) {
    try {
      Uri uri = Uri.parse("market://details?id=" + packageName);
      Intent intent = new Intent(Intent.ACTION_VIEW, uri);
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      activity.startActivity(intent);
    } catch (Throwable ex) {
      String url = "http://play.google.com/store/apps/details?id=" + packageName;
      openUrl(activity, url);
    }
  }
}
