/*
 * Lets the user pick one of eighteen image filters for a photo and save the filtered result.
 * onCreate decodes the photo from the img_file_path extra at screen width into a GPUImageView,
 * builds a strip of filter buttons, and starts a HandlerThread. Each tap posts message 1001 with
 * the button's index; handleMessage, running on that thread, turns the index into a ModuleBase
 * from ModuleFactory and sets it on the preview. The done item captures the rendered frame from
 * the GL surface, SaveBitmapTask writes it as a PNG in the background, and the new path goes back
 * to the caller as the result before the input file is deleted. isSaving swaps the done item for a
 * loader while a save runs.
 */
package com.bg.birthdayframes.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Animatable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bg.familyframes.R;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.nio.IntBuffer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.Semaphore;

import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.GPUImageView$1;

import unnamed.AdManager;
import unnamed.BitmapLoader;
import unnamed.FilterItem;
import unnamed.FullscreenActivity;
import unnamed.ImageFileUtils;
import unnamed.ImageRenderer;
import unnamed.ModuleBase;
import unnamed.ModuleFactory;
import unnamed.RunnableQueue;
import unnamed.SystemUiUtils;

public class FilterActivity extends FullscreenActivity implements Handler.Callback {
    private ImageView        backButton;
    private GPUImageView     previewView;
    private Bitmap           previewBitmap = null;
    /**
     * Screen width in pixels. onCreate sets it before loadPreview uses it as the target decode
     * width.
     */
    private int previewWidth  = 0;
    /**
     * Index of the filter currently applied. handleMessage writes it on the filter thread and the
     * button listeners compare against it on the UI thread. It starts at 0, so tapping the first
     * button before any other does nothing.
     */
    int filterIndex;
    /**
     * Bound to filterThread's looper in onCreate, so its messages reach handleMessage off the UI
     * thread.
     */
    Handler filterHandler;
    private LinearLayout filterContainer;
    HandlerThread filterThread;
    private String  imagePath;
    /**
     * True from the done tap until SaveBitmapTask finishes; onPrepareOptionsMenu reads it to pick
     * the visible menu item.
     */
    private boolean isSaving = false;
    private ArrayList<FilterItem> filters;
    private Toolbar               toolbar;

    final class SaveBitmapTask extends AsyncTask {

        @Override
        protected final Object doInBackground(Object[] objArr) {
            Bitmap[] bitmapArr = (Bitmap[]) objArr;
            // Saves the first bitmap passed to execute as a PNG in a BirthdayFrames folder. The
            // file name is built from the current time as day, month and year, then hour, minute
            // and second. onPostExecute treats a null or empty returned path as failure.
            return ImageFileUtils.saveBitmap(FilterActivity.this, bitmapArr[0], "BirthdayFrames", "BirthdayFrames_" + new SimpleDateFormat("ddMMyyyy_HHmmss", Locale.getDefault()).format(new Date()), Bitmap.CompressFormat.PNG);
        }

        @Override
        protected final void onPostExecute(Object obj) {
            String str = (String) obj;
            super.onPostExecute(str);
            // Runs on the UI thread. The flag is cleared and the menu refreshed before either
            // outcome, so done reappears even when the save fails.
            FilterActivity.this.isSaving = false;
            FilterActivity.this.supportInvalidateOptionsMenu();
            if (str == null || str.length() <= 0) {
                Snackbar.make(FilterActivity.this.previewView, R.string.err_save_img, Snackbar.LENGTH_LONG).show();
                return;
            }
            Activity activity = FilterActivity.this;
            if (activity != null) {
                Intent intent = new Intent(activity, BackgroundActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("img_file_path", str);
                intent.putExtras(bundle);
                // -1 is RESULT_OK, and the caller receives the saved PNG's path under
                // img_file_path.
                activity.setResult(-1, intent);
                FilterActivity.this.finish();
                // The input image is deleted only after a successful save, once the result has
                // been set.
                ImageFileUtils.deleteFile(FilterActivity.this.imagePath);
            }
        }

        private SaveBitmapTask() {
        }

        SaveBitmapTask(byte marker) {
            this();
        }

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
        }
    }

    private void initFilters() {
        // Order matters. A filter's position in this list becomes its button's view id and the
        // index passed to ModuleFactory.getModule, so entry 0, labelled filter_normal, is index 0.
        this.filters = new ArrayList();
        this.filters.add(new FilterItem( R.drawable.ic_filter_amaro, getString( R.string.filter_normal)));
        this.filters.add(new FilterItem( R.drawable.ic_filter_amaro, getString( R.string.filter_amaro)));
        this.filters.add(new FilterItem( R.drawable.ic_filter_rise, getString( R.string.filter_rise)));
        this.filters.add(new FilterItem( R.drawable.ic_filter_hudson, getString( R.string.filter_hudson)));
        this.filters.add(new FilterItem( R.drawable.ic_filter_xproii, getString( R.string.filter_xproii)));
        this.filters.add(new FilterItem( R.drawable.ic_filter_sierra, getString( R.string.filter_sierra)));
        this.filters.add(new FilterItem( R.drawable.ic_filter_lomofi, getString( R.string.filter_lomo)));
        this.filters.add(new FilterItem( R.drawable.ic_filter_early_bird, getString( R.string.filter_earlybird)));
        this.filters.add(new FilterItem( R.drawable.ic_filter_sutro, getString( R.string.filter_sutro)));
        this.filters.add(new FilterItem( R.drawable.ic_filter_toaster, getString( R.string.filter_toaster)));
        this.filters.add(new FilterItem( R.drawable.ic_filter_branna, getString( R.string.filter_brannan)));
        this.filters.add(new FilterItem( R.drawable.ic_filter_inkwell, getString( R.string.filter_inkwell)));
        this.filters.add(new FilterItem( R.drawable.ic_filter_walden, getString( R.string.filter_walden)));
        this.filters.add(new FilterItem( R.drawable.ic_filter_hefe, getString( R.string.filter_hefe)));
        this.filters.add(new FilterItem( R.drawable.ic_filter_valencia, getString( R.string.filter_valencia)));
        this.filters.add(new FilterItem( R.drawable.ic_filter_nashville, getString( R.string.filter_nashville)));
        this.filters.add(new FilterItem( R.drawable.ic_filter_1977, getString( R.string.filter_1977)));
        this.filters.add(new FilterItem( R.drawable.ic_filter_loard_kelvin, getString( R.string.filter_lordkelvin)));
        try {
            // Clears any earlier strip, so calling this again does not duplicate buttons.
            this.filterContainer.removeAllViews();
        } catch (Throwable th) {
            th.printStackTrace();
        }
        for (int i = 0; i < this.filters.size(); i++) {
            // Each button is built inside its own try, so one failure skips only that filter.
            try {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
                final LinearLayout linearLayout = new LinearLayout(this);
                // Each button is a vertical column (1), centred (17), sized wrap-content (-2),
                // with the icon above a one-line italic (style 2) label cut with an ellipsis.
                linearLayout.setOrientation(1);
                linearLayout.setLayoutParams(layoutParams);
                linearLayout.setGravity(17);
                linearLayout.setPadding(10, 0, 10, 0);
                LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(getResources().getDimensionPixelSize( R.dimen.bgchanger_menu_img_dim), getResources().getDimensionPixelSize( R.dimen.bgchanger_menu_img_dim));
                layoutParams2.bottomMargin = 2;
                ImageView imageView = new ImageView(this);
                imageView.setLayoutParams(layoutParams2);
                imageView.setImageResource(((FilterItem) this.filters.get(i)).iconRes);
                LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(-2, -2);
                layoutParams3.gravity = 17;
                TextView textView = new TextView(this);
                textView.setTextColor(ContextCompat.getColor(this, R.color.color_app_font_primary));
                textView.setText(((FilterItem) this.filters.get(i)).label);
                textView.setTextSize(8.0f);
                textView.setTypeface(null, 2);
                textView.setMaxLines(1);
                textView.setEllipsize(TextUtils.TruncateAt.END);
                textView.setLayoutParams(layoutParams3);
                linearLayout.addView(imageView);
                linearLayout.addView(textView);
                // The index is stored as the view id and read back in the click listener below.
                linearLayout.setId(i);
                this.filterContainer.addView(linearLayout);
                linearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        // Repeated taps on the filter already applied are ignored. The listener
                        // only runs once onCreate has created filterHandler, which happens after
                        // initFilters returns.
                        if (linearLayout.getId() != FilterActivity.this.filterIndex) {
                            new StringBuilder("Filter applied -> ").append(linearLayout.getId());
                            // Dropping a pending 1001 message means a quick run of taps applies
                            // only the last choice, not each one in turn.
                            FilterActivity.this.filterHandler.removeMessages(1001);
                            Message obtainMessage = FilterActivity.this.filterHandler.obtainMessage(1001);
                            obtainMessage.arg1 = linearLayout.getId();
                            FilterActivity.this.filterHandler.sendMessage(obtainMessage);
                        }
                    }
                });
            } catch (Throwable th2) {
                th2.printStackTrace();
            }
        }
    }

    private boolean loadPreview(String str) {
        boolean z = false;
        // Cleared first, so a failed load leaves null for onCreate to check.
        this.previewBitmap = null;
        // Returns true only when the file exists and decodes to a non-null bitmap that is then set
        // on the preview. Any exception is logged and gives false.
        if (str != null && new File(str).exists()) {
            try {
                this.previewBitmap = new BitmapLoader(getApplicationContext()).loadBitmap(str, this.previewWidth);
                if (this.previewBitmap != null) {
                    this.previewView.setImage(this.previewBitmap);
                    z = true;
                }
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
        return z;
    }

    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case 1001:
                // Runs on filterThread. filterIndex is updated before the module lookup, so it
                // records the tap even when getModule returns null or throws and the preview keeps
                // its old filter.
                this.filterIndex = message.arg1;
                try {
                    ModuleBase module = ModuleFactory.getModule(this, this.filterIndex);
                    if (module != null) {
                        this.previewView.setFilter(module);
                    }
                    break;
                } catch (Throwable th) {
                    th.printStackTrace();
                    break;
                }
            default:
                break;
        }
        // Returning true marks every message as handled.
        return true;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView( R.layout.activity_filter);
        this.previewView = (GPUImageView) findViewById( R.id.previewImg);
        this.backButton = (ImageView) findViewById( R.id.btnBackFilter);
        this.filterContainer = (LinearLayout) findViewById(R.id.filterContainer);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            this.imagePath = extras.getString("img_file_path");
        }
        new StringBuilder("\tPATH_EDITED_IMG: ").append(this.imagePath);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        this.previewWidth = displayMetrics.widthPixels;
        AdView adView = (AdView) findViewById( R.id.adView);
        new AdManager(this).loadBanner(adView);
        if (this.toolbar == null) {
            this.toolbar = (Toolbar) findViewById( R.id.toolbar);
            toolbar.setTitle("");
            setSupportActionBar(this.toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayShowHomeEnabled(false);
            }
        }
        if (this.imagePath != null && this.imagePath.length() > 0) {
            if (!loadPreview(this.imagePath.replace("file://", ""))) {
                Snackbar.make(this.previewView, R.string.err_process_img, Snackbar.LENGTH_LONG).show();
                try {
                    // When the load fails, the bundled app_img_loader drawable is decoded into
                    // previewBitmap, though it is not set on the preview view. The activity closes
                    // only if this decode also fails.
                    this.previewBitmap = BitmapFactory.decodeResource(getResources(),  R.drawable.app_img_loader);
                } catch (Throwable th) {
                    th.printStackTrace();
                    this.previewBitmap = null;
                }
            }
            // A null or empty path skips this block entirely, so the activity stays open with no
            // image loaded.
            if (this.previewBitmap == null) {
                Toast.makeText(this,  R.string.err_process_img, Toast.LENGTH_LONG).show();
                finish();
            }
        }
        initFilters();
        this.filterThread = new HandlerThread("filter");
        this.filterThread.start();
        // Passing this as the callback sends every filter message to handleMessage on the new
        // thread.
        this.filterHandler = new Handler(this.filterThread.getLooper(), this);
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                FilterActivity.this.finish();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate( R.menu.menu_library, menu);
        if (Build.VERSION.SDK_INT >= 21) {
            ((Animatable) menu.findItem( R.id.menu_loader).getIcon()).start();
        }
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.filterThread != null) {
            // quit() stops the looper and discards filter messages still waiting.
            this.filterThread.quit();
        }
        // ModuleFactory.modules is static and outlives the activity, so each cached module is
        // released and its slot cleared. A failing release is ignored so the remaining modules are
        // still freed.
        if (ModuleFactory.modules != null) {
            for (int i = 0; i < ModuleFactory.modules.length; i++) {
                try {
                    if (ModuleFactory.modules[i] != null) {
                        ModuleFactory.modules[i].release();
                        ModuleFactory.modules[i] = null;
                    }
                } catch (Throwable th) {
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.menu_done:
                // Set before the capture, so the refreshed menu shows the loader while the UI
                // thread waits below.
                this.isSaving = true;
                supportInvalidateOptionsMenu();
                try {
                    // Read the rendered frame back from the GL thread
                    GPUImageView gpuImageView = this.previewView;
                    // With zero permits, acquire() below waits until a permit is released.
                    // captureTask is the only other holder of this semaphore.
                    Semaphore semaphore = new Semaphore(0);
                    int measuredWidth = gpuImageView.mGLSurfaceView.getMeasuredWidth();
                    int measuredHeight = gpuImageView.mGLSurfaceView.getMeasuredHeight();
                    // One int per surface pixel: a 1080 by 1920 surface needs 2,073,600 ints,
                    // about 8 MB.
                    int[] pixels = new int[measuredWidth * measuredHeight];
                    ImageRenderer imageRenderer = gpuImageView.mGPUImage;
                    GPUImageView$1 captureTask = new GPUImageView$1(gpuImageView, measuredWidth, measuredHeight, pixels, semaphore);
                    RunnableQueue taskQueue = imageRenderer.taskQueue;
                    // The list is locked while adding, so the add does not interleave with other
                    // users of the renderer's task list.
                    synchronized (taskQueue.tasks) {
                        taskQueue.tasks.add(captureTask);
                    }
                    // requestRender asks the GL thread to draw a frame, which is when queued
                    // renderer tasks get their chance to run.
                    gpuImageView.mGLSurfaceView.requestRender();
                    semaphore.acquire();
                    // The bitmap has the surface's size and the ARGB_8888 layout, so the pixel
                    // array fills it exactly.
                    Bitmap currentBitmap = Bitmap.createBitmap(measuredWidth, measuredHeight, Bitmap.Config.ARGB_8888);
                    currentBitmap.copyPixelsFromBuffer(IntBuffer.wrap(pixels));
                    if (currentBitmap != null) {
                        // Saving is handed to SaveBitmapTask so the file write runs off the UI
                        // thread.
                        new SaveBitmapTask().execute(new Bitmap[] { currentBitmap });
                        break;
                    }
                    Snackbar.make(this.previewView,  R.string.err_process_img, Snackbar.LENGTH_LONG).show();
                    break;
                } catch (Throwable th) {
                    th.printStackTrace();
                    this.isSaving = false;
                    supportInvalidateOptionsMenu();
                    Snackbar.make(this.previewView,  R.string.err_process_img, Snackbar.LENGTH_LONG).show();
                    break;
                }
        }
        // Every item, including unhandled ones, is reported as consumed without calling super.
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        new StringBuilder("Loader: ").append(this.isSaving);
        // Exactly one of done and loader is visible, following isSaving.
        menu.findItem( R.id.menu_done).setVisible(!this.isSaving);
        menu.findItem( R.id.menu_loader).setVisible(this.isSaving);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onResume() {
        super.onResume();
        SystemUiUtils.enterImmersiveMode(this);
    }
}
