/*
 * Places the adapter's views on a circle around a center view. rebuild takes up to slotCount()
 * views from the adapter, reusing the current children as convert views, and adds the adapter's
 * center view last. The data set observer reruns rebuild on each change. onMeasure makes the
 * layout a square and every child a quarter of its side, and onLayout puts child i at startAngle +
 * 360·i/slots degrees, with the center view in the middle.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import app.ui.list.ViewSourceAdapter;

/**
 * Lays its adapter's views out on a circle, fixedChildCount slots starting at startAngle
 * (degrees, clockwise from 3 o'clock), with the adapter's center view in the middle. The center
 * is the selected view when the adapter's views are selectable.
 */
public class CircularLayout extends ViewGroup {

    public ViewSourceAdapter adapter;
    public int fixedChildCount;
    public float startAngle;
    public View centerView;
    public View selectedView;

    /**
     * Rebuilds the children whenever the adapter reports a data change, so the registration in
     * setAdapter keeps the circle in step with the data.
     */
    private final DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuild();
        }
    };

    public CircularLayout(Context context) {
        this(context, null);
    }

    public CircularLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFixedChildCount(int count) {
        fixedChildCount = count;
        requestLayout();
    }

    public void setStartAngle(float angle) {
        startAngle = angle;
        requestLayout();
    }

    public void setAdapter(ViewSourceAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataSetObserver);
        }
        this.adapter = adapter;
        adapter.registerDataSetObserver(dataSetObserver);
        rebuild();
    }

    /** Takes the views anew from the adapter, reusing the current ones as convert views. */
    public void rebuild() {
        // Fills at most one child per slot: with fixedChildCount 6 and 4 adapter items, 4 views
        // fill the first 4 slots and 2 slots stay empty; with no fixed count every item gets a
        // slot.
        int count = Math.min(adapter.getCount(), slotCount());
        View[] old = new View[getChildCount()];
        for (int i = 0; i < old.length; i++) {
            old[i] = getChildAt(i);
        }
        removeAllViews();
        for (int i = 0; i < count; i++) {
            // The old center view is never passed to getView as a convert view; it goes to
            // getCenterView instead.
            addView(adapter.getView(i, i < old.length && old[i] != centerView ? old[i] : null, this));
        }
        centerView = adapter.getCenterView(centerView, this);
        // Added last, so the slot children keep indexes 0..count-1, which onLayout uses as slot
        // numbers.
        addView(centerView);
        selectedView = adapter.isSelectable() ? centerView : null;
    }

    private int slotCount() {
        return fixedChildCount > 0 ? fixedChildCount : adapter.getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // A height of 0 falls back to the width; e.g. width 800 and height 0 give an 800 px square
        // and 200 px children.
        int size = Math.min(width, height > 0 ? height : width);
        int childSize = MeasureSpec.makeMeasureSpec(size / 4, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childSize, childSize);
        }
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int centerX = (right - left) / 2;
        int centerY = (bottom - top) / 2;
        int slots = adapter == null ? 0 : slotCount();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int halfWidth = child.getMeasuredWidth() / 2;
            int halfHeight = child.getMeasuredHeight() / 2;
            int x = centerX;
            int y = centerY;
            if (child != centerView && slots > 0) {
                double angle = Math.toRadians(startAngle + 360.0 * i / slots);
                // Keeps each child inside the bounds: for an 800 px square and 200 px children the
                // radius is 400 - 100 = 300. With 4 slots and startAngle 0, child 1 sits at 90°,
                // i.e. x 400, y 700, below the center because y grows downward, so angles run
                // clockwise.
                int radius = Math.min(centerX, centerY) - Math.max(halfWidth, halfHeight);
                x += (int) Math.round(radius * Math.cos(angle));
                y += (int) Math.round(radius * Math.sin(angle));
            }
            child.layout(x - halfWidth, y - halfHeight, x + halfWidth, y + halfHeight);
        }
    }
}
