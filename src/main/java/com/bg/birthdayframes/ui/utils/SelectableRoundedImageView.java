/*
 * Clips everything the ImageView draws to a rounded rectangle the size of the view. The corner
 * radius is 12dp, converted to pixels once at construction.
 */
package com.bg.birthdayframes.ui.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView whose corners are rounded.
 */
public class SelectableRoundedImageView extends ImageView {
    private final Path clip = new Path();
    private final float radius;

    public SelectableRoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = 12 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The path is rebuilt on every draw so it follows the current size; reset drops the
        // previous frame's rectangle before the new one is added.
        clip.reset();
        clip.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius, Path.Direction.CW);
        canvas.clipPath(clip);
        super.onDraw(canvas);
    }
}
