/*
 * Measures the pager to the height of currentView, which its adapter sets; with no view set, it
 * measures like a plain ViewPager.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager as tall as the page it shows; its adapter (app.ui.list.DynamicHeightPagerAdapter)
 * hands it the current page.
 */
public class DynamicHeightViewPager extends ViewPager {

    public View currentView;

    public DynamicHeightViewPager(Context context) {
        super(context);
    }

    public DynamicHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCurrentView(View view) {
        // Setting the same view again skips the relayout.
        if (currentView != view) {
            currentView = view;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (currentView != null) {
            // The page is measured with the pager's width and unlimited height, so it reports its
            // full wanted height.
            currentView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            // For example, a page wanting 240px makes the pager exactly 240px tall, whatever
            // height its parent offered.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(currentView.getMeasuredHeight(), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
