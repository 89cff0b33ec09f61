/*
 * Base activity that keeps the app in fullscreen. hideSystemUi sets the system UI flags on create
 * and on resume. Each time the window gains focus, a message to HideHandler reapplies the flags
 * 300 ms later. Losing focus cancels any pending message, so only the latest focus gain leads to a
 * hide.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import java.lang.ref.WeakReference;

/**
 * Base Fullscreen Activity Class
 */
public class FullscreenActivity extends AppCompatActivity
{
    private HideHandler hideHandler;

    static final class HideHandler extends Handler
    {
        /**
         * The weak reference lets a delayed message outlive a finished activity without holding on
         * to it; once the reference is cleared, the message does nothing.
         */
        private final WeakReference<FullscreenActivity> activityRef;

        HideHandler(FullscreenActivity activity)
        {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public final void handleMessage(Message msg)
        {
            FullscreenActivity activity = activityRef.get();

            if (activity != null)
                activity.hideSystemUi();
        }
    }


    private void hideSystemUi()
    {
        // Hides the status bar while laying content out as if it were shown, so the layout does
        // not jump when the bar reappears.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        this.hideHandler = new FullscreenActivity.HideHandler(this);
        this.hideSystemUi();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        this.hideSystemUi();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus)
        {
            // Removing first keeps at most one hide pending, however quickly focus changes.
            this.hideHandler.removeMessages(0);
            this.hideHandler.sendEmptyMessageDelayed(0, 300L);
        }
        else this.hideHandler.removeMessages(0);
    }

}
