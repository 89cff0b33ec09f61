/*
 * Robolectric tests of the home screen. One test checks that the catalog list holds four entries
 * and that tapping the first starts BackgroundActivity with a "frame_image" asset URL. The other
 * checks that the options menu's first two items launch a host activity whose
 * "EXTRA_FRAGMENT_SIGNUP" extra is an AboutFragment and then a FeedbackFragment.
 */
package com.bg.birthdayframes.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;

import com.bg.familyframes.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

import unnamed.AboutFragment;
import unnamed.FeedbackFragment;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    @Test
    public void homeListsTheCatalogAndATapOpensTheEditorWithTheFrame() {
        PicsArtMainActivity activity = Robolectric.buildActivity(PicsArtMainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.listAllImage);
        // A RecyclerView binds no view holders until it is measured and laid out, so without these
        // two calls findViewHolderForAdapterPosition would find nothing to click.
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        assertEquals(4, list.getAdapter().getItemCount());

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The shadow records started intents instead of launching them; each
        // getNextStartedActivity call takes the oldest one off that queue.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(BackgroundActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getStringExtra("frame_image").startsWith("file:///android_asset/frames/"));
    }

    @Test
    public void menuOpensAboutAndFeedback() {
        PicsArtMainActivity activity = Robolectric.buildActivity(PicsArtMainActivity.class).setup().get();
        Menu menu = new RoboMenu(activity);
        // Filling a RoboMenu directly lets the items be read back by index: 0 is about, 1 is
        // feedback.
        activity.onCreateOptionsMenu(menu);
        assertEquals(activity.getString(R.string.drawer_about_us), menu.getItem(0).getTitle().toString());

        activity.onOptionsItemSelected(menu.getItem(0));
        Intent about = shadowOf(activity).getNextStartedActivity();
        assertTrue(about.getSerializableExtra("EXTRA_FRAGMENT_SIGNUP") instanceof AboutFragment);
        // The about intent was already taken from the queue, so the next call returns the feedback
        // launch.
        activity.onOptionsItemSelected(menu.getItem(1));
        Intent feedback = shadowOf(activity).getNextStartedActivity();
        assertNotNull(feedback);
        assertTrue(feedback.getSerializableExtra("EXTRA_FRAGMENT_SIGNUP") instanceof FeedbackFragment);
    }
}
