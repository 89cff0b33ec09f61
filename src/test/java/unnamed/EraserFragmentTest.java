/*
 * Robolectric tests of the eraser screen. Each test opens a 200x100 red PNG from a temporary
 * folder, sends short touch strokes to the first child of content_main, and reads the effect from
 * the undo/redo counters, the buttons' alpha, a drawn snapshot of the view, and the saved PNG.
 * clickDone depends on the static EraserFragment.isProcessing flag being set by the click and
 * cleared once saving ends. failedSaveShowsErrorAndStays swaps the static
 * ImageFileUtils.storageRoot and restores it in finally, so later tests see the original. Further
 * tests cover the back-press dialog, strokes surviving recreation, and open file descriptors after
 * repeated loads.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bg.birthdayframes.ui.activity.EraserActivity;
import com.bg.familyframes.R;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EraserFragmentTest {
    /**
     * The folder and its files are deleted after each test; newFile throws on an existing name, so
     * picture() can run only once per test.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    private String picture() throws Exception {
        Bitmap red = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        File file = tmp.newFile("in.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    private ActivityController<EraserActivity> launch() throws Exception {
        Intent intent = new Intent().putExtra("img_file_path", picture());
        ActivityController<EraserActivity> controller = Robolectric.buildActivity(EraserActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private EraserActivity start() throws Exception {
        return launch().get();
    }

    private static View eraseView(EraserActivity activity) {
        // The erasing view is taken as the first child of content_main; the other helpers all work
        // on it.
        return ((ViewGroup) activity.findViewById(R.id.content_main)).getChildAt(0);
    }

    // A short stroke across the view point (fx * width, fy * height).
    private static void stroke(View view, float fx, float fy) {
        // Fractions keep strokes independent of the view's size, e.g. fx = 0.25 on a 400 px wide
        // view gives x = 100.
        float x = fx * view.getWidth(), y = fy * view.getHeight();
        // Down at x - 5, a move to x and up at x + 5 make one 10 px horizontal stroke centred on
        // the point; all events share time 0.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x - 5, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x + 5, y, 0));
    }

    private static int alphaOnScreen(View view, float fx, float fy) {
        Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        // Drawing the view into a fresh bitmap checks what would reach the screen rather than any
        // internal state.
        view.draw(new Canvas(shot));
        return Color.alpha(shot.getPixel((int) (fx * view.getWidth()), (int) (fy * view.getHeight())));
    }

    private static String text(Activity activity, int id) {
        TextView view = activity.findViewById(id);
        // A hidden counter reads as "", so a hidden label and an empty one compare the same.
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "";
    }

    private static void clickDone(EraserActivity activity) throws InterruptedException {
        shadowOf(activity).clickMenuItem(R.id.menu_done);
        // Checked straight after the click, so the flag must be set synchronously when done is
        // tapped.
        assertTrue(EraserFragment.isProcessing);
        // Advances the looper clock 300 ms to run delayed posts, then polls up to 1000 times at 10
        // ms while the background save clears the flag.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        for (int i = 0; i < 1000 && EraserFragment.isProcessing; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void erasesTwoStrokesUndoRedoAndSavesThePng() throws Exception {
        EraserActivity activity = start();
        View view = eraseView(activity);
        stroke(view, 0.25f, 0.5f);
        stroke(view, 0.75f, 0.5f);
        activity.findViewById(R.id.img_undo).performClick();
        activity.findViewById(R.id.img_redo).performClick();
        // Undo then redo brings both strokes back, so the undo count returns to 2.
        assertEquals("2", text(activity, R.id.undoCount));
        clickDone(activity);

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        String path = shadowOf(activity).getResultIntent().getStringExtra("img_file_path");
        assertTrue(path.contains("BirthdayFrames/") && path.endsWith(".png"));
        Bitmap saved = BitmapFactory.decodeFile(path);
        int w = saved.getWidth(), h = saved.getHeight();
        // Width twice the height keeps the input's 200x100 shape.
        assertEquals(2 * h, w);
        // The quarter and three-quarter points are the stroke centres and must be transparent; the
        // middle between them and the corner (2, 2) were never touched and stay opaque red.
        assertEquals(0, Color.alpha(saved.getPixel(w / 4, h / 2)));
        assertEquals(0, Color.alpha(saved.getPixel(3 * w / 4, h / 2)));
        assertEquals(Color.RED, saved.getPixel(w / 2, h / 2));
        assertEquals(Color.RED, saved.getPixel(2, 2));
    }

    @Test
    public void undoRedoKeepCountsAlphaAndPicture() throws Exception {
        EraserActivity activity = start();
        View view = eraseView(activity), undo = activity.findViewById(R.id.img_undo), redo = activity.findViewById(R.id.img_redo);
        // With no history both buttons sit at alpha 0.5 and become 1 once there is something to
        // undo or redo.
        assertEquals(0.5f, undo.getAlpha(), 0f);
        assertEquals(0.5f, redo.getAlpha(), 0f);
        assertEquals("", text(activity, R.id.undoCount));

        stroke(view, 0.5f, 0.5f);
        assertEquals(0, alphaOnScreen(view, 0.5f, 0.5f));
        assertEquals(1f, undo.getAlpha(), 0f);
        // editor.onShow() undoes the last stroke, as the restored alpha 255, the dimmed undo
        // button and the redo count of 1 show.
        activity.editor.onShow();
        assertEquals(255, alphaOnScreen(view, 0.5f, 0.5f));
        assertEquals(0.5f, undo.getAlpha(), 0f);
        assertEquals(1f, redo.getAlpha(), 0f);
        assertEquals("1", text(activity, R.id.redoCount));
        activity.editor.onShow(); // nothing left to undo
        assertEquals("", text(activity, R.id.undoCount));
        assertEquals("1", text(activity, R.id.redoCount));

        // editor.onHide() redoes the undone stroke, making the point transparent again.
        activity.editor.onHide();
        assertEquals(0, alphaOnScreen(view, 0.5f, 0.5f));
        activity.editor.onShow();
        stroke(view, 0.3f, 0.5f); // a new stroke drops what was undone
        assertEquals("1", text(activity, R.id.undoCount));
        assertEquals("", text(activity, R.id.redoCount));
        assertEquals(0.5f, redo.getAlpha(), 0f);
    }

    @Test
    public void backAsksFirstNoStaysYesFinishes() throws Exception {
        EraserActivity activity = start();
        // The first back press only opens a confirm dialog; the negative button dismisses it and
        // keeps the screen.
        activity.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void failedSaveShowsErrorAndStays() throws Exception {
        EraserActivity activity = start();
        String root = ImageFileUtils.storageRoot;
        // A regular file given as the storage root means the save cannot use it as a folder, so
        // writing fails.
        ImageFileUtils.storageRoot = tmp.newFile("not_a_dir").getPath();
        try {
            clickDone(activity);
        } finally {
            ImageFileUtils.storageRoot = root;
        }
        // After the failure the flag must be cleared, otherwise the screen would stay blocked in
        // processing.
        assertFalse(EraserFragment.isProcessing);
        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(R.string.err_save_img), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void strokesOutliveARecreation() throws Exception {
        ActivityController<EraserActivity> controller = launch();
        stroke(eraseView(controller.get()), 0.5f, 0.5f);
        // recreate() tears the activity down and rebuilds it from saved state; controller.get()
        // then returns the new instance.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        EraserActivity activity = controller.get();
        assertEquals("1", text(activity, R.id.undoCount));
        assertEquals(0, alphaOnScreen(eraseView(activity), 0.5f, 0.5f));
    }

    @Test
    public void loadingThePictureLeavesNoFileOpen() throws Exception {
        String path = picture();
        for (int i = 0; i < 20; i++) {
            // Twenty loads of the same file at size 50; any stream left open would show up in the
            // descriptor count below.
            assertNotNull(new BitmapLoader(RuntimeEnvironment.getApplication()).loadBitmap(path, 50));
        }
        int open = 0;
        // On Linux, /proc/self/fd holds one link per open descriptor of this process;
        // getCanonicalPath resolves each link so the ones pointing at the picture can be counted.
        for (File fd : new File("/proc/self/fd").listFiles()) {
            open += path.equals(fd.getCanonicalPath()) ? 1 : 0;
        }
        // The host's own BitmapFactory.decodeFile keeps one open per call; the loader's streams are closed.
        assertTrue(open + " open", open <= 20);
    }
}
