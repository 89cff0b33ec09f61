package com.bg.birthdayframes.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.bg.familyframes.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import unnamed.QuoteListFragment;
import unnamed.ShareImageFragment;
import unnamed.StickerImageView;
import unnamed.TextStickerItem;

@RunWith(RobolectricTestRunner.class)
public class BackgroundActivityTest {
    private static final String FRAME = "file:///android_asset/frames/frame_1.png";

    private static BackgroundActivity open(String key, String value) {
        Intent intent = new Intent().putExtra(key, value);
        return Robolectric.buildActivity(BackgroundActivity.class, intent).setup().get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static byte[] png(int color) {
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    private static Intent click(BackgroundActivity a, int id) {
        a.findViewById(id).performClick();
        idle();
        return shadowOf(a).peekNextStartedActivityForResult() == null ? null : shadowOf(a).getNextStartedActivityForResult().intent;
    }

    private static StickerImageView addPhoto(BackgroundActivity a, int color) {
        Uri uri = Uri.parse("content://media/external/images/media/" + color);
        shadowOf(a.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png(color)));
        Intent pick = click(a, R.id.btnPhoto);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        idle();
        return (StickerImageView) a.getSelectedView();
    }

    private static int pixel(View v) {
        return ((BitmapDrawable) ((StickerImageView) v).getDrawable()).getBitmap().getPixel(5, 5);
    }

    private static void touch(View v, int action, float x, float y, long time) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, time, action, x, y, 0));
    }

    private static void tap(View v, float x, float y, long time) {
        touch(v, MotionEvent.ACTION_DOWN, x, y, time);
        touch(v, MotionEvent.ACTION_UP, x, y, time + 10);
        idle();
    }

    private static void clickItem(BackgroundActivity a, int listId, int position) {
        RecyclerView list = a.findViewById(listId);
        idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    private static void answer(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle();
    }

    private static void enterText(String text) {
        ((EditText) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.editorTextInput)).setText(text);
        answer(AlertDialog.BUTTON_POSITIVE);
    }

    @Test
    public void catalogExtrasShowTheFrameOrAddAnImageSticker() throws Exception {
        BackgroundActivity frame = open("frame_image", FRAME);
        waitFor(() -> frame.frameImageView.getDrawable() != null);
        assertEquals(0, frame.stickerView.getStickerCount());

        BackgroundActivity sticker = open("sticker_image", FRAME);
        waitFor(() -> sticker.stickerView.getStickerCount() == 1);
        assertNull(sticker.frameImageView.getDrawable());
    }

    @Test
    public void photosAreAddedSelectedMovedAndDeletedAfterConfirm() {
        BackgroundActivity a = open("frame_image", FRAME);
        StickerImageView first = addPhoto(a, Color.RED);
        StickerImageView second = addPhoto(a, Color.BLUE);
        assertEquals(2, a.sampleContainer.getChildCount());
        assertEquals(second.getId(), a.selectedSampleId);
        assertEquals(View.VISIBLE, a.sampleActionsView.getVisibility());
        assertTrue(new File(a.sampleImgPathList.get(0).path).exists());

        touch(first, MotionEvent.ACTION_DOWN, 10, 10, 0);
        touch(first, MotionEvent.ACTION_MOVE, 40, 30, 10);
        assertEquals(first.getId(), a.selectedSampleId);
        assertEquals(Color.RED, pixel(a.getSelectedView()));
        float x = first.getTranslationX();
        touch(first, MotionEvent.ACTION_MOVE, 50, 30, 20);
        assertEquals(x + 10, first.getTranslationX(), 0.01);

        click(a, R.id.btnDelete);
        answer(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(2, a.sampleContainer.getChildCount());
        click(a, R.id.btnDelete);
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals(1, a.sampleContainer.getChildCount());
        assertEquals(second.getId(), a.sampleImgPathList.get(0).id);
        assertEquals(View.VISIBLE, a.sampleOptionsView.getVisibility());

        second.performClick();
        click(a, R.id.btnDelete);
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals(0, a.sampleImgPathList.size());
        assertEquals(View.GONE, a.sampleOptionsView.getVisibility());
        assertEquals(View.GONE, a.sampleSeparatorView.getVisibility());
    }

    @Test
    public void listsSetAndClearTheBackgroundAndFrameAndAddStickers() throws Exception {
        BackgroundActivity a = open("frame_image", FRAME);
        click(a, R.id.btnBackground);
        clickItem(a, R.id.itemList, 1);
        waitFor(() -> a.backgroundImageView.getDrawable() != null);
        clickItem(a, R.id.itemList, 0);
        assertNull(a.backgroundImageView.getDrawable());
        assertNull(a.bgImagePath);

        click(a, R.id.btnFrame);
        clickItem(a, R.id.itemList, 0);
        assertNull(a.frameImageView.getDrawable());
        clickItem(a, R.id.itemList, 2);
        assertEquals("file:///android_asset/frames/frame_2.png", a.frameImagePath);
        waitFor(() -> a.frameImageView.getDrawable() != null);

        click(a, R.id.btnSticker);
        clickItem(a, R.id.itemList, 0);
        waitFor(() -> a.stickerView.getStickerCount() == 1);
    }

    @Test
    public void textIsAddedEditedStyledMovedScaledAndDeleted() {
        BackgroundActivity a = open("frame_image", FRAME);
        View options = a.findViewById(R.id.textOptionsView);
        click(a, R.id.btnText);
        enterText("Happy birthday");
        TextStickerItem text = (TextStickerItem) a.stickerView.getCurrentSticker();
        assertEquals("Happy birthday", text.getText());
        assertEquals(View.VISIBLE, options.getVisibility());

        float[] c = text.getCorners();
        float cx = (c[0] + c[4]) / 2, cy = (c[1] + c[5]) / 2;
        long t = SystemClock.uptimeMillis();
        tap(a.stickerView, cx, cy, t);
        tap(a.stickerView, cx, cy, t + 100);
        enterText("Many happy returns");
        assertEquals("Many happy returns", text.getText());
        assertEquals(1, a.stickerView.getStickerCount());

        Typeface first = text.getTypeface();
        clickItem(a, R.id.fontList, 1);
        assertNotEquals(first, text.getTypeface());
        clickItem(a, R.id.colorList, 2);
        assertEquals(Color.parseColor("#E91E63"), text.getColor());

        float[] before = text.getCorners();
        touch(a.stickerView, MotionEvent.ACTION_DOWN, cx, cy, t + 1000);
        touch(a.stickerView, MotionEvent.ACTION_MOVE, cx + 30, cy + 20, t + 1010);
        assertEquals(before[0] + 30, text.getCorners()[0], 0.01);
        touch(a.stickerView, MotionEvent.ACTION_UP, cx + 30, cy + 20, t + 1020);

        tap(a.findViewById(R.id.workspace), 2, 2, t + 2000);
        assertEquals(View.GONE, options.getVisibility());
        tap(a.stickerView, cx + 30, cy + 20, t + 3000);
        assertEquals(View.VISIBLE, options.getVisibility());
        c = text.getCorners();
        tap(a.stickerView, c[0], c[1], t + 4000);
        assertEquals(0, a.stickerView.getStickerCount());
        assertEquals(View.GONE, options.getVisibility());
    }

    @Test
    public void aChosenWishBecomesATextSticker() {
        BackgroundActivity a = open("frame_image", FRAME);
        Intent intent = click(a, R.id.btnWishes);
        assertEquals(BaseFragmentActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getSerializableExtra("EXTRA_FRAGMENT_SIGNUP") instanceof QuoteListFragment);
        shadowOf(a).receiveResult(intent, Activity.RESULT_OK, new Intent().putExtra("selected_quote", "Best wishes"));
        assertEquals("Best wishes", a.stickerView.getCurrentSticker().getText());
    }

    @Test
    public void eraserAndFilterResultsReplaceTheSelectedPhoto() throws Exception {
        BackgroundActivity a = open("frame_image", FRAME);
        addPhoto(a, Color.RED);
        int[] colors = {Color.GREEN, Color.YELLOW};
        Class<?>[] editors = {EraserActivity.class, FilterActivity.class};
        int[] buttons = {R.id.btnErase, R.id.btnFilter};
        for (int i = 0; i < 2; i++) {
            Intent intent = click(a, buttons[i]);
            assertEquals(editors[i].getName(), intent.getComponent().getClassName());
            assertEquals(a.sampleImgPathList.get(0).path, intent.getStringExtra("img_file_path"));
            File edited = new File(a.getCacheDir(), "edited" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(edited)) {
                out.write(png(colors[i]));
            }
            shadowOf(a).receiveResult(intent, Activity.RESULT_OK, new Intent().putExtra("img_file_path", edited.getPath()));
            assertEquals(colors[i], pixel(a.getSelectedView()));
            assertEquals(edited.getPath(), a.sampleImgPathList.get(0).path);
        }
    }

    @Test
    public void compareShowsTheOriginalPhotoWhilePressed() {
        BackgroundActivity a = open("frame_image", FRAME);
        StickerImageView photo = addPhoto(a, Color.RED);
        Bitmap original = ((BitmapDrawable) photo.getDrawable()).getBitmap();
        photo.setImageBitmap(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        View compare = a.findViewById(R.id.btnCompare);
        compare.performLongClick();
        assertEquals(View.GONE, photo.getVisibility());
        assertEquals(View.VISIBLE, a.compareImageView.getVisibility());
        assertTrue(original == ((BitmapDrawable) a.compareImageView.getDrawable()).getBitmap());
        touch(compare, MotionEvent.ACTION_UP, 1, 1, SystemClock.uptimeMillis());
        assertEquals(View.VISIBLE, photo.getVisibility());
        assertEquals(View.GONE, a.compareImageView.getVisibility());
        assertEquals(8, ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void saveDrawsTheWorkspaceIntoAPngAndOpensTheShareScreen() throws Exception {
        BackgroundActivity a = open("frame_image", FRAME);
        waitFor(() -> a.frameImageView.getDrawable() != null);
        addPhoto(a, Color.BLUE);
        for (int i = 0; i < 2; i++) { // first behind the interstitial, then straight on
            a.findViewById(R.id.btnEditorSave).performClick();
            Intent intent = shadowOf(a).getNextStartedActivity();
            assertTrue(intent.getSerializableExtra("EXTRA_FRAGMENT_SIGNUP") instanceof ShareImageFragment);
            String path = intent.getBundleExtra("bundle").getString("img_file_path");
            assertEquals("BirthdayFrames", new File(path).getParentFile().getName());
            Bitmap saved = BitmapFactory.decodeFile(path);
            View workspace = a.findViewById(R.id.workspace);
            assertEquals(workspace.getWidth(), saved.getWidth());
            assertEquals(Color.BLUE, saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2));
            assertNotEquals(Color.BLUE, saved.getPixel(1, 1));
        }
    }

    @Test
    public void backAsksThenClearsTheWorkspaceAndCloses() {
        BackgroundActivity a = open("frame_image", FRAME);
        addPhoto(a, Color.RED);
        a.onBackPressed();
        answer(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(a.isFinishing());
        a.findViewById(R.id.btnEditorBack).performClick();
        answer(AlertDialog.BUTTON_POSITIVE);
        assertTrue(a.isFinishing());
        assertEquals(0, a.sampleContainer.getChildCount());
        assertNull(a.frameImagePath);
        assertTrue(a.sampleImgPathList.isEmpty());
    }
}
