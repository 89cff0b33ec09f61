/*
 * Holds a list of stickers, each carrying its own matrix, and draws them in list order so later
 * ones lie on top; the selected one (current) gets a white border and a red delete mark at its
 * first corner. onTouchEvent turns a down into either a delete or a selection from the top, a
 * single-finger move past the touch slop into a translation, a second finger into pinch scaling
 * around the midpoint, and a still up into a click or double-tap callback. addSticker positions
 * new stickers through place, deferring it with post until the view has a width.
 */
package com.bg.birthdayframes.ui.view.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;

import unnamed.StickerItem;

/**
 * Draws its stickers in the order added. A tap selects the topmost sticker under it (its border
 * shows), a drag moves it, a pinch scales it; the round mark at the top-left corner of the
 * selected sticker's border deletes it. Touches that hit no sticker are not consumed, so they
 * reach the views below.
 */
public class StickerView extends FrameLayout {
    /**
     * Index 0 is drawn first and hit-tested last.
     */
    private final ArrayList<StickerItem> stickers = new ArrayList<>();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float markRadius;
    private final int touchSlop;
    private StickerItem current;
    private OnStickerOperationListener listener;
    /**
     * While set, the border and mark are not drawn and a down near the mark does not delete.
     */
    private boolean bordersHidden;
    /**
     * True once the gesture counts as a drag or pinch; it suppresses the tap callbacks on up and,
     * once set, lets later moves translate without the slop check.
     */
    private boolean moved;
    /**
     * Last pointer position and two-finger spacing; moves and scales are applied as deltas from
     * these.
     */
    private float lastX, lastY, lastDist;
    /**
     * With lastTapped, lets a second tap on the same sticker within the double-tap timeout be
     * reported as a double tap.
     */
    private long lastTapTime;
    private StickerItem lastTapped;

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // FrameLayout skips onDraw by default; without this the stickers would not be drawn.
        setWillNotDraw(false);
        markRadius = 12 * getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        borderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setOnStickerOperationListener(OnStickerOperationListener listener) {
        this.listener = listener;
    }

    public int getStickerCount() {
        return stickers.size();
    }

    public StickerItem getCurrentSticker() {
        return current;
    }

    public void setBordersHidden(boolean hidden) {
        bordersHidden = hidden;
        invalidate();
    }

    /** Adds the sticker in the middle of the view, at most half its width, and selects it. */
    public void addSticker(StickerItem sticker) {
        stickers.add(sticker);
        current = sticker;
        // A newly added sticker always shows its border, even after setBordersHidden(true).
        bordersHidden = false;
        if (getWidth() == 0) {
            // not laid out yet: place it once the view has its size
            post(() -> place(sticker));
        } else {
            place(sticker);
        }
    }

    private void place(StickerItem sticker) {
        // Scales down only, to at most half the view width: a 600px-wide sticker in a 1000px view
        // gets 500/600, about 0.83, while a 300px one keeps 1.
        float scale = Math.min(1f, getWidth() / 2f / sticker.getWidth());
        sticker.matrix.setScale(scale, scale);
        // The translation comes after the scale, so it centres using the scaled size: with view
        // width 1000 and scaled width 500 the left edge lands at 250.
        sticker.matrix.postTranslate((getWidth() - sticker.getWidth() * scale) / 2, (getHeight() - sticker.getHeight() * scale) / 2);
        invalidate();
    }

    public void removeAllStickers() {
        stickers.clear();
        current = null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (StickerItem sticker : stickers) {
            canvas.save();
            // Each sticker draws in its own coordinates; concat maps them to the view, and
            // save/restore keep one sticker's matrix from affecting the next.
            canvas.concat(sticker.matrix);
            sticker.draw(canvas);
            canvas.restore();
        }
        if (current != null && !bordersHidden) {
            // The corners are read as four x,y pairs; the loop joins each corner to the next, and
            // % 8 wraps the fourth back to the first.
            float[] c = current.getCorners();
            borderPaint.setColor(Color.WHITE);
            for (int i = 0; i < 8; i += 2) {
                canvas.drawLine(c[i], c[i + 1], c[(i + 2) % 8], c[(i + 3) % 8], borderPaint);
            }
            borderPaint.setColor(Color.RED);
            canvas.drawCircle(c[0], c[1], markRadius, borderPaint);
            borderPaint.setColor(Color.WHITE);
            // The two diagonals of a square with half-side d draw an X inside the red circle.
            float d = markRadius / 2;
            canvas.drawLine(c[0] - d, c[1] - d, c[0] + d, c[1] + d, borderPaint);
            canvas.drawLine(c[0] - d, c[1] + d, c[0] + d, c[1] - d, borderPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A down within 1.5 times the mark radius of the first corner deletes the selected
                // sticker and consumes the gesture before any new selection happens.
                if (current != null && !bordersHidden) {
                    float[] c = current.getCorners();
                    if (Math.hypot(x - c[0], y - c[1]) <= markRadius * 1.5f) {
                        stickers.remove(current);
                        current = null;
                        invalidate();
                        if (listener != null) {
                            listener.onStickerDeleted();
                        }
                        return true;
                    }
                }
                // Selection is redone on every down: walking from the end picks the topmost
                // sticker containing the point, and a miss clears the selection.
                current = null;
                for (int i = stickers.size() - 1; i >= 0 && current == null; i--) {
                    if (stickers.get(i).contains(x, y)) {
                        current = stickers.get(i);
                    }
                }
                invalidate();
                moved = false;
                lastX = x;
                lastY = y;
                // Returning false on a miss lets the touch reach views below, and no further
                // events of this gesture arrive here.
                return current != null;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger starts a pinch; setting moved keeps the later up from counting
                // as a tap.
                lastDist = spacing(event);
                moved = true;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (current == null) {
                    return false;
                }
                if (event.getPointerCount() > 1) {
                    float dist = spacing(event);
                    // A spacing of 0 would divide by zero, so that move only records it. Otherwise
                    // the factor is new over old spacing, e.g. 300 to 330px gives 1.1, about the
                    // first two pointers' midpoint.
                    if (lastDist > 0) {
                        current.matrix.postScale(dist / lastDist, dist / lastDist, (x + event.getX(1)) / 2, (y + event.getY(1)) / 2);
                    }
                    lastDist = dist;
                } else if (moved || Math.hypot(x - lastX, y - lastY) > touchSlop) {
                    current.matrix.postTranslate(x - lastX, y - lastY);
                    moved = true;
                }
                // Before the slop is passed lastX/lastY stay at the down point, so the slop
                // distance is measured from there.
                if (moved) {
                    lastX = x;
                    lastY = y;
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                // the pointer left down may be another one: start the drag again from it
                lastX = event.getX(event.getActionIndex() == 0 ? 1 : 0);
                lastY = event.getY(event.getActionIndex() == 0 ? 1 : 0);
                return true;
            case MotionEvent.ACTION_UP:
                // Only a gesture that never dragged or pinched counts as a tap, and only with a
                // selected sticker and a listener.
                if (current != null && !moved && listener != null) {
                    if (current == lastTapped && event.getEventTime() - lastTapTime < ViewConfiguration.getDoubleTapTimeout()) {
                        // Clearing lastTapped makes a third quick tap a plain click rather than
                        // another double tap.
                        lastTapped = null;
                        listener.onStickerDoubleTapped(current);
                    } else {
                        lastTapped = current;
                        lastTapTime = event.getEventTime();
                        listener.onStickerClicked(current);
                    }
                }
                return true;
            default:
                // Other actions, such as cancel, are consumed only while a sticker is selected.
                return current != null;
        }
    }

    private static float spacing(MotionEvent event) {
        // Distance between the first two pointers; it is called only on paths where a second
        // pointer is down.
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    public interface OnStickerOperationListener {
        void onStickerClicked(@NonNull StickerItem stickerItem);

        void onStickerDoubleTapped(@NonNull StickerItem stickerItem);

        void onStickerDeleted();
    }
}
