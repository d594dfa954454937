package de.talnolor.slidinguppanel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * A layout of two children: the main content filling it, and a panel over its lower part. The
 * collapsed panel shows its top panelHeight pixels; the expanded panel shows as much of itself as
 * fits. A tap on the collapsed panel expands it; setPanelState moves it as asked.
 */
public class SlidingUpPanelLayout extends ViewGroup {

    public enum PanelState {
        EXPANDED,
        COLLAPSED
    }

    public int panelHeight;
    public PanelState panelState = PanelState.COLLAPSED;

    public SlidingUpPanelLayout(Context context) {
        super(context);
    }

    public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPanelHeight(int height) {
        panelHeight = height;
        requestLayout();
    }

    public void setPanelState(PanelState state) {
        if (state != null && state != panelState) {
            panelState = state;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The panel (the last child) may be as tall as its content, up to the layout's height.
            int childHeightSpec = i == getChildCount() - 1 && getChildCount() > 1
                    ? MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST)
                    : MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), childHeightSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (i == count - 1 && count > 1) {
                int shown = panelState == PanelState.EXPANDED ? child.getMeasuredHeight() : Math.min(panelHeight, child.getMeasuredHeight());
                int top = height - shown;
                child.layout(0, top, width, top + child.getMeasuredHeight());
            } else {
                child.layout(0, 0, width, height);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP && isOnCollapsedPanel(event)) {
            setPanelState(PanelState.EXPANDED);
            return true;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isOnCollapsedPanel(event)) {
            if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                setPanelState(PanelState.EXPANDED);
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    private boolean isOnCollapsedPanel(MotionEvent event) {
        return panelState == PanelState.COLLAPSED && getChildCount() > 1
                && event.getY() >= getChildAt(getChildCount() - 1).getTop();
    }
}
