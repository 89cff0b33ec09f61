/*
 * Sets up a RecyclerView with a one-column grid layout, then recomputes the span count at each
 * measure from the measured width divided by the columnWidth attribute.
 */
package com.bg.birthdayframes.ui.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A grid whose column count follows its width: as many columns of android:columnWidth as fit.
 */
public class AutoFitRecyclerView extends RecyclerView {
    private final GridLayoutManager manager;
    private int columnWidth = -1;

    public AutoFitRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            android.content.res.TypedArray array = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.columnWidth});
            // -1 when the attribute is absent, which skips the recount in onMeasure and leaves the
            // grid at one column.
            columnWidth = array.getDimensionPixelSize(0, -1);
            array.recycle();
        }
        manager = new GridLayoutManager(context, 1);
        setLayoutManager(manager);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        if (columnWidth > 0) {
            // Integer division rounds down, e.g. 1080px over 300px gives 3 columns; max keeps one
            // column when the view is narrower than a column.
            manager.setSpanCount(Math.max(1, getMeasuredWidth() / columnWidth));
        }
    }
}
