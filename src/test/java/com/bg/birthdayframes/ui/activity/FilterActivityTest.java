/*
 * Robolectric tests that open the filter screen on a generated two-colour PNG, tap done, and
 * decode the saved file to check its size and pixels. picture() writes the input into the cache
 * directory. start() launches the activity with that path under "img_file_path" and drains the
 * main looper. done() clicks the menu item, polls until the activity finishes, then checks the
 * result code, the output path and that the input file was deleted. The filter test reads the
 * chosen module's matrix before saving and predicts each output channel from it; the error test
 * feeds a nonexistent path and a non-image file and reads the snackbar.
 */
package com.bg.birthdayframes.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bg.familyframes.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import jp.co.cyberagent.android.gpuimage.GPUImageView;
import unnamed.FilterInkwell;

@RunWith(RobolectricTestRunner.class)
public class FilterActivityTest {
    /**
     * A mixed colour, so that all three channels take part in the filter check below.
     */
    static final int BLUE = Color.rgb(40, 120, 200);

    /** A 40x30 picture, left half red, right half blue. */
    private static File picture() throws Exception {
        // 40x30 is a 4:3 picture; columns 0..19 turn red and 20..39 stay blue, so a sample at a
        // quarter or three quarters of the width falls well inside one half even after scaling.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(BLUE);
        for (int x = 0; x < 20; x++) for (int y = 0; y < 30; y++) bitmap.setPixel(x, y, Color.RED);
        // Every call writes the same name, so each test overwrites the file; done() later asserts
        // the activity removed it.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "in.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the exact red and blue survive the round trip through the file.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static FilterActivity start(String path) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FilterActivity.class).putExtra("img_file_path", path);
        // setup() drives the activity to resumed; the idle call then runs any work it posted to
        // the main thread, such as showing the loaded picture.
        FilterActivity activity = Robolectric.buildActivity(FilterActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds of 10 ms (about 5 s); each round idles the main looper so results
        // posted from background threads get delivered before the condition is checked again.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Fails the test if the condition never became true within the rounds.
        assertTrue(done.getAsBoolean());
    }

    /** Taps done, waits for the save and returns the saved PNG, checking the result and the input's removal. */
    private static Bitmap done(FilterActivity activity, File input) throws Exception {
        shadowOf(activity).clickMenuItem(R.id.menu_done);
        // The save runs asynchronously and the activity only finishes after it, so the finish is
        // polled rather than checked at once.
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        String path = shadowOf(activity).getResultIntent().getStringExtra("img_file_path");
        // The path doubles as the assertion message, so a failure shows the actual value.
        assertTrue(path, path.contains("/BirthdayFrames/") && path.endsWith(".png"));
        assertFalse(input.exists());
        return BitmapFactory.decodeFile(path);
    }

    @Test
    public void normalSavesThePictureUnchanged() throws Exception {
        File input = picture();
        FilterActivity activity = start(input.getPath());
        GPUImageView preview = activity.findViewById(R.id.previewImg);
        Bitmap saved = done(activity, input);
        // The output width follows the preview's GL surface, not the 40 px input, so the picture
        // is rescaled to the preview while keeping its shape.
        assertEquals(preview.mGLSurfaceView.getMeasuredWidth(), saved.getWidth());
        // Checks an exact 4:3 ratio without float division, e.g. 1080 wide needs 810 high: 1080*3
        // = 810*4 = 3240.
        assertEquals(saved.getWidth() * 3, saved.getHeight() * 4);
        // A quarter and three quarters of the width are the centres of the red and blue halves.
        assertEquals(Color.RED, saved.getPixel(saved.getWidth() / 4, saved.getHeight() / 2));
        assertEquals(BLUE, saved.getPixel(saved.getWidth() * 3 / 4, saved.getHeight() / 2));
    }

    @Test
    public void chosenFilterChangesThePixelsByItsEffect() throws Exception {
        File input = picture();
        FilterActivity activity = start(input.getPath());
        GPUImageView preview = activity.findViewById(R.id.previewImg);
        ((LinearLayout) activity.findViewById(R.id.filterContainer)).getChildAt(11).performClick();
        // The filter is applied asynchronously, so the test waits until the preview's module has
        // been replaced by the FilterInkwell instance that child 11 selects.
        waitFor(() -> preview.mGPUImage.module instanceof FilterInkwell);
        // The matrix is read now, while the activity is still alive, because done() ends it.
        float[] m = preview.mGPUImage.module.matrix.getArray();
        Bitmap saved = done(activity, input);
        int[][] cases = {{Color.RED, saved.getWidth() / 4}, {BLUE, saved.getWidth() * 3 / 4}};
        for (int[] c : cases) {
            int in = c[0], out = saved.getPixel(c[1], saved.getHeight() / 2);
            // The code takes the first matrix row with m[4] as the constant term and skips m[3];
            // for pure red (255, 0, 0) this gives 255 * m[0] + m[4].
            float grey = m[0] * Color.red(in) + m[1] * Color.green(in) + m[2] * Color.blue(in) + m[4];
            // A tolerance of 2 absorbs rounding in the render and in the conversion to 8-bit
            // channels.
            assertEquals(grey, Color.red(out), 2);
            assertEquals(grey, Color.green(out), 2);
            assertEquals(grey, Color.blue(out), 2);
        }
    }

    @Test
    public void missingOrUnreadableInputShowsTheError() throws Exception {
        // The file exists and ends in .png but holds plain text, so it fails only at decode time.
        File junk = new File(RuntimeEnvironment.getApplication().getCacheDir(), "junk.png");
        try (FileOutputStream out = new FileOutputStream(junk)) {
            out.write("not a picture".getBytes());
        }
        // Each path gets its own activity: one that does not exist and one that cannot be decoded.
        for (String path : new String[]{"/nowhere/missing.png", junk.getPath()}) {
            FilterActivity activity = start(path);
            // The bundled loader picture decodes, so the given code keeps the screen open.
            assertFalse(activity.isFinishing());
            // The snackbar's text view carries the design support library's id, not an app id.
            TextView snackbar = activity.findViewById(android.support.design.R.id.snackbar_text);
            assertEquals(activity.getString(R.string.err_process_img), snackbar.getText().toString());
        }
    }
}
