/*
 * The editor. The workspace stacks, from the bottom: the background, the user's photos
 * (StickerImageViews in sampleContainer), the compare view, the frame and the StickerView with the
 * text and image stickers. The bottom bar adds photos, opens the background, frame and sticker
 * lists, adds text and opens the sample wishes. A selected photo can be erased, filtered, compared
 * with its original and deleted. Save draws the workspace into a PNG and opens the share screen.
 */
package com.bg.birthdayframes.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.bg.birthdayframes.ui.view.sticker.StickerView;
import com.bg.familyframes.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

import unnamed.AdManager;
import unnamed.AssetReader;
import unnamed.BaseDialogFragment;
import unnamed.BitmapLoader;
import unnamed.CatalogResponse;
import unnamed.ColorAdapter;
import unnamed.ColorItem;
import unnamed.ConfirmDialog;
import unnamed.ConfirmDialogListener;
import unnamed.EventSink;
import unnamed.FontAdapter;
import unnamed.FontItem;
import unnamed.FullscreenActivity;
import unnamed.GlideImageLoader;
import unnamed.ImageFileUtils;
import unnamed.ImageItem;
import unnamed.ImageStickerItem;
import unnamed.PhotoAdapter;
import unnamed.QuoteListFragment;
import unnamed.ShareImageFragment;
import unnamed.StickerImageView;
import unnamed.StickerItem;
import unnamed.TextStickerItem;

/**
 * Hosts the photo editor; its package-private fields are shared with the static listener classes
 * below, each of which keeps a reference to this activity and calls back into it.
 */
public class BackgroundActivity extends FullscreenActivity implements View.OnClickListener {
    /**
     * Request codes for startActivityForResult; onActivityResult tells the results apart by them,
     * and erase and filter share one branch there.
     */
    static final int REQUEST_PICK_PHOTO = 1;
    static final int REQUEST_ERASE = 2;
    static final int REQUEST_FILTER = 3;
    static final int REQUEST_QUOTE = 4;

    ViewGroup sampleContainer;
    View sampleOptionsView;
    View sampleSeparatorView;
    View sampleActionsView;
    /**
     * Holds one entry per photo in sampleContainer, matched to its view by id; the path is what
     * the eraser and filter screens receive.
     */
    ArrayList<SampleImage> sampleImgPathList = new ArrayList<>();
    /**
     * Id of the selected photo view; 0 means none, which is safe because view ids come from
     * ++lastSampleId and so start at 1.
     */
    int selectedSampleId;
    StickerView stickerView;
    /**
     * True while an existing text sticker is being edited, so setText replaces its text instead of
     * adding a new sticker; setText and the cancel button reset it.
     */
    boolean isEditingText;
    /**
     * Copy of the selected photo's current bitmap, taken when the compare button is long-pressed
     * and put back when it is released.
     */
    Bitmap editedBitmap;
    /**
     * Bitmap the selected photo was first added with, read from its view tag; the compare view
     * shows it, so it stays the pre-edit image after erase or filter.
     */
    Bitmap originalBitmap;
    /**
     * Set by the compare long-press and cleared on release, so a plain tap on the compare button
     * restores nothing.
     */
    boolean isBtnLongClick;
    ImageView compareImageView;
    ImageView backgroundImageView;
    ImageView frameImageView;
    String bgImagePath;
    String frameImagePath;
    /**
     * True when the editor was opened with a sticker image; frame picks then become image stickers
     * instead of replacing frameImageView.
     */
    boolean isFrameAsSticker;
    private View workspace;
    private View textOptionsView;
    private RecyclerView itemList;
    private PhotoAdapter backgroundAdapter;
    private PhotoAdapter stickerAdapter;
    private PhotoAdapter frameAdapter;
    private FontAdapter fontAdapter;
    private final ArrayList<FontItem> fontList = new ArrayList<>();
    private final ArrayList<ColorItem> colorList = new ArrayList<>();
    private GlideImageLoader imageLoader;
    private InterstitialAd interstitialAd;
    /**
     * Last id given to a photo view; it only grows, and clearWorkspace does not reset it.
     */
    private int lastSampleId;

    /** A photo of the workspace: the id of its StickerImageView and its file. */
    static final class SampleImage {
        final int id;
        String path;

        SampleImage(int id, String path) {
            this.id = id;
            this.path = path;
        }

        @Override
        public String toString() {
            return "SampleImage{id=" + id + ", path=" + path + "}";
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_background);
        workspace = findViewById(R.id.workspace);
        backgroundImageView = findViewById(R.id.backgroundImageView);
        sampleContainer = findViewById(R.id.sampleContainer);
        compareImageView = findViewById(R.id.compareImageView);
        frameImageView = findViewById(R.id.frameImageView);
        stickerView = findViewById(R.id.stickerView);
        sampleOptionsView = findViewById(R.id.sampleOptionsView);
        sampleSeparatorView = findViewById(R.id.sampleSeparatorView);
        sampleActionsView = findViewById(R.id.sampleActionsView);
        textOptionsView = findViewById(R.id.textOptionsView);
        itemList = findViewById(R.id.itemList);
        itemList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        imageLoader = new GlideImageLoader(getApplicationContext());
        // The second argument is the category the adapter reports back: ImageSelectListener
        // switches on 2 for backgrounds, 4 for stickers and 11 for frames.
        backgroundAdapter = createImageList("backgrounds.json", 2);
        stickerAdapter = createImageList("stickers.json", 4);
        frameAdapter = createImageList("frames.json", 11);

        try {
            // Each asset under fonts becomes a list entry whose label is the file name up to its
            // last dot, so "Title.ttf" shows as "Title" and keeps the path "fonts/Title.ttf".
            for (String name : getAssets().list("fonts")) {
                String path = "fonts/" + name;
                fontList.add(new FontItem(name.substring(0, name.lastIndexOf('.')), Typeface.createFromAsset(getAssets(), path), path));
            }
        } catch (IOException e) {
            // If the asset folder cannot be listed, the font list stays empty and new text
            // stickers fall back to Typeface.DEFAULT in setText.
            e.printStackTrace();
        }
        fontAdapter = new FontAdapter(this, fontList);
        fontAdapter.listener = new FontSelectListener(this, fontList);
        setHorizontalList(R.id.fontList, fontAdapter);
        // setText takes the first entry here as the colour of every new text sticker, so the
        // editor_colors array needs at least one code.
        for (String code : getResources().getStringArray(R.array.editor_colors)) {
            colorList.add(new ColorItem(code));
        }
        ColorAdapter colorAdapter = new ColorAdapter(this, colorList);
        colorAdapter.listener = new EventSink() {
            @Override
            public void dispatchEvent(int i) {
                TextStickerItem text = getTextSticker();
                // Only a selected text sticker is recoloured; a negative position or an image
                // sticker leaves everything unchanged.
                if (text != null && i >= 0) {
                    text.setColor(Color.parseColor(colorList.get(i).colorCode));
                    stickerView.invalidate();
                }
            }

            @Override
            public void dispatchEvent(int i, Object obj) {
            }

            @Override
            public void dispatchEvent(int i, String str) {
            }
        };
        setHorizontalList(R.id.colorList, colorAdapter);

        stickerView.setOnStickerOperationListener(new StickerListener(this));
        // The tap listener is called directly by WorkspaceTouchListener, not through a
        // GestureDetector.
        workspace.setOnTouchListener(new WorkspaceTouchListener(this, new WorkspaceTapListener(this)));
        View compareButton = findViewById(R.id.btnCompare);
        // The compare button needs both listeners: the long click swaps in the original bitmap and
        // the touch listener swaps the edited one back on release.
        compareButton.setOnLongClickListener(new CompareLongClickListener(this));
        compareButton.setOnTouchListener(new CompareTouchListener(this));
        findViewById(R.id.btnEditorSave).setOnClickListener(new SaveClickListener(this));
        for (int id : new int[]{R.id.btnEditorBack, R.id.btnErase, R.id.btnFilter, R.id.btnDelete, R.id.btnPhoto,
                R.id.btnBackground, R.id.btnFrame, R.id.btnSticker, R.id.btnText, R.id.btnWishes}) {
            findViewById(id).setOnClickListener(this);
        }

        new AdManager(this);
        // The ad is requested here, when the editor opens, so that it may already be loaded when
        // Save is pressed.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_ad1_crop_done));
        interstitialAd.setAdListener(new InterstitialListener(this));
        interstitialAd.loadAd(AdManager.createAdRequest());

        Bundle extras = getIntent().getExtras();
        // A frame path takes precedence; the sticker path is only used when no frame path was
        // passed.
        if (extras != null && extras.getString("frame_image") != null) {
            frameImagePath = extras.getString("frame_image");
            loadFrameImage();
        } else if (extras != null && extras.getString("sticker_image") != null) {
            isFrameAsSticker = true;
            addImageSticker(extras.getString("sticker_image"));
        }
    }

    private PhotoAdapter createImageList(String assetName, int category) {
        // Reads the JSON asset into a CatalogResponse and wraps its image list in an adapter
        // tagged with the given category.
        CatalogResponse response = new Gson().fromJson(AssetReader.readAsset(this, assetName), CatalogResponse.class);
        PhotoAdapter adapter = new PhotoAdapter(this, imageLoader, response.getResponse().getImageList(), category);
        adapter.listener = new ImageSelectListener(this);
        return adapter;
    }

    private void setHorizontalList(int id, RecyclerView.Adapter adapter) {
        // Each horizontal list gets its own LinearLayoutManager, since a layout manager cannot be
        // shared between RecyclerViews.
        RecyclerView list = findViewById(id);
        list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        list.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnEditorBack:
                onBackPressed();
                break;
            case R.id.btnPhoto:
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_PICK_PHOTO);
                break;
            case R.id.btnBackground:
                showImageList(backgroundAdapter);
                break;
            case R.id.btnFrame:
                showImageList(frameAdapter);
                break;
            case R.id.btnSticker:
                showImageList(stickerAdapter);
                break;
            case R.id.btnText:
                // Cleared first so that confirming the dialog adds a new text sticker rather than
                // editing the selected one.
                isEditingText = false;
                openTextEditor("");
                break;
            case R.id.btnWishes:
                // The target fragment is passed to the host activity as an extra; the chosen wish
                // comes back as "selected_quote" under REQUEST_QUOTE.
                startActivityForResult(new Intent(this, BaseFragmentActivity.class).putExtra("EXTRA_FRAGMENT_SIGNUP", new QuoteListFragment()), REQUEST_QUOTE);
                break;
            case R.id.btnErase:
                editSelectedSample(EraserActivity.class, REQUEST_ERASE);
                break;
            case R.id.btnFilter:
                editSelectedSample(FilterActivity.class, REQUEST_FILTER);
                break;
            case R.id.btnDelete:
                // Nothing happens when no photo is selected; otherwise a confirmation dialog is
                // shown and DeleteConfirmListener removes the view.
                View selectedView = getSelectedView();
                if (selectedView != null) {
                    ConfirmDialog dialog = ConfirmDialog.newInstance(getString(R.string.dialog_confirm), getString(R.string.del_dialog), getString(R.string.yes), getString(R.string.no));
                    dialog.setCallback(new DeleteConfirmListener(this, selectedView));
                    BaseDialogFragment.showDialog(dialog, this);
                }
                break;
            default:
                break;
        }
    }

    /** The image list and the text options take turns in the same place. */
    private void showImageList(PhotoAdapter adapter) {
        // The text options are hidden first because the list and the options share one place;
        // showTextOptions does the reverse.
        hideTextOptions();
        itemList.setAdapter(adapter);
        itemList.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // Back never leaves directly: only the positive button, through LeaveConfirmListener,
        // clears the workspace and finishes.
        ConfirmDialog dialog = ConfirmDialog.newInstance(getString(R.string.dialog_confirm), getString(R.string.stop_editing_dialog), getString(R.string.yes), getString(R.string.no));
        dialog.setCallback(new LeaveConfirmListener(this));
        BaseDialogFragment.showDialog(dialog, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled screens and results without data are ignored, so the workspace stays as it
        // was.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_PICK_PHOTO && data.getData() != null) {
            // The picked content is copied to a file first, and nothing is added when the copy
            // fails.
            String path = copyToFile(data.getData());
            if (path != null) {
                addSample(path);
            }
        } else if (requestCode == REQUEST_ERASE || requestCode == REQUEST_FILTER) {
            // Both editors return the path of the edited file; storing it in the sample means the
            // next erase or filter starts from the edited image.
            String path = data.getStringExtra("img_file_path");
            SampleImage sample = getSelectedSample();
            Bitmap bitmap = path == null ? null : BitmapFactory.decodeFile(path);
            if (sample != null && bitmap != null) {
                sample.path = path;
                ((ImageView) getSelectedView()).setImageBitmap(bitmap);
            }
        } else if (requestCode == REQUEST_QUOTE && data.getStringExtra("selected_quote") != null) {
            isEditingText = false;
            setText(data.getStringExtra("selected_quote"));
        }
    }

    /** Copies the picked content into a file of the cache, as the eraser and filters take a file. */
    private String copyToFile(Uri uri) {
        // The name joins the current time with the id the new photo will get, e.g. with
        // lastSampleId at 2 it ends in "_3.jpg".
        File file = new File(getCacheDir(), "sample_" + System.currentTimeMillis() + "_" + (lastSampleId + 1) + ".jpg");
        // Both streams are closed by try-with-resources, even when reading or writing throws.
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks until read returns no more bytes.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, R.string.err_process_img, Toast.LENGTH_LONG).show();
            return null;
        }
    }

    private void addSample(String path) {
        // A null result means the file could not be decoded; the user gets the error toast and no
        // view is added.
        Bitmap bitmap = new BitmapLoader(this).loadBitmap(path, 1024);
        if (bitmap == null) {
            Toast.makeText(this, R.string.err_process_img, Toast.LENGTH_LONG).show();
            return;
        }
        StickerImageView view = new StickerImageView(this);
        // Ids start at 1, leaving 0 to mean no selection in selectedSampleId.
        view.setId(++lastSampleId);
        // The view starts at the bitmap's own pixel size and is fitted to the container below.
        view.setLayoutParams(new FrameLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight()));
        view.setImageBitmap(bitmap);
        // The tag keeps the bitmap as first added; selectSample reads it back as the original for
        // the compare button.
        view.setTag(bitmap);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectSample(v);
            }
        });
        sampleContainer.addView(view);
        Runnable fit = () -> view.fitInto(sampleContainer.getWidth(), sampleContainer.getHeight());
        // Before the first layout pass the container width is 0, so fitting is deferred with post
        // until the sizes are known.
        if (sampleContainer.getWidth() == 0) {
            sampleContainer.post(fit); // not laid out yet: fit it once the container has its size
        } else {
            fit.run();
        }
        sampleImgPathList.add(new SampleImage(view.getId(), path));
        // A newly added photo becomes the selected one, and the photo option views are shown for
        // it.
        selectSample(view);
        sampleOptionsView.setVisibility(View.VISIBLE);
        sampleSeparatorView.setVisibility(View.VISIBLE);
        sampleActionsView.setVisibility(View.VISIBLE);
    }

    /** Makes the photo the selected one; its tag holds the bitmap it was added with. */
    private void selectSample(View view) {
        selectedSampleId = view.getId();
        originalBitmap = (Bitmap) view.getTag();
    }

    private SampleImage getSelectedSample() {
        // Linear search by id; returns null when nothing is selected or the id has no entry.
        for (SampleImage sample : sampleImgPathList) {
            if (sample.id == selectedSampleId) {
                return sample;
            }
        }
        return null;
    }

    View getSelectedView() {
        // The view is looked up inside sampleContainer, so a photo already removed from it yields
        // null.
        return selectedSampleId == 0 ? null : sampleContainer.findViewById(selectedSampleId);
    }

    private void editSelectedSample(Class<?> activityClass, int requestCode) {
        SampleImage sample = getSelectedSample();
        if (sample != null) {
            // The photo is handed over by file path; the result comes back in onActivityResult
            // under the same request code.
            startActivityForResult(new Intent(this, activityClass).putExtra("img_file_path", sample.path), requestCode);
        }
    }

    void loadBackgroundImage() {
        imageLoader.load(backgroundImageView, bgImagePath, null);
    }

    void loadFrameImage() {
        imageLoader.load(frameImageView, frameImagePath, null);
    }

    void addImageSticker(String path) {
        // The sticker is added only when the loader's callback delivers the bitmap, and the text
        // options are hidden as an image sticker is now in front.
        imageLoader.load(path, null, (resource, target) -> {
            stickerView.addSticker(new ImageStickerItem((Bitmap) resource));
            hideTextOptions();
        });
    }

    void openTextEditor(String text) {
        // The fixed id lets the framework keep the typed text when the dialog view state is saved
        // and restored.
        final EditText input = new EditText(this);
        input.setId(R.id.editorTextInput);
        input.setText(text);
        new AlertDialog.Builder(this).setTitle(R.string.editor_enter_text).setView(input)
                .setPositiveButton(R.string.editor_ok, (dialog, which) -> setText(input.getText().toString()))
                .setNegativeButton(R.string.editor_cancel, (dialog, which) -> isEditingText = false)
                .show();
    }

    /** Puts the text into the text sticker being edited, or adds a new text sticker. */
    private void setText(String text) {
        TextStickerItem current = getTextSticker();
        // Blank or whitespace-only text changes nothing except clearing the editing flag.
        if (text.trim().length() > 0) {
            // Editing needs both the flag and a selected text sticker; if the selection is no
            // longer text, a new sticker is added instead.
            if (isEditingText && current != null) {
                current.setText(text);
                stickerView.invalidate();
            } else {
                // New stickers use the first font, or the system default when no fonts were found,
                // and the first colour.
                Typeface typeface = fontList.isEmpty() ? Typeface.DEFAULT : fontList.get(0).typeface;
                stickerView.addSticker(new TextStickerItem(text, typeface, Color.parseColor(colorList.get(0).colorCode)));
            }
            // The text options are shown and the font list is marked for the sticker that is now
            // selected.
            showTextOptions();
            updateTextOptions();
        }
        isEditingText = false;
    }

    private TextStickerItem getTextSticker() {
        StickerItem current = stickerView.getCurrentSticker();
        // Returns null when nothing is selected or the selected sticker is an image, so callers
        // can skip their change.
        return current instanceof TextStickerItem ? (TextStickerItem) current : null;
    }

    void selectFont(int position, String fontPath) {
        TextStickerItem text = getTextSticker();
        if (text != null) {
            // The position indexes fontList, which is the same list the font adapter shows.
            text.setTypeface(fontList.get(position).typeface);
            stickerView.invalidate();
        }
    }

    void showTextOptions() {
        itemList.setVisibility(View.GONE);
        textOptionsView.setVisibility(View.VISIBLE);
    }

    void hideTextOptions() {
        textOptionsView.setVisibility(View.GONE);
    }

    /** Marks the font of the selected text sticker in the font list. */
    void updateTextOptions() {
        TextStickerItem text = getTextSticker();
        // Starts at -1 so that no entry is marked when there is no text sticker or its typeface is
        // not in the list.
        fontAdapter.selectedPosition = -1;
        for (int i = 0; text != null && i < fontList.size(); i++) {
            // Typefaces are compared by reference, which matches because stickers are given the
            // same Typeface objects held in fontList.
            if (fontList.get(i).typeface == text.getTypeface()) {
                fontAdapter.selectedPosition = i;
            }
        }
        fontAdapter.notifyDataSetChanged();
    }

    void onSaveClicked() {
        // The ad is shown only when it is loaded and ads are enabled; in that case saving waits
        // for InterstitialListener.onAdClosed to call continueAfterAd.
        if (interstitialAd.isLoaded() && !AdManager.adsDisabled) {
            interstitialAd.show();
        } else {
            continueAfterAd();
        }
    }

    void continueAfterAd() {
        // Sticker borders are hidden before drawing so they do not appear in the saved image.
        stickerView.setBordersHidden(true);
        // The bitmap has the workspace's current size, and drawing the workspace renders all its
        // layers into it at once.
        Bitmap bitmap = Bitmap.createBitmap(workspace.getWidth(), workspace.getHeight(), Bitmap.Config.ARGB_8888);
        workspace.draw(new Canvas(bitmap));
        // The name carries the save time as day, month, year, then hours, minutes and seconds, so
        // saves in different seconds get different names.
        String name = "BirthdayFrames_" + new SimpleDateFormat("ddMMyyyy_HHmmss", Locale.getDefault()).format(new Date());
        String path = ImageFileUtils.saveBitmap(this, bitmap, "BirthdayFrames", name, Bitmap.CompressFormat.PNG);
        // A null path means the image could not be written; the user stays in the editor after the
        // toast.
        if (path == null) {
            Toast.makeText(this, R.string.err_save_img, Toast.LENGTH_LONG).show();
            return;
        }
        // The share screen receives the saved file's path inside a bundle stored under the key
        // "bundle".
        Bundle bundle = new Bundle();
        bundle.putString("img_file_path", path);
        Intent intent = new Intent(this, BaseFragmentActivity.class);
        intent.putExtra("EXTRA_FRAGMENT_SIGNUP", new ShareImageFragment());
        intent.putExtra("bundle", bundle);
        startActivity(intent);
    }

    void clearWorkspace() {
        // Empties every layer and drops the selection, but keeps lastSampleId counting up.
        sampleContainer.removeAllViews();
        sampleImgPathList.clear();
        selectedSampleId = 0;
        stickerView.removeAllStickers();
        backgroundImageView.setImageResource(0);
        frameImageView.setImageResource(0);
        bgImagePath = null;
        frameImagePath = null;
    }

    void closeEditor() {
        finish();
    }

    /**
     * Receives picks from the three image lists; the int argument is the category the adapter was
     * created with.
     */
    static final class ImageSelectListener implements EventSink {
        final BackgroundActivity activity;

        @Override
        public final void dispatchEvent(int i) {
        }

        @Override
        public final void dispatchEvent(int i, String str) {
        }

        ImageSelectListener(BackgroundActivity backgroundActivity) {
            this.activity = backgroundActivity;
        }

        @Override
        public final void dispatchEvent(int i, Object obj) {
            ImageItem imageItem = (ImageItem) obj;
            if (imageItem != null) {
                int imgId = imageItem.getImgId();
                switch (i) {
                    case 2:
                        // An image id of -999 clears the layer instead of loading an image.
                        if (imgId == -999) {
                            this.activity.backgroundImageView.setImageResource(0);
                            this.activity.bgImagePath = null;
                            return;
                        }
                        this.activity.bgImagePath = imageItem.getCompressedImg();
                        this.activity.loadBackgroundImage();
                        return;
                    // Stickers break out of the switch to the addImageSticker call below.
                    case 4:
                        break;
                    case 11:
                        // When the editor was opened with a sticker, a picked frame is added as an
                        // image sticker instead of being set as the frame.
                        if (!this.activity.isFrameAsSticker) {
                            if (imgId == -999) {
                                this.activity.frameImageView.setImageResource(0);
                                this.activity.frameImagePath = null;
                                return;
                            }
                            this.activity.frameImagePath = imageItem.getCompressedImg();
                            this.activity.loadFrameImage();
                            return;
                        }
                        break;
                    // Any other category is ignored.
                    default:
                        return;
                }
                this.activity.addImageSticker(imageItem.getCompressedImg());
            }
        }
    }

    static final class SaveClickListener implements View.OnClickListener {
        final BackgroundActivity activity;

        SaveClickListener(BackgroundActivity backgroundActivity) {
            this.activity = backgroundActivity;
        }

        @Override
        public final void onClick(View view) {
            this.activity.onSaveClicked();
        }
    }

    static final class FontSelectListener implements EventSink {
        final BackgroundActivity activity;
        /**
         * The same font list the activity passes in, so positions from the font adapter index it
         * directly.
         */
        final ArrayList fontList;

        @Override
        public final void dispatchEvent(int i, String str) {
        }

        @Override
        public final void dispatchEvent(int i, Object obj) {
        }

        FontSelectListener(BackgroundActivity backgroundActivity, ArrayList arrayList) {
            this.activity = backgroundActivity;
            this.fontList = arrayList;
        }

        @Override
        public final void dispatchEvent(int i) {
            this.activity.selectFont(i, ((FontItem) this.fontList.get(i)).fontPath);
        }
    }

    static final class LeaveConfirmListener implements ConfirmDialogListener {
        final BackgroundActivity activity;

        LeaveConfirmListener(BackgroundActivity backgroundActivity) {
            this.activity = backgroundActivity;
        }

        @Override
        public final void onButtonClick(int i) {
            // Only the positive button leaves; any other button closes the dialog and keeps
            // editing.
            if (i == DialogInterface.BUTTON_POSITIVE) {
                this.activity.clearWorkspace();
                this.activity.closeEditor();
            }
        }
    }

    static final class InterstitialListener extends AdListener {
        final BackgroundActivity activity;

        InterstitialListener(BackgroundActivity backgroundActivity) {
            this.activity = backgroundActivity;
        }

        @Override
        public final void onAdClosed() {
            // Closing the ad is what lets a save that showed the ad go on to write the image.
            super.onAdClosed();
            this.activity.continueAfterAd();
        }

        @Override
        public final void onAdLoaded() {
            super.onAdLoaded();
        }
    }

    static final class DeleteConfirmListener implements ConfirmDialogListener {
        final View view;
        final BackgroundActivity activity;

        DeleteConfirmListener(BackgroundActivity backgroundActivity, View view) {
            this.activity = backgroundActivity;
            this.view = view;
        }

        @Override
        public final void onButtonClick(int i) {
            if (i == DialogInterface.BUTTON_POSITIVE) {
                // The view passed in is removed; the list entry removed is the one matching
                // selectedSampleId at the moment of confirming.
                this.activity.sampleContainer.removeView(this.view);
                // Once no photo remains, the photo option views are hidden again.
                if (this.activity.sampleContainer.getChildCount() == 0) {
                    this.activity.sampleOptionsView.setVisibility(View.GONE);
                    this.activity.sampleSeparatorView.setVisibility(View.GONE);
                    this.activity.sampleActionsView.setVisibility(View.GONE);
                }
                Iterator it = this.activity.sampleImgPathList.iterator();
                while (it.hasNext()) {
                    SampleImage sampleImage = (SampleImage) it.next();
                    if (sampleImage.id == this.activity.selectedSampleId) {
                        // Removing while iterating is followed at once by break, so the iterator
                        // is not used again.
                        this.activity.sampleImgPathList.remove(sampleImage);
                        break;
                    }
                }
            }
        }
    }

    static final class WorkspaceTapListener extends GestureDetector.SimpleOnGestureListener {
        final BackgroundActivity activity;

        WorkspaceTapListener(BackgroundActivity backgroundActivity) {
            this.activity = backgroundActivity;
        }

        @Override
        public final boolean onSingleTapConfirmed(MotionEvent motionEvent) {
            // Any tap on the workspace hides the text options and, when stickers exist, their
            // borders.
            this.activity.hideTextOptions();
            if (this.activity.stickerView.getStickerCount() > 0) {
                this.activity.stickerView.setBordersHidden(true);
            }
            // Returning false leaves the event unconsumed.
            return false;
        }
    }

    static final class WorkspaceTouchListener implements View.OnTouchListener {
        final GestureDetector.SimpleOnGestureListener gestureListener;
        final BackgroundActivity activity;

        WorkspaceTouchListener(BackgroundActivity backgroundActivity, GestureDetector.SimpleOnGestureListener simpleOnGestureListener) {
            this.activity = backgroundActivity;
            this.gestureListener = simpleOnGestureListener;
        }

        @Override
        public final boolean onTouch(View view, MotionEvent motionEvent) {
            // Every touch event, whatever its action, is passed on without a GestureDetector, so
            // the options are hidden as soon as the workspace is touched.
            this.gestureListener.onSingleTapConfirmed(motionEvent);
            // False lets the workspace go on with its own handling of the touch.
            return false;
        }
    }

    static final class StickerListener implements StickerView.OnStickerOperationListener {
        final BackgroundActivity activity;

        StickerListener(BackgroundActivity backgroundActivity) {
            this.activity = backgroundActivity;
        }

        @Override
        public final void onStickerClicked(@NonNull StickerItem stickerItem) {
            // A tapped sticker gets its borders back; text stickers also bring up the text options
            // with their font marked.
            this.activity.stickerView.setBordersHidden(false);
            if (stickerItem instanceof TextStickerItem) {
                this.activity.showTextOptions();
                this.activity.updateTextOptions();
                return;
            }
            this.activity.hideTextOptions();
        }

        @Override
        public final void onStickerDoubleTapped(@NonNull StickerItem stickerItem) {
            try {
                if (stickerItem instanceof TextStickerItem) {
                    // The flag makes the dialog's result replace this sticker's text in setText
                    // instead of adding a new sticker.
                    this.activity.isEditingText = true;
                    this.activity.openTextEditor(stickerItem.getText());
                    return;
                }
                Toast.makeText(this.activity.getApplicationContext(), "Please Select Text", Toast.LENGTH_LONG).show();
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }

        @Override
        public final void onStickerDeleted() {
            // The text options are hidden only once the last sticker is gone.
            if (this.activity.stickerView.getStickerCount() == 0) {
                this.activity.hideTextOptions();
            }
        }
    }

    static final class CompareLongClickListener implements View.OnLongClickListener {
        final BackgroundActivity activity;

        CompareLongClickListener(BackgroundActivity backgroundActivity) {
            this.activity = backgroundActivity;
        }

        @Override
        public final boolean onLongClick(View view) {
            try {
                View selectedView = this.activity.getSelectedView();
                if (selectedView != null && selectedView instanceof StickerImageView) {
                    // The cast assumes the photo's drawable is a BitmapDrawable; a missing
                    // drawable or bitmap leaves the long click unconsumed.
                    BitmapDrawable drawable = (BitmapDrawable) ((StickerImageView) selectedView).getDrawable();
                    if (drawable == null) {
                        return false;
                    }
                    Bitmap bitmap = drawable.getBitmap();
                    if (bitmap == null) {
                        return false;
                    }
                    // keep the edited bitmap and show the original one while pressed
                    this.activity.editedBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                    this.activity.isBtnLongClick = true;
                    ((StickerImageView) selectedView).setVisibility(View.GONE);
                    this.activity.compareImageView.setVisibility(View.VISIBLE);
                    this.activity.compareImageView.setImageBitmap(this.activity.originalBitmap);
                    // The selected view's transformation matrix is reused so the original is
                    // placed where the photo is.
                    this.activity.compareImageView.setImageMatrix(((StickerImageView) selectedView).getMatrix());
                }
            } catch (Throwable th) {
                th.printStackTrace();
            }
            // True consumes the long click, even when no photo is selected.
            return true;
        }
    }

    static final class CompareTouchListener implements View.OnTouchListener {
        final BackgroundActivity activity;

        CompareTouchListener(BackgroundActivity backgroundActivity) {
            this.activity = backgroundActivity;
        }

        @Override
        public final boolean onTouch(View view, MotionEvent motionEvent) {
            // on release after a long press, put the edited bitmap back
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                if (this.activity.isBtnLongClick) {
                    this.activity.isBtnLongClick = false;
                    if (this.activity.editedBitmap != null) {
                        View selectedView = this.activity.getSelectedView();
                        if (selectedView != null && selectedView instanceof StickerImageView) {
                            ((StickerImageView) selectedView).setImageBitmap(this.activity.editedBitmap);
                            this.activity.compareImageView.setVisibility(View.GONE);
                            ((StickerImageView) selectedView).setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
            // False leaves the event unconsumed so the button still detects the long click.
            return false;
        }
    }
}
