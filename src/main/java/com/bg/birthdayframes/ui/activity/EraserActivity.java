/*
 * Hosts the eraser editor. onCreate builds a toolbar with a white cross icon, wires the undo and
 * redo buttons, loads a banner ad, and places an EraserFragment built from the intent extras into
 * content_main, tagged with its class name. Undo and redo taps are forwarded to the editor
 * callback, and the fragment side drives the buttons back through setUndoAlpha, setRedoAlpha and
 * updateCounts. The back key and the toolbar cross both open a confirm dialog instead of
 * finishing. The done item sets the static EraserFragment.isProcessing flag, which
 * onPrepareOptionsMenu uses to swap the done item for an animated loader, and then starts the
 * fragment's SaveTask after a short delay.
 */
package com.bg.birthdayframes.ui.activity;

import android.graphics.PorterDuff;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bg.familyframes.R;
import com.google.android.gms.ads.AdView;

import unnamed.AdManager;
import unnamed.ConfirmDialog;
import unnamed.EraserFragment;
import unnamed.FullscreenActivity;
import unnamed.SystemUiUtils;
import unnamed.VisibilityCallback;

public class EraserActivity extends FullscreenActivity implements View.OnClickListener {
    private AdManager adLoader;
    private TextView   redoCountView;
    private ImageView  redoButton;
    private TextView   undoCountView;
    private ImageView  undoButton;
    /**
     * Assigned from outside this class. While it stays null, undo and redo taps are ignored.
     */
    public  VisibilityCallback editor = null;
    private Toolbar            toolbar = null;

    // Asks the user to confirm leaving the editor.
    private void confirmLeave() {
        // Looks the fragment up by the class-name tag used in onCreate. With no fragment attached,
        // no dialog appears and nothing happens.
        EraserFragment eraserFragment = (EraserFragment) getSupportFragmentManager().findFragmentByTag(EraserFragment.class.getName());
        if (eraserFragment != null) {
            // Title, message and button labels come from the fragment's string resources, and the
            // dialog is shown on the fragment's activity.
            ConfirmDialog newInstance = ConfirmDialog.newInstance(eraserFragment.getString(R.string.dialog_confirm), eraserFragment.getString(R.string.stop_editing_dialog), eraserFragment.getString(R.string.yes), eraserFragment.getString(R.string.no));
            newInstance.setCallback(new EraserFragment.LeaveConfirmListener(eraserFragment));
            ConfirmDialog.showDialog(newInstance, eraserFragment.getActivity());
        }
    }

    /**
     * Alpha doubles as the enabled state: exactly 0.5f makes the undo button unclickable, and any
     * other value, such as 1.0f, makes it clickable again.
     */
    public final void setUndoAlpha(float f) {
        this.undoButton.setAlpha(f);
        if (f == 0.5f) {
            this.undoButton.setClickable(false);
        } else {
            this.undoButton.setClickable(true);
        }
    }

    /**
     * Takes the undo count i and the redo count i2. A count of zero or less hides its badge
     * (View.GONE); otherwise the badge is shown (View.VISIBLE) with the number formatted
     * through R.string.text_int. For example, updateCounts(3, 0) shows the undo badge with 3 and
     * hides the redo badge.
     */
    public final void updateCounts(int i, int i2) {
        if (i <= 0) {
            this.undoCountView.setVisibility(View.GONE);
        } else {
            this.undoCountView.setVisibility(View.VISIBLE);
            this.undoCountView.setText(String.format(getString(R.string.text_int), new Object[]{Integer.valueOf(i)}));
        }
        if (i2 <= 0) {
            this.redoCountView.setVisibility(View.GONE);
            return;
        }
        this.redoCountView.setVisibility(View.VISIBLE);
        this.redoCountView.setText(String.format(getString(R.string.text_int), new Object[]{Integer.valueOf(i2)}));
    }

    /**
     * Same rule as setUndoAlpha: 0.5f disables redo clicks and any other alpha enables them.
     */
    public final void setRedoAlpha(float f) {
        this.redoButton.setAlpha(f);
        if (f == 0.5f) {
            this.redoButton.setClickable(false);
        } else {
            this.redoButton.setClickable(true);
        }
    }

    @Override
    public void onBackPressed() {
        // Never calls super, so the back key alone cannot close the editor; leaving goes through
        // the confirm dialog.
        confirmLeave();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_undo:
                if (this.editor != null) {
                    // Undo is routed to editor.onShow(), and redo below goes to editor.onHide().
                    this.editor.onShow();
                    return;
                }
                return;
            case R.id.img_redo:
                if (this.editor != null) {
                    this.editor.onHide();
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        this.adLoader = new AdManager(this);
        setContentView( R.layout.activity_function);
        if (this.toolbar == null) {
            this.toolbar = (Toolbar) findViewById( R.id.toolbar);
            // mutate() gives this icon its own state, so the white tint (-1 is opaque white) does
            // not change other users of the same drawable.
            Drawable mutate = ContextCompat.getDrawable(this, R.drawable.ucrop_ic_cross).mutate();
            mutate.setColorFilter(-1, PorterDuff.Mode.SRC_ATOP);
            this.toolbar.setNavigationIcon(mutate);
            this.toolbar.setTitle("");
            setSupportActionBar(this.toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayShowHomeEnabled(true);
            }
        }
        this.undoButton = (ImageView) findViewById(R.id.img_undo);
        this.redoButton = (ImageView) findViewById(R.id.img_redo);
        this.undoCountView = (TextView) findViewById(R.id.undoCount);
        this.redoCountView = (TextView) findViewById(R.id.redoCount);
        this.undoButton.setOnClickListener(this);
        this.redoButton.setOnClickListener(this);
        AdView adView = (AdView) findViewById( R.id.adView);
        this.adLoader.loadBanner(adView);
        // The launching intent must carry extras. They include img_file_path and are handed whole
        // to EraserFragment.create.
        Bundle extras = getIntent().getExtras();
        new StringBuilder("Activity bundle: ").append(extras.getString("img_file_path"));
        // A recreated activity keeps the fragment it had, with the strokes made so far.
        if (bundle != null) {
            return;
        }
        EraserFragment eraserFragment = EraserFragment.create(extras);
        FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
        beginTransaction.setCustomAnimations( R.anim.fade_in, R.anim.fade_out);
        beginTransaction.replace( R.id.content_main, eraserFragment, eraserFragment.getClass().getName());
        // commitAllowingStateLoss lets the transaction go through even if the activity state has
        // already been saved.
        beginTransaction.commitAllowingStateLoss();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate( R.menu.menu_library, menu);
        // The loader icon is cast to Animatable and started only on API 21 and later.
        if (Build.VERSION.SDK_INT >= 21) {
            ((Animatable) menu.findItem( R.id.menu_loader).getIcon()).start();
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                confirmLeave();
                break;
            case R.id.menu_done:
                // The flag is set before the menu refresh, so onPrepareOptionsMenu hides done and
                // shows the loader straight away.
                EraserFragment.isProcessing = true;
                supportInvalidateOptionsMenu();
                // The save starts 300 ms later on the main thread, which gives the menu time to
                // redraw. If the fragment is gone by then, nothing is saved.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        EraserFragment eraserFragment = (EraserFragment) EraserActivity.this.getSupportFragmentManager().findFragmentByTag(EraserFragment.class.getName());
                        if (eraserFragment != null) {
                            eraserFragment.new SaveTask((byte) 0).execute(new Void[0]);
                        }
                    }
                }, 300);
                break;
        }
        // Handled items still fall through to super, and its return value is passed back.
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        new StringBuilder("Loader: ").append(EraserFragment.isProcessing);
        // Exactly one of done and loader is visible at a time, following the shared isProcessing
        // flag.
        menu.findItem( R.id.menu_done).setVisible(!EraserFragment.isProcessing);
        menu.findItem( R.id.menu_loader).setVisible(EraserFragment.isProcessing);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onResume() {
        super.onResume();
        SystemUiUtils.enterImmersiveMode(this);
    }
}
