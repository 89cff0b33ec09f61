package unnamed;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Holds one of the user's photos at its bitmap size. A touch clicks it (selects it), a drag moves
 * it and a pinch scales it; both go into the view's own matrix (translation and scale about its
 * top-left corner), so getMatrix() places the photo.
 */
public class StickerImageView extends ImageView {
    private float lastX, lastY, lastDist;

    public StickerImageView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_XY);
        setPivotX(0);
        setPivotY(0);
    }

    /** Scales the photo to fit a width x height area and centres it there. */
    public final void fitInto(int width, int height) {
        float scale = Math.min((float) width / getLayoutParams().width, (float) height / getLayoutParams().height);
        setScaleX(scale);
        setScaleY(scale);
        setTranslationX((width - getLayoutParams().width * scale) / 2);
        setTranslationY((height - getLayoutParams().height * scale) / 2);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                performClick();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                lastDist = spacing(event);
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1) {
                    float dist = spacing(event);
                    if (lastDist > 0) {
                        // scale about the middle of the two fingers (in the parent's coordinates)
                        float f = dist / lastDist;
                        float midX = getTranslationX() + (event.getX(0) + event.getX(1)) / 2 * getScaleX();
                        float midY = getTranslationY() + (event.getY(0) + event.getY(1)) / 2 * getScaleY();
                        setTranslationX(midX - (midX - getTranslationX()) * f);
                        setTranslationY(midY - (midY - getTranslationY()) * f);
                        setScaleX(getScaleX() * f);
                        setScaleY(getScaleY() * f);
                    }
                    lastDist = dist;
                } else {
                    setTranslationX(getTranslationX() + event.getRawX() - lastX);
                    setTranslationY(getTranslationY() + event.getRawY() - lastY);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                if (event.getActionIndex() == 0) {
                    // the drag goes on with the second finger: start it from there
                    lastX = event.getRawX() + (event.getX(1) - event.getX(0)) * getScaleX();
                    lastY = event.getRawY() + (event.getY(1) - event.getY(0)) * getScaleY();
                    return true;
                }
                break;
            default:
                break;
        }
        lastX = event.getRawX();
        lastY = event.getRawY();
        return true;
    }

    /** The distance of the first two fingers in the parent's scale. */
    private float spacing(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1)) * getScaleX();
    }
}
