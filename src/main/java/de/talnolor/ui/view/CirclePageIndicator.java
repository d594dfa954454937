/*
 * Draws one circle per page of the pager it follows, the current page's circle filled and the rest
 * outlined. setViewPager moves the page-change registration from the old pager to the new one.
 * From then on onPageSelected updates the current page and redraws. Measuring and drawing share
 * one width formula: circles of radius 3 dp placed 6 dp apart.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * One circle per page of a ViewPager, the current page's filled.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

    public ViewPager viewPager;
    public int currentPage;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final float radius;
    public final float gap;

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        radius = 3 * density;
        gap = 6 * density;
    }

    /** Follows the pager's pages (none for null). */
    public void setViewPager(ViewPager pager) {
        // With a null pager the current page falls back to 0.
        setViewPager(pager, pager != null ? pager.getCurrentItem() : 0);
    }

    public void setViewPager(ViewPager pager, int initialPosition) {
        // Unregistering first keeps the old pager from moving this indicator any further.
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = pager;
        currentPage = initialPosition;
        if (pager != null) {
            pager.addOnPageChangeListener(this);
        }
        // The page count may have changed, so both the size and the drawing are redone.
        requestLayout();
        invalidate();
    }

    public final int getPageCount() {
        // Without a pager or an adapter the count is 0, and the view then measures to its padding
        // alone.
        return viewPager != null && viewPager.getAdapter() != null ? viewPager.getAdapter().getCount() : 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getPageCount();
        // Example: 3 pages at density 2 give radius 6 and gap 12, so 3·12 + 2·12 = 60 px plus the
        // horizontal padding.
        int width = (int) (count * 2 * radius + Math.max(0, count - 1) * gap) + getPaddingLeft() + getPaddingRight();
        int height = (int) (2 * radius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getPageCount();
        float width = count * 2 * radius + Math.max(0, count - 1) * gap;
        // The row of circles is centred in the view's width; x starts at the first circle's
        // centre, one radius in from the row's left end.
        float x = (getWidth() - width) / 2 + radius;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            paint.setStyle(i == currentPage ? Paint.Style.FILL : Paint.Style.STROKE);
            paint.setColor(Color.DKGRAY);
            canvas.drawCircle(x, y, radius, paint);
            x += 2 * radius + gap;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
