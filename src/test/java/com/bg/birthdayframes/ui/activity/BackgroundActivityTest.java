/*
 * Robolectric tests that drive BackgroundActivity the way a user would. Each test opens the
 * activity with a frame asset, picks photos through a faked content URI and taps list items. It
 * types into dialogs and sends MotionEvents to select, drag and pinch photos and stickers. idle()
 * runs 50 ms of main-looper time so that posted work and Glide callbacks land, and waitFor repeats
 * it until a condition holds. Glide is torn down after each test.
 */
package com.bg.birthdayframes.ui.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bg.familyframes.R;
import com.bumptech.glide.Glide;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import unnamed.AssetReader;
import unnamed.QuoteListFragment;
import unnamed.ShareImageFragment;
import unnamed.StickerImageView;
import unnamed.TextStickerItem;

@RunWith(RobolectricTestRunner.class)
public class BackgroundActivityTest {
    /**
     * 360 dp at xhdpi (2x) makes the window 720 px wide, the width the assertions use.
     */
    private static final String SCREEN = "w360dp-h640dp-xhdpi";
    private static final String FRAME = "file:///android_asset/frames/frame_1.png";
    /**
     * The same values as DialogInterface.BUTTON_POSITIVE and BUTTON_NEGATIVE, passed to
     * AlertDialog.getButton.
     */
    private static final int YES = -1, NO = -2;
    /**
     * Event time rises 10 ms with each synthetic event, so every MotionEvent is later than the one
     * before; being static, it keeps rising across tests.
     */
    private static long time = 1000;

    /** A load still running when a test ends never finishes; the same load in the next test would join it. */
    @After
    public void tearDown() {
        Glide.tearDown();
    }

    /**
     * setup() takes the activity through create, start and resume and makes it visible; the frame
     * asset travels under the given extra key.
     */
    private static BackgroundActivity open(String key) {
        return Robolectric.buildActivity(BackgroundActivity.class, new Intent().putExtra(key, FRAME)).setup().get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /**
     * Up to 1000 rounds of a real 10 ms sleep plus idle, about 10 s, so background Glide threads
     * can finish; the final assert fails the test on timeout.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * A 40 x 30 PNG of one colour, the bytes served as a picked photo or an edited result.
     */
    private static byte[] png(int color) {
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /**
     * Returns the next Intent the activity started after the click, or null if it started none.
     */
    private static Intent click(BackgroundActivity a, int id) {
        a.findViewById(id).performClick();
        idle();
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * The colour goes into the URI, so each photo has its own registered stream. After checking
     * that a GET_CONTENT pick was started, the URI is fed back as its result, and the new photo is
     * expected to be the selected view.
     */
    private static StickerImageView addPhoto(BackgroundActivity a, int color) {
        Uri uri = Uri.parse("content://media/external/images/media/" + color);
        shadowOf(a.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png(color)));
        Intent pick = click(a, R.id.btnPhoto);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        idle();
        return (StickerImageView) a.getSelectedView();
    }

    private static Bitmap bitmap(View v) {
        return ((BitmapDrawable) ((ImageView) v).getDrawable()).getBitmap();
    }

    /**
     * Makes one pointer for each x, y pair, with ids 0, 1 and so on, so two pairs make a
     * two-finger event; it is dispatched through the view's touch handling.
     */
    private static void touch(View v, int action, float... xy) {
        MotionEvent.PointerProperties[] p = new MotionEvent.PointerProperties[xy.length / 2];
        MotionEvent.PointerCoords[] c = new MotionEvent.PointerCoords[p.length];
        for (int i = 0; i < p.length; i++) {
            p[i] = new MotionEvent.PointerProperties();
            p[i].id = i;
            c[i] = new MotionEvent.PointerCoords();
            c[i].x = xy[2 * i];
            c[i].y = xy[2 * i + 1];
        }
        // Down time 0, no meta or button state, and precision 1; raw coordinates equal x and y,
        // since the event is not offset.
        v.dispatchTouchEvent(MotionEvent.obtain(0, time += 10, action, p.length, p, c, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    private static void tap(View v, float x, float y) {
        touch(v, MotionEvent.ACTION_DOWN, x, y);
        touch(v, MotionEvent.ACTION_UP, x, y);
        idle();
    }

    /** Two fingers 20 px apart, then 40 px: doubles the size. */
    private static void pinch(View v, float x, float y) {
        touch(v, MotionEvent.ACTION_DOWN, x - 10, y);
        // The pointer index bits say pointer 1 went down; StickerImageView records a 20 px spacing
        // here, and the move to 40 px gives a factor of 40 / 20 = 2.
        touch(v, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x - 10, y, x + 10, y);
        touch(v, MotionEvent.ACTION_MOVE, x - 20, y, x + 20, y);
    }

    private static void clickItem(BackgroundActivity a, int listId, int position) {
        // Idles first so the RecyclerView has laid out its holders; an item that is not laid out
        // has no holder and would throw here.
        idle();
        ((RecyclerView) a.findViewById(listId)).findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    private static void answer(int button) {
        // Clicks a button on the most recently shown AlertDialog.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle();
    }

    private static void enterText(String text) {
        ((EditText) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.editorTextInput)).setText(text);
        answer(YES);
    }

    @Test
    @Config(qualifiers = SCREEN)
    public void catalogExtrasShowTheFrameOrAddAnImageSticker() throws Exception {
        BackgroundActivity frame = open("frame_image");
        // The frame_image extra loads into frameImageView.
        waitFor(() -> frame.frameImageView.getDrawable() != null);
        // The sticker_image extra instead becomes one sticker and leaves the frame empty.
        BackgroundActivity first = open("sticker_image");
        waitFor(() -> first.stickerView.getStickerCount() == 1);
        assertNull(first.frameImageView.getDrawable());
        BackgroundActivity sticker = open("sticker_image"); // the image is in the memory cache now
        // One idle is enough here, with no waitFor.
        idle();
        assertEquals(1, sticker.stickerView.getStickerCount());
        float[] c = sticker.stickerView.getCurrentSticker().getCorners();
        // The sticker is 360 px wide and c[0] + c[2] = 720, so c[0] = 180 and c[2] = 540: centred
        // across the 720 px width. Top plus bottom equals the view height, so it is also centred
        // vertically.
        assertEquals(360, c[2] - c[0], 1);
        assertEquals(720, c[0] + c[2], 1);
        assertEquals(sticker.stickerView.getHeight(), c[1] + c[5], 1);
        // Each toolbar label must fit on one line at this screen size.
        for (int id : new int[]{R.id.btnPhoto, R.id.btnBackground, R.id.btnFrame, R.id.btnSticker, R.id.btnText, R.id.btnWishes}) {
            assertEquals(1, ((TextView) sticker.findViewById(id)).getLineCount());
        }
    }

    @Test
    @Config(qualifiers = SCREEN)
    public void aPhotoPickedBeforeTheFirstLayoutIsFitted() {
        // Only create() has run, so the workspace has no size yet when the photo arrives.
        ActivityController<BackgroundActivity> controller = Robolectric.buildActivity(BackgroundActivity.class, new Intent().putExtra("frame_image", FRAME)).create();
        StickerImageView photo = addPhoto(controller.get(), Color.RED);
        // The fit has to happen once layout gives the workspace its 720 x 1088 size.
        controller.start().resume().visible();
        idle();
        // For a 40 x 30 layout size: min(720/40, 1088/30) = 18, width-limited; tx = (720 − 720) /
        // 2 = 0 and ty = (1088 − 540) / 2 = 274.
        float width = photo.getLayoutParams().width, height = photo.getLayoutParams().height, scale = 720 / width;
        assertEquals(scale, photo.getScaleX(), 0.01); // fitted into 720 x 1088, centred
        assertEquals(0, photo.getTranslationX(), 0.01);
        assertEquals((1088 - height * scale) / 2, photo.getTranslationY(), 0.01);
    }

    @Test
    public void photosAreAddedSelectedMovedScaledAndDeletedAfterConfirm() {
        BackgroundActivity a = open("frame_image");
        StickerImageView first = addPhoto(a, Color.RED);
        StickerImageView second = addPhoto(a, Color.BLUE);
        // Each photo is its own child view, and the one added last is selected.
        assertEquals(2, a.sampleContainer.getChildCount());
        assertEquals(second.getId(), a.selectedSampleId);
        // The picked photo has been copied to a file whose path is listed.
        assertTrue(new File(a.sampleImgPathList.get(0).path).exists());

        float x = first.getTranslationX(), scale = first.getScaleX();
        // ACTION_DOWN selects the first photo through performClick, and the 10 px raw-x move adds
        // 10 to translationX.
        touch(first, MotionEvent.ACTION_DOWN, 10, 10);
        touch(first, MotionEvent.ACTION_MOVE, 20, 10);
        assertEquals(first.getId(), a.selectedSampleId);
        assertEquals(x + 10, first.getTranslationX(), 0.01);
        pinch(first, 100, 100);
        assertEquals(2 * scale, first.getScaleX(), 0.01);

        // NO keeps both photos; YES deletes the selected first one, which leaves the second at the
        // head of the list with the options still shown.
        click(a, R.id.btnDelete);
        answer(NO);
        assertEquals(2, a.sampleContainer.getChildCount());
        click(a, R.id.btnDelete);
        answer(YES);
        assertEquals(second.getId(), a.sampleImgPathList.get(0).id);
        assertEquals(View.VISIBLE, a.sampleOptionsView.getVisibility());
        // Selecting and deleting the last photo empties both the container and the path list and
        // hides the options bar.
        second.performClick();
        click(a, R.id.btnDelete);
        answer(YES);
        assertEquals(0, a.sampleContainer.getChildCount() + a.sampleImgPathList.size());
        assertEquals(View.GONE, a.sampleOptionsView.getVisibility());
    }

    @Test
    public void listsSetAndClearTheBackgroundAndFrameAndAddStickers() throws Exception {
        BackgroundActivity a = open("frame_image");
        click(a, R.id.btnBackground);
        // In the background list, item 1 sets an image and item 0 clears it.
        clickItem(a, R.id.itemList, 1);
        waitFor(() -> a.backgroundImageView.getDrawable() != null);
        clickItem(a, R.id.itemList, 0);
        assertNull(a.backgroundImageView.getDrawable());

        click(a, R.id.btnFrame);
        // In the frame list, item 0 clears the frame and item 2 loads one.
        clickItem(a, R.id.itemList, 0);
        assertNull(a.frameImageView.getDrawable());
        clickItem(a, R.id.itemList, 2);
        waitFor(() -> a.frameImageView.getDrawable() != null);

        click(a, R.id.btnSticker);
        // In the sticker list, item 0 adds a sticker rather than clearing anything.
        clickItem(a, R.id.itemList, 0);
        waitFor(() -> a.stickerView.getStickerCount() == 1);
    }

    @Test
    public void textIsAddedEditedStyledMovedScaledAndDeleted() {
        BackgroundActivity a = open("frame_image");
        View options = a.findViewById(R.id.textOptionsView);
        click(a, R.id.btnText);
        // Confirming the dialog makes a text sticker, which becomes the current sticker.
        enterText("Happy birthday");
        TextStickerItem text = (TextStickerItem) a.stickerView.getCurrentSticker();
        assertEquals("Happy birthday", text.getText());

        float[] c = text.getCorners();
        // The centre is the midpoint of the top-left corner (c[0], c[1]) and the bottom-right
        // corner (c[4], c[5]).
        float cx = (c[0] + c[4]) / 2, cy = (c[1] + c[5]) / 2;
        // The first tap selects the sticker; the second tap on it reopens the text dialog, which
        // enterText then fills.
        tap(a.stickerView, cx, cy);
        tap(a.stickerView, cx, cy);
        enterText("Many happy returns");
        assertEquals("Many happy returns", text.getText());

        Object font = text.getTypeface();
        // Font list item 1 changes the typeface, and colour list item 2 sets #E91E63.
        clickItem(a, R.id.fontList, 1);
        assertNotEquals(font, text.getTypeface());
        clickItem(a, R.id.colorList, 2);
        assertEquals(Color.parseColor("#E91E63"), text.getColor());

        touch(a.stickerView, MotionEvent.ACTION_DOWN, cx, cy);
        // A one-finger drag of (30, 20) must shift the left edge by exactly 30.
        touch(a.stickerView, MotionEvent.ACTION_MOVE, cx + 30, cy + 20);
        touch(a.stickerView, MotionEvent.ACTION_UP, cx + 30, cy + 20);
        assertEquals(c[0] + 30, text.getCorners()[0], 0.01);
        float width = text.getCorners()[2] - text.getCorners()[0];
        // A pinch at the moved centre must double the sticker's width.
        pinch(a.stickerView, cx + 30, cy + 20);
        c = text.getCorners();
        assertEquals(2 * width, c[2] - c[0], 0.01);

        // A tap at (2, 2) on the workspace, away from the sticker, deselects it and hides the text
        // options; tapping the sticker shows them again.
        tap(a.findViewById(R.id.workspace), 2, 2);
        assertEquals(View.GONE, options.getVisibility());
        tap(a.stickerView, cx + 30, cy + 20);
        assertEquals(View.VISIBLE, options.getVisibility());
        // A tap on the top-left corner deletes the sticker and hides the options.
        tap(a.stickerView, c[0], c[1]);
        assertEquals(0, a.stickerView.getStickerCount());
        assertEquals(View.GONE, options.getVisibility());
    }

    @Test
    public void aChosenWishBecomesATextSticker() {
        BackgroundActivity a = open("frame_image");
        Intent intent = click(a, R.id.btnWishes);
        // Wishes open BaseFragmentActivity, with a QuoteListFragment passed as a Serializable
        // extra.
        assertEquals(BaseFragmentActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getSerializableExtra("EXTRA_FRAGMENT_SIGNUP") instanceof QuoteListFragment);
        // The selected_quote string in the result becomes the current text sticker.
        shadowOf(a).receiveResult(intent, Activity.RESULT_OK, new Intent().putExtra("selected_quote", "Best wishes"));
        assertEquals("Best wishes", a.stickerView.getCurrentSticker().getText());
    }

    @Test
    @Config(qualifiers = SCREEN)
    public void everyWishIsReadableInsideTheWorkspace() throws Exception {
        BackgroundActivity a = open("frame_image");
        JSONArray wishes = new JSONObject(AssetReader.readAsset(a, "quote.json")).getJSONArray("quoteList");
        // Each quote in quote.json is added in turn and must end up both legible and inside the
        // 720 x 1088 workspace.
        for (int i = 0; i < wishes.length(); i++) {
            shadowOf(a).receiveResult(click(a, R.id.btnWishes), Activity.RESULT_OK, new Intent().putExtra("selected_quote", wishes.getString(i)));
            TextStickerItem text = (TextStickerItem) a.stickerView.getCurrentSticker();
            Paint paint = new Paint();
            paint.setTypeface(text.getTypeface());
            paint.setTextSize(64); // the size the sticker draws at
            Rect letter = new Rect();
            paint.getTextBounds("H", 0, 1, letter);
            // mapRadius(1) gives the sticker matrix's scale, so the capital H's height at 64 px
            // times that scale must be at least 24 px; a 46 px H needs a scale of about 0.52.
            assertTrue(letter.height() * text.matrix.mapRadius(1) >= 24);
            float[] c = text.getCorners();
            assertTrue(c[0] >= 0 && c[1] >= 0 && c[4] <= 720 && c[5] <= 1088);
        }
    }

    @Test
    public void eraserAndFilterResultsReplaceThePhotoAndCompareShowsTheOriginal() throws Exception {
        BackgroundActivity a = open("frame_image");
        StickerImageView photo = addPhoto(a, Color.RED);
        int[] buttons = {R.id.btnErase, R.id.btnFilter}, colors = {Color.GREEN, Color.YELLOW};
        for (int i = 0; i < 2; i++) {
            // The first pass opens the eraser and the second the filter; each is given the
            // selected photo's file path.
            Intent intent = click(a, buttons[i]);
            assertEquals(i == 0 ? EraserActivity.class.getName() : FilterActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(a.sampleImgPathList.get(0).path, intent.getStringExtra("img_file_path"));
            File edited = new File(a.getCacheDir(), "edited" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(edited)) {
                out.write(png(colors[i]));
            }
            // The returned path replaces both the photo's bitmap and its listed path, so the
            // filter pass works on the eraser's result.
            shadowOf(a).receiveResult(intent, Activity.RESULT_OK, new Intent().putExtra("img_file_path", edited.getPath()));
            assertEquals(colors[i], bitmap(a.getSelectedView()).getPixel(5, 5));
            assertEquals(edited.getPath(), a.sampleImgPathList.get(0).path);
        }
        View compare = a.findViewById(R.id.btnCompare);
        // A long press hides the photo and shows the red original in compareImageView; the
        // ACTION_UP afterwards brings back the yellow edit.
        compare.performLongClick();
        assertEquals(View.GONE, photo.getVisibility());
        assertEquals(Color.RED, bitmap(a.compareImageView).getPixel(5, 5));
        touch(compare, MotionEvent.ACTION_UP, 1, 1);
        assertEquals(View.VISIBLE, photo.getVisibility());
        assertEquals(View.GONE, a.compareImageView.getVisibility());
        assertEquals(Color.YELLOW, bitmap(photo).getPixel(5, 5));
    }

    @Test
    public void saveDrawsTheWorkspaceIntoAPngAndOpensTheShareScreen() throws Exception {
        BackgroundActivity a = open("frame_image");
        waitFor(() -> a.frameImageView.getDrawable() != null);
        addPhoto(a, Color.BLUE);
        for (int i = 0; i < 2; i++) { // first behind the interstitial, then straight on
            // Saving must open ShareImageFragment with the PNG's path, inside a BirthdayFrames
            // folder, in the bundle extra.
            a.findViewById(R.id.btnEditorSave).performClick();
            Intent intent = shadowOf(a).getNextStartedActivity();
            assertTrue(intent.getSerializableExtra("EXTRA_FRAGMENT_SIGNUP") instanceof ShareImageFragment);
            String path = intent.getBundleExtra("bundle").getString("img_file_path");
            assertEquals("BirthdayFrames", new File(path).getParentFile().getName());
            Bitmap saved = BitmapFactory.decodeFile(path);
            // The fitted photo fills the centre of the saved image; pixel (1, 1) lies outside it,
            // so it must not be blue.
            assertEquals(Color.BLUE, saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2));
            assertNotEquals(Color.BLUE, saved.getPixel(1, 1));
        }
    }

    @Test
    public void backAsksThenClearsTheWorkspaceAndCloses() {
        BackgroundActivity a = open("frame_image");
        addPhoto(a, Color.RED);
        // Back shows a confirm dialog. YES finishes the activity, removes every photo and its
        // path, and clears the frame path.
        click(a, R.id.btnEditorBack);
        answer(YES);
        assertTrue(a.isFinishing());
        assertEquals(0, a.sampleContainer.getChildCount() + a.sampleImgPathList.size());
        assertNull(a.frameImagePath);
    }
}
