/*
 * Shows the home screen: a toolbar titled with the app name above an ImageCatalogFragment, whose
 * menu opens About or Feedback in BaseFragmentActivity.
 */
package com.bg.birthdayframes.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.bg.familyframes.R;

import unnamed.AboutFragment;
import unnamed.BaseFragment;
import unnamed.FeedbackFragment;
import unnamed.FullscreenActivity;
import unnamed.ImageCatalogFragment;

/**
 * The home: the frame catalog under a toolbar whose menu opens About and Feedback.
 */
public class PicsArtMainActivity extends FullscreenActivity {
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.app_name);
        setSupportActionBar(toolbar);
        // The catalog fragment is added only on first creation; after recreation the fragment
        // manager restores it.
        if (bundle == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.layoutFHostFragment, new ImageCatalogFragment()).commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item ids 1 and 2 are what onOptionsItemSelected tells apart.
        menu.add(0, 1, 0, R.string.drawer_about_us);
        menu.add(0, 2, 0, R.string.drawer_feedback);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Id 1 opens About; any other id, including 2, opens Feedback.
        BaseFragment fragment = menuItem.getItemId() == 1 ? new AboutFragment() : new FeedbackFragment();
        Intent intent = new Intent(this, BaseFragmentActivity.class);
        intent.putExtra("EXTRA_FRAGMENT_SIGNUP", fragment);
        startActivity(intent);
        return true;
    }
}
