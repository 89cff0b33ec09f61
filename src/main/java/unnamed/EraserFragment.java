/*
 * Hosts a view that draws a loaded picture scaled to fit and erases it along finger strokes,
 * keeping finished strokes as paths in picture coordinates for undo and redo. The fragment is
 * retained, so onCreateView can rebuild the view around the old bitmap and stroke lists after the
 * activity is recreated, and onViewCreated registers the fragment as the activity's editor. Undo
 * and redo move the last path between the two lists and refresh the activity's buttons through
 * updateButtons. SaveTask renders the erased picture at full size on the main thread, writes it as
 * PNG in the background and returns its path as the activity result.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.bg.birthdayframes.ui.activity.EraserActivity;
import com.bg.familyframes.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Shows the picture at img_file_path; each finger stroke erases (makes transparent) what it covers.
 * It is the host's editor: onShow undoes the last stroke, onHide redoes it.
 */
public final class EraserFragment extends Fragment implements VisibilityCallback {
    /**
     * Reset to false by SaveTask.onPostExecute whatever the outcome, even when the activity is
     * gone.
     */
    public static boolean isProcessing = false;
    private EraseView eraseView;

    public static EraserFragment create(Bundle bundle) {
        EraserFragment fragment = new EraserFragment();
        fragment.setArguments(bundle);
        // Retaining keeps eraseView across configuration changes, which onCreateView relies on.
        fragment.setRetainInstance(true);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept across a recreation of the activity: the picture and its strokes stay.
        EraseView kept = eraseView;
        // Loaded as FilterActivity loads its preview: the screen width is the target size.
        Bitmap bitmap = kept != null ? kept.bitmap : new BitmapLoader(getActivity()).loadBitmap(getArguments().getString("img_file_path"), getResources().getDisplayMetrics().widthPixels);
        // A new view is always made, because the old one was built with the previous activity;
        // only its bitmap and strokes carry over.
        eraseView = new EraseView(this, bitmap);
        if (kept != null) {
            // The paths are copied into the new lists, so undo and redo state survives the
            // rebuild.
            eraseView.strokes.addAll(kept.strokes);
            eraseView.undone.addAll(kept.undone);
        }
        return eraseView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((EraserActivity) getActivity()).editor = this;
        updateButtons();
    }

    // Undo: the last stroke moves to the redo list.
    @Override
    public final void onShow() {
        move(eraseView.strokes, eraseView.undone);
    }

    // Redo: the last undone stroke comes back.
    @Override
    public final void onHide() {
        move(eraseView.undone, eraseView.strokes);
    }

    private void move(ArrayList<Path> from, ArrayList<Path> to) {
        if (!from.isEmpty()) {
            // Taking from the end makes undo and redo last-in-first-out: after strokes A, B, C,
            // two undos leave strokes [A] and undone [C, B], and one redo brings back B.
            to.add(from.remove(from.size() - 1));
            eraseView.invalidate();
        }
        // Runs even when the list was empty, so the buttons always match the lists.
        updateButtons();
    }

    final void updateButtons() {
        EraserActivity activity = (EraserActivity) getActivity();
        // A detached fragment has no activity to update.
        if (activity == null) {
            return;
        }
        int undo = eraseView.strokes.size();
        int redo = eraseView.undone.size();
        // Half alpha marks an empty list, so that button looks disabled.
        activity.setUndoAlpha(undo == 0 ? 0.5f : 1.0f);
        activity.setRedoAlpha(redo == 0 ? 0.5f : 1.0f);
        activity.updateCounts(undo, redo);
    }

    public final class SaveTask extends AsyncTask<Void, Void, String> {
        private Bitmap erased;

        public SaveTask(byte marker) {
        }

        @Override
        protected final void onPreExecute() {
            // Rendering here on the main thread keeps it from running while touch handling changes
            // the stroke lists.
            erased = eraseView.erased();
        }

        @Override
        protected final String doInBackground(Void... voids) {
            // The name is the prefix plus day, month, year, hour, minute and second from the
            // pattern; a null path is handled in onPostExecute as a failed save.
            return ImageFileUtils.saveBitmap(getActivity(), erased, "BirthdayFrames", "BirthdayFrames_" + new SimpleDateFormat("ddMMyyyy_HHmmss", Locale.getDefault()).format(new Date()), Bitmap.CompressFormat.PNG);
        }

        @Override
        protected final void onPostExecute(String path) {
            isProcessing = false;
            EraserActivity activity = (EraserActivity) getActivity();
            if (activity == null) {
                return;
            }
            activity.supportInvalidateOptionsMenu();
            if (path == null) {
                Toast.makeText(activity, R.string.err_save_img, Toast.LENGTH_SHORT).show();
                return;
            }
            // The saved file's path goes back under the same img_file_path key the picture came in
            // with.
            activity.setResult(Activity.RESULT_OK, new Intent().putExtra("img_file_path", path));
            activity.finish();
        }
    }

    /**
     * Draws the picture fitted to the view. Strokes are kept in picture coordinates and drawn with
     * CLEAR over it; strokes holds the undoable ones, undone the redoable ones.
     */
    static final class EraseView extends View {
        final ArrayList<Path> strokes = new ArrayList<>();
        final ArrayList<Path> undone = new ArrayList<>();
        private final EraserFragment fragment;
        private final Bitmap bitmap;
        private final Matrix matrix = new Matrix();
        private final Matrix inverse = new Matrix();
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private Path stroke;

        EraseView(EraserFragment fragment, Bitmap bitmap) {
            super(fragment.getActivity());
            this.fragment = fragment;
            this.bitmap = bitmap;
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
            // CLEAR makes every pixel the stroke covers fully transparent inside the layer instead
            // of painting a colour.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldW, int oldH) {
            if (bitmap != null) {
                // Fits the picture inside the view, centred and keeping its aspect ratio.
                matrix.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), new RectF(0, 0, w, h), Matrix.ScaleToFit.CENTER);
                // The inverse maps touches into picture pixels and scales the brush: at a fit
                // scale of 0.5, a 90px brush on screen becomes 180px in the picture.
                matrix.invert(inverse);
                // A 30dp brush on screen.
                paint.setStrokeWidth(inverse.mapRadius(30 * getResources().getDisplayMetrics().density));
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (bitmap != null) {
                canvas.concat(matrix);
                drawErased(canvas);
            }
        }

        private void drawErased(Canvas canvas) {
            // The offscreen layer confines CLEAR to the picture; without it the strokes would also
            // clear whatever is already drawn beneath the view.
            int layer = canvas.saveLayer(0, 0, bitmap.getWidth(), bitmap.getHeight(), null);
            canvas.drawBitmap(bitmap, 0, 0, null);
            for (Path path : strokes) {
                canvas.drawPath(path, paint);
            }
            if (stroke != null) {
                // The stroke in progress is drawn too, so erasing shows while the finger moves.
                canvas.drawPath(stroke, paint);
            }
            canvas.restoreToCount(layer);
        }

        // The picture at its own size with the kept strokes erased; null when none was loaded.
        final Bitmap erased() {
            if (bitmap == null) {
                return null;
            }
            // ARGB_8888 keeps an alpha channel, so erased areas stay transparent in the saved PNG.
            Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            // Uses the same drawing as the screen but without the view matrix, so the output has
            // the picture's own resolution.
            drawErased(new Canvas(out));
            return out;
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            float[] point = {event.getX(), event.getY()};
            // Touch points are mapped into picture coordinates, so the paths stay valid when the
            // view size changes.
            inverse.mapPoints(point);
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    stroke = new Path();
                    stroke.moveTo(point[0], point[1]);
                    break;
                case MotionEvent.ACTION_MOVE:
                case MotionEvent.ACTION_UP:
                    // A move or up with no stroke in progress, as after a cancel, is ignored.
                    if (stroke == null) {
                        break;
                    }
                    stroke.lineTo(point[0], point[1]);
                    if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                        // A finished stroke is undoable, and a new stroke drops what was undone.
                        strokes.add(stroke);
                        undone.clear();
                        stroke = null;
                        fragment.updateButtons();
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    // A cancelled stroke is dropped, leaving both lists unchanged.
                    stroke = null;
                    break;
            }
            invalidate();
            // Consumes every event so the view keeps receiving the whole gesture.
            return true;
        }
    }

    /** The eraser's leave dialog: yes finishes the activity, no keeps it. */
    public static final class LeaveConfirmListener implements ConfirmDialogListener {
        final EraserFragment fragment;

        public LeaveConfirmListener(EraserFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public final void onButtonClick(int which) {
            // Only the positive button acts; negative and neutral leave the screen open.
            if (which == DialogInterface.BUTTON_POSITIVE) {
                fragment.getActivity().finish();
            }
        }
    }
}
