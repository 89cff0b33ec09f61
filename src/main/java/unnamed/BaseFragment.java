/*
 * Base class for the app's fragments. It keeps the hosting BaseFragmentActivity from onAttach to
 * onDetach so that subclasses can set the toolbar title or hide the action bar. It also owns one
 * lazily created, blocking progress dialog, which is dismissed in onDestroy. The toolbar helpers
 * dereference baseActivity, so they only work while the fragment is attached; onCreate qualifies,
 * because onAttach runs first.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.bg.birthdayframes.ui.activity.BaseFragmentActivity;
import com.bg.familyframes.R;

public class BaseFragment extends Fragment implements Payload {

    protected BaseFragmentActivity baseActivity;
    private ProgressDialog progress;

    public BaseFragment createFragment(Bundle bundle) {
        return null;
    }

    public void hideProgressBar() {
        if (progress != null) {
            progress.dismiss();
        }
    }

    public void hideToolbar() {
        BaseFragmentActivity baseActivity = this.baseActivity;
        if (baseActivity.getSupportActionBar() != null) {
            baseActivity.getSupportActionBar().hide();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a BaseFragmentActivity, or this cast throws.
        baseActivity = (BaseFragmentActivity) context;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses any progress dialog still showing so its window does not outlive the fragment.
        hideProgressBar();
    }

    @Override
    public void onDetach() {
        // After this, the toolbar helpers throw NullPointerException because baseActivity is null.
        baseActivity = null;
        super.onDetach();
    }

    public void setToolbarTitle(int title) {
        BaseFragmentActivity baseActivity = this.baseActivity;
        // Does nothing when the host layout has no title view.
        if (baseActivity.toolbarTitle != null) {
            baseActivity.toolbarTitle.setText(title);
        }
    }

    public void setToolbarTitle(String title) {
        BaseFragmentActivity baseActivity = this.baseActivity;
        if (baseActivity.toolbarTitle != null) {
            baseActivity.toolbarTitle.setText(title);
        }
    }

    /**
     * Reuses a single dialog. It is not cancelable, so only hideProgressBar or onDestroy closes
     * it.
     */
    public void showProgressBarWithoutHide() {
        if (progress == null) {
            progress = new ProgressDialog(getActivity());
            progress.setMessage(getString(R.string.please_wait));
            progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progress.setIndeterminate(true);
            progress.setCancelable(false);
            progress.show();
        } else if (!progress.isShowing()) {
            progress.show();
        }
    }
}
