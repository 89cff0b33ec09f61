/*
 * Robolectric tests of the app's screens, dialogs and list adapters, run against real layouts.
 * Most screens are opened by host(), which passes the fragment as a serializable extra and an
 * image path in a bundle to BaseFragmentActivity. It then runs the activity to visible and drains
 * the main looper. Navigation is checked by popping intents from the application's
 * started-activity queue with nextStarted(). installApp registers a handler with the shadow
 * package manager, which switches on code paths that need an app to be found. Asynchronous work is
 * awaited with idle, idleFor or the polling waitFor, and dialogs and toasts are read back through
 * the Robolectric shadows.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.*;
import android.content.Intent;
import android.content.pm.*;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import com.bg.birthdayframes.ui.activity.*;
import com.bg.familyframes.R;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.io.*;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * Store link expected from the rate button and from a high rating when the store intent can be
     * started.
     */
    private static final String STORE = "market://details?id=com.bg.familyframes";
    /**
     * Set fresh in setUp for each test; deleteAsksFirst checks that the file at this path is
     * removed.
     */
    private String imgPath;

    @Before
    public void setUp() throws Exception {
        // Each test gets a 300×200 solid PNG in the cache directory; fullScreenImage waits for a
        // source width of 300 to know that this file was decoded.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "frame.png");
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFFC83C5A);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        imgPath = file.getAbsolutePath();
    }

    /**
     * The fragment goes under "EXTRA_FRAGMENT_SIGNUP", and a bundle under "bundle" carries
     * "img_file_path", which is null for screens without an image. setup() takes the activity
     * through create, start, post-create, resume and visible, and the extra idle runs tasks posted
     * during those steps.
     */
    private ActivityController<BaseFragmentActivity> host(BaseFragment fragment, String path) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaseFragmentActivity.class);
        intent.putExtra("EXTRA_FRAGMENT_SIGNUP", fragment);
        Bundle bundle = new Bundle();
        bundle.putString("img_file_path", path);
        intent.putExtra("bundle", bundle);
        ActivityController<BaseFragmentActivity> controller = Robolectric.buildActivity(BaseFragmentActivity.class, intent);
        controller.setup();
        idle();
        return controller;
    }

    private static void idle() {
        // Runs every task already due on the main looper, such as posted runnables and results
        // handed back from background work.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls up to 300 times, draining the looper and sleeping 10 ms each time, so work on other
     * threads gets about three seconds. The loop stops as soon as the condition holds, and the
     * final assert fails the test if it never does.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 300 && !condition.call(); i++) {
            idle();
            Thread.sleep(10);
        }
        assertTrue(condition.call());
    }

    /**
     * Registers a resolvable activity for that intent, so package-manager lookups for it find a
     * handler.
     */
    private static void installApp(Intent handled) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "other.app";
        info.activityInfo.name = "other.app.Main";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(handled, info);
    }

    /**
     * Mail flows look for a mail handler first; without one, feedbackAndToolbar shows that nothing
     * is started and a toast appears.
     */
    private static void installMailApp(String to) {
        installApp(new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", to, null)));
    }

    /**
     * Removes and returns the oldest intent started through the application, or null when none is
     * left; the tests use null to assert that nothing was started.
     */
    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Mail intents are expected to arrive wrapped in a chooser, so this checks the action and
     * returns the wrapped intent.
     */
    private static Intent emailOf(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /**
     * The share screen shows the home item and the full-screen screen hides it.
     */
    private static boolean homeItemVisible(Activity activity) {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.menu_home).isVisible();
    }

    @Test
    public void shareScreenWorks() throws Exception {
        BaseFragmentActivity activity = host(new ShareImageFragment(), imgPath).get();
        ImageView image = activity.findViewById(R.id.imageViewTest);
        // The image loads asynchronously, so the test waits for both the drawable and the hidden
        // progress bar before checking the buttons.
        waitFor(() -> image.getDrawable() != null && activity.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        assertTrue(homeItemVisible(activity));

        click(activity, R.id.btnShare);
        Intent send = nextStarted();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.parse("file://" + imgPath), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("Made with Family Frames. http://play.google.com"));

        click(activity, R.id.btnRateUs);
        assertEquals(Uri.parse(STORE), nextStarted().getData());

        // Opens a new host activity with the full-screen fragment and the same path, rather than
        // swapping fragments in place.
        image.performClick();
        Intent full = nextStarted();
        assertTrue(full.getSerializableExtra("EXTRA_FRAGMENT_SIGNUP") instanceof FullScreenImageFragment);
        assertEquals(imgPath, full.getBundleExtra("bundle").getString("img_file_path"));

        shadowOf(activity).clickMenuItem(R.id.menu_home);
        Intent home = nextStarted();
        assertEquals(PicsArtMainActivity.class.getName(), home.getComponent().getClassName());
        // getFlags is compared whole, so home must set exactly NEW_TASK and CLEAR_TASK and nothing
        // else.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, home.getFlags());

        // no store app: the web page
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        String web = "http://play.google.com/store/apps/details?id=com.bg.familyframes";
        // With checkActivities(true), starting an intent that has no registered handler throws
        // ActivityNotFoundException. The store link therefore fails, and only the web URL
        // registered here can be started.
        installApp(new Intent(Intent.ACTION_VIEW, Uri.parse(web)));
        click(activity, R.id.btnRateUs);
        assertEquals(Uri.parse(web), nextStarted().getData());
    }

    /**
     * Drains the looper after the button click so that the work the click triggers has run before
     * the asserts.
     */
    private static void answerDelete(Activity activity, int button) {
        click(activity, R.id.btnDel);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle();
    }

    @Test
    public void deleteAsksFirst() {
        BaseFragmentActivity activity = host(new ShareImageFragment(), imgPath).get();
        // The negative button keeps both the file and the activity; the positive one below deletes
        // the file and finishes.
        answerDelete(activity, Dialog.BUTTON_NEGATIVE);
        assertTrue(new File(imgPath).exists());
        assertFalse(activity.isFinishing());

        answerDelete(activity, Dialog.BUTTON_POSITIVE);
        assertFalse(new File(imgPath).exists());
        assertTrue(activity.isFinishing());
    }

    /** The rating prompt shown a second after the share screen (re)appears, or null. */
    private static AlertDialogBuilder promptAfter(ActivityController<?> controller, boolean resume) {
        // pause().resume() counts as one more return to the share screen. getLatestDialog still
        // returns a prompt that was already dismissed, so the isShowing check is what turns "no
        // new prompt" into null.
        if (resume) controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof AlertDialogBuilder && dialog.isShowing() ? (AlertDialogBuilder) dialog : null;
    }

    @Test
    public void ratingPromptEveryThirdResumeAndLowRatingFeedback() {
        installMailApp("feedback@company.example");
        ActivityController<?> controller = host(new ShareImageFragment(), imgPath);
        // The first appearance shows the prompt at once, with 4 stars preset.
        AlertDialogBuilder prompt = promptAfter(controller, false);
        assertEquals(4f, ((RatingBar) prompt.findViewById(R.id.ratingBar)).getRating(), 0f);
        prompt.findViewById(R.id.btnRatingLater).performClick();
        assertFalse(prompt.isShowing());
        // Resumes one and two show nothing and resume three shows the prompt again: a count of
        // shows 1, 4, 7 and so on.
        assertNull(promptAfter(controller, true));
        assertNull(promptAfter(controller, true));

        // A 2-star rating opens the feedback form inside the prompt instead of sending the user to
        // the store.
        prompt = rate(promptAfter(controller, true), 2f);
        assertEquals(View.VISIBLE, prompt.findViewById(R.id.feedbackForm).getVisibility());
        ((EditText) prompt.findViewById(R.id.feedbackText)).setText("Too few frames");
        prompt.findViewById(R.id.btnFeedbackSubmit).performClick();
        assertFalse(prompt.isShowing());
        // The mail body starts with the typed text, followed by app details, and the preference
        // store records that feedback was given.
        assertTrue(emailOf(nextStarted()).getStringExtra(Intent.EXTRA_TEXT).startsWith("Too few frames\n\nApp Name: Family Frames"));
        assertTrue(PreferenceStore.getInstance().isFeedbackGiven());
    }

    @Test
    public void neverStopsTheRatingPrompt() {
        ActivityController<?> controller = host(new ShareImageFragment(), imgPath);
        promptAfter(controller, false).findViewById(R.id.btnRatingNever).performClick();
        // Four resumes pass the third, where the prompt would otherwise return, so none of them
        // may show it.
        for (int i = 0; i < 4; i++) {
            assertNull(promptAfter(controller, true));
        }
    }

    private static AlertDialogBuilder rate(AlertDialogBuilder prompt, float stars) {
        RatingBar bar = prompt.findViewById(R.id.ratingBar);
        bar.setRating(stars);
        // setRating called from code reports fromUser as false, so the listener is called directly
        // with true to act like a user's tap.
        prompt.onRatingChanged(bar, stars, true);
        return prompt;
    }

    @Test
    public void highRatingOpensTheStore() {
        AlertDialogBuilder prompt = rate(promptAfter(host(new ShareImageFragment(), imgPath), false), 5f);
        // Five stars closes the prompt and opens the store link.
        assertFalse(prompt.isShowing());
        assertEquals(Uri.parse(STORE), nextStarted().getData());
    }

    @Test
    public void fullScreenImage() throws Exception {
        BaseFragmentActivity activity = host(new FullScreenImageFragment(), imgPath).get();
        SubsamplingScaleImageView view = activity.findViewById(R.id.finalImg);
        // Decoding is asynchronous; a source width of 300, the PNG's width, shows that the file is
        // loaded.
        waitFor(() -> view.getSWidth() == 300);
        assertEquals(5f, view.getMaxScale(), 0f);
        assertTrue(view.isZoomEnabled());
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adView).getVisibility());
        assertFalse(homeItemVisible(activity));
    }

    /**
     * Expects the runtime permission request intent. It then answers with the platform's result
     * extras for CALL_PHONE, so the activity receives that grant or denial as a permission result.
     */
    private static void answerCallPermission(Activity activity, int result) {
        click(activity, R.id.abtPhn);
        Intent ask = nextStarted();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, ask.getAction());
        Intent answer = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{Manifest.permission.CALL_PHONE})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result});
        shadowOf(activity).receiveResult(ask, Activity.RESULT_OK, answer);
    }

    @Test
    public void aboutCallsOnlyWithPermission() throws Exception {
        installMailApp("support@frames.example");
        BaseFragmentActivity activity = host(new AboutFragment(), null).get();
        assertEquals("Version: 1", ((TextView) activity.findViewById(R.id.verCode)).getText().toString());

        click(activity, R.id.abtEmail);
        assertEquals("support@frames.example", emailOf(nextStarted()).getData().getSchemeSpecificPart());

        click(activity, R.id.abtPhn); // a request cut off, with no answer
        // A cancelled request with no data carries no grant, so no call may start.
        shadowOf(activity).receiveResult(nextStarted(), Activity.RESULT_CANCELED, null);
        assertNull(nextStarted());
        answerCallPermission(activity, PackageManager.PERMISSION_DENIED);
        assertEquals("Permission denied.", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
        answerCallPermission(activity, PackageManager.PERMISSION_GRANTED);
        assertEquals(Intent.ACTION_CALL, nextStarted().getAction());

        // Once CALL_PHONE is actually held, the click skips the request and dials directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        click(activity, R.id.abtPhn);
        assertEquals(Uri.parse("tel:+91 5550001234"), nextStarted().getData());
    }

    @Test
    public void feedbackAndToolbar() {
        BaseFragmentActivity activity = host(new FeedbackFragment(), null).get();
        EditText feedback = activity.findViewById(R.id.feedback);
        // Text of only whitespace counts as empty: the snackbar asks for feedback and nothing is
        // started.
        feedback.setText("  \n ");
        click(activity, R.id.btnSubmit);
        idle();
        assertEquals("Write your feedback.", ((TextView) activity.findViewById(R.id.snackbar_text)).getText().toString());
        assertNull(nextStarted());

        feedback.setText(" Love it ");
        click(activity, R.id.btnSubmit);
        // No mail handler is registered yet, so nothing starts and a toast reports it.
        assertNull(nextStarted());
        assertEquals("No app found to handle this action.", ShadowToast.getTextOfLatestToast());

        installMailApp("support@frames.example");
        click(activity, R.id.btnSubmit);
        Intent mail = emailOf(nextStarted());
        assertEquals("Family Frames Support", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // The text is sent untrimmed, keeping its surrounding spaces, and is followed by app name,
        // package and version lines.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith(" Love it \n\nApp Name: Family Frames\nApp Package Name: com.bg.familyframes"));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("\nApp Version: 1.0\n"));

        click(activity, R.id.btnMoreApp);
        assertTrue(nextStarted().getSerializableExtra("EXTRA_FRAGMENT_SIGNUP") instanceof AppListFragment);
        Toolbar bar = activity.findViewById(R.id.toolbar);
        // The navigation button is an ImageButton child of the toolbar with no id, so each
        // ImageButton child is clicked; this must finish the activity.
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof ImageButton) bar.getChildAt(i).performClick(); // navigation icon
        }
        assertTrue(activity.isFinishing());
    }

    @Test
    public void quoteTapReturnsWish() {
        BaseFragmentActivity activity = host(new QuoteListFragment(), null).get();
        RecyclerView list = activity.findViewById(R.id.listAllTemplate);
        // Six quotes are listed. The child at index 1 returns that quote as "selected_quote" with
        // RESULT_OK and finishes the activity.
        assertEquals(6, list.getAdapter().getItemCount());
        list.getChildAt(1).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("Wishing you a year of good health and great joy.",
                shadowOf(activity).getResultIntent().getStringExtra("selected_quote"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void balloonPlacesAndHides() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        View anchor = new View(host);
        // A 400×400 anchor gives known edges for the expected balloon position.
        host.setContentView(anchor, new ViewGroup.LayoutParams(400, 400));
        idle();
        int[] at = new int[2];
        anchor.getLocationOnScreen(at);
        BalloonDialog balloon = new BalloonDialog(host).anchorTo(anchor); // the middle of its bottom edge
        balloon.animateAlpha(false, 200, 1f, 0f).animateTranslationY(false, 200, 0f, 50f);
        balloon.dialog.show();
        idle();
        View arrow = balloon.triangleView;
        // The arrow's centre sits on the anchor's bottom edge, moved up by the status bar height
        // unless the balloon is fullscreen. Example: anchor at y 100, arrow 20×10, status bar 50 →
        // top = 100+400−5−50 = 445, arrow x = 0+200−10 = 190, content y = 455.
        int top = at[1] + 400 - arrow.getHeight() / 2 - (balloon.isFullscreen() ? 0 : balloon.getStatusBarHeight());
        assertEquals(at[0] + 200 - arrow.getWidth() / 2, arrow.getX(), 0f);
        assertEquals(top, arrow.getY(), 0f);
        assertEquals(top + arrow.getHeight(), balloon.contentLayout.getY(), 0f);
        assertEquals(12, balloon.contentLayout.getX(), 0f);

        // A touch on the outside background starts the hide animation set above (alpha 1→0,
        // translation 0→50 over 200 ms) instead of closing at once. So the dialog still shows
        // right after the touch and is gone after 300 ms, with alpha at 0.
        balloon.dialog.findViewById(R.id.rlOutsideBackground)
                .dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertTrue(balloon.dialog.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        View animated = balloon.dialog.findViewById(R.id.rlParentForAnimate);
        assertEquals(0f, animated.getAlpha(), 0f);
        assertFalse(balloon.dialog.isShowing());
    }

    // Binds a recycled tile to the second item before the first item's image has come, and lets the
    // second image come before the first: the tile must show the second.
    private static void lateLoadOnARecycledTile(RecyclerView.Adapter adapter, Map<String, Object[]> loads, int imageId, int progressId) {
        // View type 0 and a bare FrameLayout parent; binding position 0 makes the adapter request
        // url "a" through the fake loader.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        ImageView image = holder.itemView.findViewById(imageId);
        View progress = holder.itemView.findViewById(progressId);
        Bitmap first = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888), second = Bitmap.createBitmap(3, 3, Bitmap.Config.ARGB_8888);
        adapter.bindViewHolder(holder, 0);
        ((ImageLoadListener) loads.get("a")[0]).onResourceReady();
        ((BitmapListener) loads.get("a")[1]).onResourceReady(first, null);
        // Rebinding the same holder to position 1 must drop the first bitmap and show the progress
        // bar again.
        adapter.bindViewHolder(holder, 1);
        assertNotSame(first, ((BitmapDrawable) image.getDrawable()).getBitmap());
        assertEquals(View.VISIBLE, progress.getVisibility());
        ((BitmapListener) loads.get("b")[1]).onResourceReady(second, null);
        ((ImageLoadListener) loads.get("a")[0]).onResourceReady(); // the first load, late
        ((BitmapListener) loads.get("a")[1]).onResourceReady(first, null);
        // The late "a" callbacks arrive after "b" and must not replace the second bitmap.
        assertSame(second, ((BitmapDrawable) image.getDrawable()).getBitmap());
        // The progress bar stays visible because "b"'s ImageLoadListener has not fired, and the
        // late "a" listener must not hide it.
        assertEquals(View.VISIBLE, progress.getVisibility());
    }

    @Test
    public void aLateImageLoadLeavesARecycledTileAlone() {
        Map<String, Object[]> loads = new HashMap<>();
        // The drawable load does nothing. The bitmap load keeps the listener and target per URL,
        // so the test fires their callbacks by hand and in any order; a second load of the same
        // URL replaces the entry.
        ImageLoader loader = new ImageLoader() {
            @Override
            public void load(ImageView imageView, String url, ImageLoadListener<Drawable> listener) {
            }

            @Override
            public void load(String url, ImageLoadListener<Bitmap> listener, BitmapListener target) {
                loads.put(url, new Object[]{listener, target});
            }
        };
        // Both image fields hold "a" or "b", so the same JSON serves ImageItem and AdItem
        // whichever field each adapter loads.
        String json = "[{\"imgId\":1,\"thumbnailImg\":\"a\",\"appLogoThumbnailImg\":\"a\"},{\"imgId\":2,\"thumbnailImg\":\"b\",\"appLogoThumbnailImg\":\"b\"}]";
        ArrayList<ImageItem> photos = new Gson().fromJson(json, new TypeToken<ArrayList<ImageItem>>() { }.getType());
        lateLoadOnARecycledTile(new PhotoAdapter(RuntimeEnvironment.getApplication(), loader, photos, 2), loads, R.id.bgThumbnail, R.id.progressBar);
        ArrayList<AdItem> apps = new Gson().fromJson(json, new TypeToken<ArrayList<AdItem>>() { }.getType());
        // The loads map is shared, so this run's requests overwrite the PhotoAdapter entries for
        // "a" and "b" before they are read.
        lateLoadOnARecycledTile(new AppListAdapter(null, loader, apps), loads, R.id.curveAppImageView, R.id.progressBar);
    }
}
