/*
 * Shows content in a translucent Dialog as a balloon pointing at an anchor view: a triangle image
 * sits on the anchor's edge and the content layout is placed beside it. The constructor inflates
 * the layout and registers a global layout listener that repositions the triangle and the content
 * on each layout pass. It then builds the Dialog and applies defaults through the chainable
 * setters. anchorTo stores the anchor's screen point in anchorLocation, which the listener reads.
 * A touch on the outside background either plays the hide animators and dismisses through
 * DismissAnimatorListener, or dismisses at once.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RotateDrawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bg.familyframes.R;

import java.util.ArrayList;
import java.util.List;

public final class BalloonDialog {
    // Placement of the content relative to the anchor
    final int POSITION_ABOVE = 0;
    final int POSITION_BELOW = 1;
    final int POSITION_LEFT = 2;
    final int POSITION_RIGHT = 3;

    /**
     * Five density-independent pixels converted to pixels with the system display metrics; at
     * density 2.0 this gives 10 px.
     */
    public int arrowSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, Resources.getSystem().getDisplayMetrics());
    public Dialog dialog;

    public Context context;
    public View rootView;
    /**
     * Holds one of the POSITION_* values and selects both the triangle drawable and the
     * positioning branches in the layout listener.
     */
    int arrowSide;
    public int color;
    public AnimatorSet showAnimator;
    AnimatorSet hideAnimator;
    public List<Animator> showAnimators;
    List<Animator> hideAnimators;
    /**
     * Screen-coordinate point on the anchor edge that faces the content. It stays {0, 0} until a
     * non-null anchor is set, so the triangle is drawn at the top-left corner until then.
     */
    public int[] anchorLocation;
    /**
     * Read by the outside touch listener; only enableOutsideTouch sets it, to true.
     */
    boolean dismissOnTouch;
    public LinearLayout contentLayout;
    private RelativeLayout outsideBackground;
    private View anchor = null;
    ImageView triangleView;
    /**
     * Side margins in raw pixels, passed unchanged to setMargins.
     */
    private int marginLeft;
    private int marginRight;

    public BalloonDialog(Context context) {
        this.context = context;

        // Inflate the root view
        Activity activity = (Activity) this.context;
        LayoutInflater inflater = activity.getLayoutInflater();
        View rootView = inflater.inflate(R.layout.layout_dialog, null);
        // Widths and heights are only known after layout, so positioning runs in this listener. It
        // runs again on every layout pass, which lets it follow changes in the content's size.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public final void onGlobalLayout() {
                final BalloonDialog balloon = BalloonDialog.this;

                int[] anchorPos = anchorLocation;
                // anchorLocation is in screen coordinates, but when the window is not fullscreen
                // the dialog's content starts below the status bar. The status bar height is
                // therefore subtracted from every Y value.
                final float extraSpaceY = balloon.isFullscreen() ? 0 : balloon.getStatusBarHeight();

                // Centres the triangle on the anchor point. For an anchor point (300, 500), a
                // 20×20 triangle and a 48 px status bar, the triangle lands at (290, 442).
                balloon.triangleView.setX(anchorPos[0] - balloon.triangleView.getWidth() / 2);
                balloon.triangleView.setY(anchorPos[1] - balloon.triangleView.getHeight() / 2 - extraSpaceY);

                switch (balloon.arrowSide) {
                    case POSITION_ABOVE:
                        // The content's bottom edge sits half a triangle above the anchor point,
                        // so the triangle's tip overlaps it.
                        balloon.contentLayout.setY(anchorPos[1] - balloon.contentLayout.getHeight() - extraSpaceY - (balloon.triangleView.getHeight() / 2));
                        break;
                    case POSITION_BELOW:
                        // The content's top edge goes half a triangle below the anchor point. In
                        // the example above, 500 − 10 − 48 + 20 = 462.
                        balloon.contentLayout.setY(anchorPos[1] - balloon.triangleView.getHeight() / 2 - extraSpaceY + (int) balloon.triangleView.getHeight());
                        break;
                    case POSITION_LEFT:
                        balloon.contentLayout.setX(anchorPos[0] - balloon.contentLayout.getWidth() - balloon.triangleView.getWidth() / 2);
                        break;
                    case POSITION_RIGHT:
                        balloon.contentLayout.setX(anchorPos[0] + +balloon.triangleView.getWidth() / 2);
                        break;
                }

                RelativeLayout.LayoutParams params;
                int whitespaceLeft;
                int whitespaceRight;
                int screenWidth;
                int x;
                int whitespaceTop;
                int whitespaceBottom;
                int screenHeight;
                int y;
                // This second pass moves the content along the other axis so that it stays on
                // screen within its margins.
                params = (RelativeLayout.LayoutParams) balloon.contentLayout.getLayoutParams();
                switch (balloon.arrowSide) {
                    case POSITION_ABOVE:
                    case POSITION_BELOW:
                        // x is the triangle's horizontal centre, which is the point the content
                        // should be centred on.
                        x = (int) (balloon.triangleView.getX() + balloon.triangleView.getWidth() / 2);
                        // Despite its name, this holds the content's width, not the screen's.
                        screenWidth = balloon.contentLayout.getWidth();
                        whitespaceRight = balloon.getScreenWidth() - x;
                        // Works out to x − leftMargin, the room between the left margin and the
                        // arrow.
                        whitespaceLeft = balloon.getScreenWidth() - whitespaceRight - params.leftMargin;
                        whitespaceRight = whitespaceRight - params.rightMargin;
                        // The content is centred on the arrow when half its width fits on both
                        // sides. Otherwise it is pinned to the margin of the side with less room.
                        // For a 1080 px screen, x = 100, margins of 12 and content 600 wide: the
                        // left room is 88 and the right room is 968, and 300 > 88, so x becomes
                        // 12.
                        if (screenWidth / 2 <= whitespaceLeft && screenWidth / 2 <= whitespaceRight)
                            x -= screenWidth / 2;
                        else if (whitespaceLeft <= whitespaceRight)
                            x = params.leftMargin;
                        else
                            x = balloon.getScreenWidth() - (params.rightMargin + screenWidth);
                        balloon.contentLayout.setX(x);
                        break;
                    case POSITION_LEFT:
                    case POSITION_RIGHT:
                        // The same clamping along Y for left and right arrows, using the
                        // triangle's vertical centre.
                        y = (int) (balloon.triangleView.getY() + balloon.triangleView.getHeight() / 2);
                        screenHeight = balloon.contentLayout.getHeight();
                        // getScreenHeight already excludes the status bar when the window is not
                        // fullscreen, so the bottom room is measured in the same frame as y.
                        whitespaceBottom = balloon.getScreenHeight() - y;
                        whitespaceTop = y - params.topMargin;
                        whitespaceBottom = whitespaceBottom - params.bottomMargin;
                        if (screenHeight / 2 <= whitespaceTop && screenHeight / 2 <= whitespaceBottom)
                            y -= screenHeight / 2;
                        else if (whitespaceTop <= whitespaceBottom)
                            y = params.topMargin;
                        else
                            y = balloon.getScreenHeight() - (params.topMargin + screenHeight);
                        balloon.contentLayout.setY(y);
                        break;
                }
            }
        });

        // Initialize Background
        outsideBackground = (RelativeLayout) rootView.findViewById(R.id.rlOutsideBackground);
        enableOutsideTouch();

        // Both views must be bound before the default chain below, because anchorTo and
        // setArrowColor dereference them.
        triangleView = (ImageView) rootView.findViewById(R.id.ivTriangle);
        contentLayout = (LinearLayout) rootView.findViewById(R.id.llContent);

        // Initialize Dialog
        int dialogTheme = isFullscreen() ? android.R.style.Theme_Translucent_NoTitleBar_Fullscreen : android.R.style.Theme_Translucent_NoTitleBar;
        dialog = new Dialog(context, dialogTheme);
        dialog.setContentView(rootView);

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public final void onDismiss(DialogInterface dialogInterface) {

            }
        });

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public final void onShow(DialogInterface dialogInterface) {

            }
        });

        // Initialize AnimatorSets
        showAnimator = new AnimatorSet();
        hideAnimator = new AnimatorSet();

        // Initialize Animator Lists
        showAnimators = new ArrayList<>();
        hideAnimators = new ArrayList<>();

        // Initialize Fields
        marginLeft = 12;
        marginRight = 12;
        // Starts at the screen origin. The default chain that follows passes a null anchor, so the
        // origin stays. The chain only sets the arrow drawable, transparent overlay, blue arrow,
        // full-width content and 12 px side margins.
        anchorLocation = new int[]{0, 0};

        // Set defaults
        anchorTo(null)
                .enableOutsideTouch()
                .setOverlayColor(Color.TRANSPARENT)
                .setArrowColor(Color.BLUE)
                .matchContentWidth()
                .setContentMargins(marginLeft, marginRight);
    }

    /**
     * Expects the triangle's background to be a LayerDrawable. It must hold a RotateDrawable with
     * layer id shape_id that wraps a GradientDrawable; any other structure fails a cast. The
     * content background is tinted too, but only when it is not null.
     */
    private BalloonDialog setArrowColor(int color) {
        this.color = color;

        final LayerDrawable background = (LayerDrawable) triangleView.getBackground();
        RotateDrawable result = (RotateDrawable) background.findDrawableByLayerId(R.id.shape_id);
        final GradientDrawable shape = (GradientDrawable) result.getDrawable();

        if (shape != null) {
            shape.setColor(color);
        } else {
            Toast.makeText(this.context, "shape is null", Toast.LENGTH_SHORT).show();
        }

        GradientDrawable contentDrawable = (GradientDrawable) contentLayout.getBackground();
        if (contentDrawable != null) {
            contentDrawable.setColor(color);
        }

        return this;
    }

    /**
     * Screen width in pixels, taken from the context's current display metrics.
     */
    final int getScreenWidth() {
        Resources resources = context.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        int result = displayMetrics.widthPixels;
        return result;
    }

    /**
     * Always forces the arrow below the anchor and resets the triangle drawable. A null anchor
     * keeps the previous anchorLocation.
     */
    public final BalloonDialog anchorTo(View anchor) {
        arrowSide = POSITION_BELOW;

        switch (arrowSide) {
            case POSITION_BELOW:
                triangleView.setBackgroundResource(R.drawable.triangle_bottom);
                break;
        }

        if (anchor != null && anchor != null) {
            this.anchor = anchor;
            int[] anchorLocation = new int[2];
            // Returns the anchor's top-left corner on screen. The anchor must already be laid out,
            // or the point may be (0, 0).
            anchor.getLocationOnScreen(anchorLocation);

            //move center of anchor to facing parent edge
            switch (arrowSide) {
                case POSITION_ABOVE:
                    anchorLocation[0] = anchorLocation[0] + anchor.getWidth() / 2;
                    break;
                case POSITION_BELOW:
                    // Moves the point from the top-left corner to the middle of the bottom edge.
                    // An anchor at (100, 400) sized 200×80 gives (200, 480).
                    anchorLocation[0] = anchorLocation[0] + anchor.getWidth() / 2;
                    anchorLocation[1] = anchorLocation[1] + anchor.getHeight();
                    break;
                case POSITION_LEFT:
                    anchorLocation[1] = anchorLocation[1] + anchor.getHeight() / 2;
                    break;
                case POSITION_RIGHT:
                    anchorLocation[0] = anchorLocation[0] + anchor.getWidth();
                    anchorLocation[1] = anchorLocation[1] + anchor.getHeight() / 2;
                    break;
            }

            this.anchorLocation = anchorLocation;
        }

        // setBackgroundResource replaced the drawable, so the stored color is applied again to the
        // new one.
        setArrowColor(this.color);

        return this;
    }

    public final BalloonDialog setOverlayColor(int color) {
        outsideBackground.setBackgroundColor(color);
        return this;
    }

    /**
     * Sets pixel margins and zeroes top and bottom. The layout listener's clamping reads these
     * same margins.
     */
    public final BalloonDialog setContentMargins(int left, int right) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
        params.setMargins(left, 0, right, 0);
        contentLayout.setLayoutParams(params);

        return this;
    }

    /**
     * Builds a translationY animator on rlParentForAnimate, with vals as pixel keyframes, and adds
     * it to the show or hide list. Nothing starts until that list is played.
     */
    public final BalloonDialog animateTranslationY(boolean isShowAnimator, int duration, float... vals) {
        View animationHost = outsideBackground.findViewById(R.id.rlParentForAnimate);
        ObjectAnimator animator = ObjectAnimator.ofFloat(animationHost, "translationY", vals).setDuration(duration);

        if (isShowAnimator) {
            showAnimators.add(animator);
        } else {
            hideAnimators.add(animator);
        }

        return this;
    }

    /**
     * True only when the activity window carries the FLAG_FULLSCREEN bit.
     */
    public final boolean isFullscreen() {
        boolean result = (((Activity) context).getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN;
        return result;
    }

    /**
     * Usable height in pixels. On a 1920 px display with a 63 px status bar and no fullscreen
     * flag, this returns 1857.
     */
    final int getScreenHeight() {
        int extraSpaceY = this.isFullscreen() ? 0 : this.getStatusBarHeight();
        Resources resources = context.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        int result = displayMetrics.heightPixels - extraSpaceY;
        return result;
    }

    public final BalloonDialog matchContentWidth() {
        ViewGroup.LayoutParams params = contentLayout.getLayoutParams();
        params.width = LinearLayout.LayoutParams.MATCH_PARENT;
        contentLayout.setLayoutParams(params);

        return this;
    }

    /**
     * Same as animateTranslationY but animates alpha, so vals are opacity keyframes from 0 to 1.
     */
    public final BalloonDialog animateAlpha(boolean isShowAnimator, int duration, float... vals) {
        Object animationHost = outsideBackground.findViewById(R.id.rlParentForAnimate);
        ObjectAnimator animator = ObjectAnimator.ofFloat(animationHost, "alpha", vals).setDuration(duration);

        if (isShowAnimator) {
            showAnimators.add(animator);
        } else {
            hideAnimators.add(animator);
        }

        return this;
    }

    /**
     * Looks up the platform's status_bar_height dimension by name and returns 0 if the identifier
     * is not found.
     */
    final int getStatusBarHeight() {
        int result = 0;
        int resourceId = this.context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = this.context.getResources().getDimensionPixelSize(resourceId);
        }

        return result;
    }

    public final BalloonDialog enableOutsideTouch() {
        dismissOnTouch = true;
        outsideBackground.setOnTouchListener(outsideTouchListener);

        return this;
    }

    final View.OnTouchListener outsideTouchListener = new View.OnTouchListener() {
        @Override
        public final boolean onTouch(View v, MotionEvent event) {
            if (BalloonDialog.this.dismissOnTouch && BalloonDialog.this.dialog != null) {
                final BalloonDialog balloon = BalloonDialog.this;

                // Touches are ignored while a hide animation runs, so repeated taps do not restart
                // it.
                if (!balloon.hideAnimator.isRunning()
                        ) {
                    // With hide animators present, they play together and the dialog closes when
                    // they end. Otherwise the dialog is dismissed immediately.
                    if (balloon.hideAnimator != null && balloon.hideAnimators != null && balloon.hideAnimators.size() > 0) {
                        balloon.hideAnimator.playTogether(balloon.hideAnimators);
                        balloon.hideAnimator.start();
                        balloon.hideAnimator.addListener(new DismissAnimatorListener(balloon));
                    } else {
                        balloon.dialog.dismiss();
                    }
                }
            }

            // Returning false leaves the touch event unconsumed, so other handlers still receive
            // it.
            return false;
        }
    };
}
