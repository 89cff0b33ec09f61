package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;

public final class ConfirmDialog extends BaseDialogFragment
{
    /**
     * onCreate overwrites these defaults from the arguments. An empty text leaves that button out.
     */
    private String title = "";
    private String message = "";
    private String positiveText = "";
    private String negativeText = "";
    private String neutralText = "";

    public static ConfirmDialog newInstance(String title, String msg, String ok, String cancel)
    {
        ConfirmDialog fragment = new ConfirmDialog();
        Bundle bundle = new Bundle();
        bundle.putString("TITLE", title);
        bundle.putString("MSG", msg);
        bundle.putString("OK", ok);
        bundle.putString("CANCEL", cancel);
        // The neutral text is always empty here, so dialogs made by newInstance never show a
        // neutral button.
        bundle.putString("NEUTRAL", "");
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected final Dialog createDialog(Context context)
    {
        AlertDialog.Builder builder;
        // API 21 and later use the Material light alert theme; older versions use the default
        // theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { builder = new AlertDialog.Builder(context, android.R.style.Theme_Material_Light_Dialog_Alert); }
        else { builder = new AlertDialog.Builder(context); }

        builder.setTitle(title);
        builder.setMessage(message);
        // Back and outside touches cannot dismiss the dialog, so only a button closes it. If all
        // texts are empty, the user cannot dismiss it.
        builder.setCancelable(false);

        // ok and cancel passed to newInstance must not be null, because length() is called on
        // them.
        if (positiveText.length() != 0) { builder.setPositiveButton(positiveText, this); }
        if (negativeText.length() != 0) { builder.setNegativeButton(negativeText, this); }
        if (neutralText.length() != 0) { builder.setNeutralButton(neutralText, this); }

        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        return (Dialog)dialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i)
    {
        Integer it = i;
        {

            // i is BUTTON_POSITIVE (-1), BUTTON_NEGATIVE (-2) or BUTTON_NEUTRAL (-3), and is
            // forwarded unchanged.
            super.dispatchClick(it);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The arguments must be set, as newInstance does; otherwise getArguments() is null and
        // this throws.
        title = this.getArguments().getString("TITLE");
        message = this.getArguments().getString("MSG");
        positiveText = this.getArguments().getString("OK");
        negativeText = this.getArguments().getString("CANCEL");
        neutralText = this.getArguments().getString("NEUTRAL");
    }
}
