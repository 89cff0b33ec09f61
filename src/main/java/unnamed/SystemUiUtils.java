/*
 * Controls an activity's system UI: it keeps the screen full by hiding the status bar and action
 * bar, hides them again after the user brings them back, and dismisses the soft keyboard.
 */
package unnamed;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

/**
 * Helpers for the system UI: full-screen mode and the soft keyboard.
 */
public final class SystemUiUtils {
  private static String logTag = "SystemUtils";

  /**
   * Hide status bar and action bar.
   *
   * @param activity activity to hide.
   */
  public static void enterImmersiveMode(final Activity activity) {
    final View decorView = activity.getWindow().getDecorView();
    // Below API 16 the window fullscreen flag is used; from 16 on, the system UI flag is set and
    // the action bar is hidden.
    if (Build.VERSION.SDK_INT < 16) {
      activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    } else {
      decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
      ActionBar actionBar = activity.getActionBar();
      if (actionBar != null) {
        actionBar.hide();
      }
    }

    decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
      @Override
      public final void onSystemUiVisibilityChange(int visibility) {
        // The status bar came back: hide it again after a second.
        if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
          // The runnable repeats the hiding branch above after 1000 ms. The Handler is bound to
          // the looper of the thread that runs this callback.
          new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
              if (Build.VERSION.SDK_INT < 16) {
                activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
              } else {

                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);

                ActionBar actionBar = activity.getActionBar();
                if (actionBar != null) {
                  actionBar.hide();
                }
              }
            }
          }, 1 * 1000);
        }
      }
    });
  }


  /***
   * Hides the soft keyboard.
   *
   * @param activity activity.
   */
  public static void hideKeyboard(Activity activity) {
    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    View view = activity.getWindow().getDecorView();
    // Passing the decor view's window token means no focused view has to be found before the
    // keyboard is hidden.
    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
  }
}
