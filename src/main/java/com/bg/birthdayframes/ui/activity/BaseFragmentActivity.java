/*
 * Hosts a single fragment chosen by the launching intent. onCreate reads a serialized BaseFragment
 * from the "EXTRA_FRAGMENT_SIGNUP" extra, gives it the "bundle" extra as arguments, and places it
 * in layoutFHostFragment with its class name as the tag. The fragment's class sets two pieces of
 * toolbar state: whether the more-apps button shows, and whether the home menu item shows, which
 * travels through the static showHomeMenu flag to onPrepareOptionsMenu. Tapping the pulsing
 * more-apps button starts another instance of this activity that hosts AppListFragment. The
 * toolbar navigation icon finishes the activity.
 */
package com.bg.birthdayframes.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bg.familyframes.R;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import unnamed.AppListFragment;
import unnamed.BaseFragment;
import unnamed.FullscreenActivity;
import unnamed.ShareImageFragment;
import unnamed.SystemUiUtils;

public class BaseFragmentActivity extends FullscreenActivity implements View.OnClickListener {
    /**
     * Static, so every instance shares it. onCreate sets it and the next onPrepareOptionsMenu
     * reads it and resets it to false, so each setting shows the home item once.
     */
    public static boolean  showHomeMenu    = false;
    public        TextView toolbarTitle;
    private       ImageView moreAppButton;
    /**
     * True when the activity is recreated from a bundle written by onSaveInstanceState. It stops
     * onCreate from replacing the fragment the fragment manager has already restored.
     */
    private boolean stateSaved = false;

    @Override
    protected void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        getSupportFragmentManager();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnMoreApp:
                // Reopens this same activity with AppListFragment as the hosted fragment. In that
                // instance onCreate hides this button, so the list cannot open another list.
                Intent intent = new Intent(this, BaseFragmentActivity.class);
                intent.putExtra("EXTRA_FRAGMENT_SIGNUP", new AppListFragment());
                startActivity(intent);
                return;
            default:
                return;
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView( R.layout.activity_base);
        if (bundle != null) {
            this.stateSaved = bundle.getBoolean("isStateSaved", false);
        }
        Toolbar toolbar = (Toolbar) findViewById( R.id.toolbar);
        this.toolbarTitle = (TextView) findViewById( R.id.toolBarTitle);
        this.moreAppButton = (ImageView) findViewById( R.id.btnMoreApp);
        this.toolbarTitle.setText("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                BaseFragmentActivity.this.finish();
            }
        });
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("");
        }
        // The cast requires the extra to be a BaseFragment. When the extra is absent nothing is
        // hosted and the toolbar keeps its defaults.
        BaseFragment baseFragment = (BaseFragment) getIntent().getSerializableExtra("EXTRA_FRAGMENT_SIGNUP");
        if (baseFragment != null) {
            baseFragment.setArguments(getIntent().getBundleExtra("bundle"));
            new StringBuilder("current fragment: ").append(baseFragment.getClass().getName());
            if (baseFragment.getClass().getName().equals(ShareImageFragment.class.getName())) {
                showHomeMenu = true;
            } else {
                showHomeMenu = false;
            }
            if (baseFragment.getClass().getName().equals(AppListFragment.class.getName())) {
                this.moreAppButton.setVisibility(View.GONE);
            } else {
                this.moreAppButton.setVisibility(View.VISIBLE);
            }
            // Skipping the transaction on recreation keeps the restored fragment and its state
            // instead of swapping in a fresh copy.
            if (!stateSaved) {
                FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
                beginTransaction.setCustomAnimations( R.anim.fade_in, R.anim.fade_out);
                // The class name is the tag so that onOptionsItemSelected can find
                // ShareImageFragment again through findFragmentByTag.
                beginTransaction.replace( R.id.layoutFHostFragment, baseFragment, baseFragment.getClass().getName());
                beginTransaction.commit();
            }
            // Makes onPrepareOptionsMenu run again, so the home item follows the showHomeMenu
            // value just set.
            invalidateOptionsMenu();
        }
        try {
            // repeat(-1) keeps the pulse looping. Animation failures are only logged, so the
            // button still gets its click listener below.
            YoYo.with(Techniques.Pulse).duration(700).repeat(-1).playOn(this.moreAppButton);
        } catch (Throwable th) {
            th.printStackTrace();
        }
        this.moreAppButton.setOnClickListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate( R.menu.menu_base, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SystemUiUtils.hideKeyboard(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.menu_home:
                // Finds the hosted fragment by the class-name tag set in onCreate. If another
                // fragment is hosted, the tap is still consumed but does nothing.
                ShareImageFragment shareImageFragment = (ShareImageFragment) getSupportFragmentManager().findFragmentByTag(ShareImageFragment.class.getName());
                if (shareImageFragment != null) {
                    shareImageFragment.jumpToHome();
                    break;
                }
                break;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Reading the flag also clears it, so a later menu refresh hides the item unless onCreate
        // sets the flag again.
        if (showHomeMenu) {
            menu.findItem( R.id.menu_home).setVisible(true);
            showHomeMenu = false;
        } else {
            menu.findItem( R.id.menu_home).setVisible(false);
        }
        return true;
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        // Marks the bundle so that the recreated activity's onCreate sees stateSaved as true.
        bundle.putBoolean("isStateSaved", true);
        super.onSaveInstanceState(bundle);
    }
}
