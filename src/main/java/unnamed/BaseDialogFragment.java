/*
 * Abstract base for dialog fragments. Subclasses build the Dialog in createDialog, which
 * onCreateDialog calls with the host activity, and button clicks are forwarded through
 * dispatchClick to an optional ConfirmDialogListener.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;

public abstract class BaseDialogFragment extends DialogFragment implements DialogInterface.OnClickListener
{
    protected ConfirmDialogListener callback;
    protected abstract Dialog createDialog(Context context);

    /**
     * Shows the dialog without a fragment transaction. onCreate runs first with no saved state so
     * that subclasses can read their arguments before createDialog.
     */
    public static void showDialog(BaseDialogFragment fragment, Context context) {
        fragment.onCreate(null);
        fragment.createDialog(context).show();
    }
    public final void dispatchClick(int i) {
        // With no callback set, clicks are dropped.
        if (callback != null) {
            this.callback.onButtonClick(i);
        }
    }

    public final void setCallback(ConfirmDialogListener callback) {
        this.callback = callback;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return createDialog(this.getActivity());
    }

    protected BaseDialogFragment()
    {
        super();
    }
}
