/*
 * RecyclerView decoration that reserves a fixed-height gap above each item and paints a divider
 * drawable across the list's inner width below each visible child. Subclasses may override
 * shouldDrawDivider to choose adapter positions; by default every position gets one. Divider and
 * height come either from a colour fill sized by the theme's list divider or from a given drawable
 * resource.
 */
package app.history.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import de.talnolor.common.R;

/**
 * Reserves dividerHeight above each item, while onDraw draws the divider just below each child. The
 * drawn divider therefore fills the gap above the next item.
 */
public class ListDividerDecoration extends RecyclerView.ItemDecoration {
    public static final int[] DIVIDER_ATTRS = {android.R.attr.listDivider};
    public Drawable divider;
    public int dividerHeight;

    public ListDividerDecoration(Context context) {
        // The colour drawable is what gets painted; the theme's listDivider is read only for its
        // intrinsic height.
        this.divider = new ColorDrawable(context.getColor(R.color.haf_divider_light));
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(DIVIDER_ATTRS);
        Drawable drawable = obtainStyledAttributes.getDrawable(0);
        // The TypedArray is recycled once the drawable has been taken from it.
        obtainStyledAttributes.recycle();
        // Without a theme divider, dividerHeight stays 0, so no gap is reserved and the painted
        // bounds have zero height.
        if (drawable != null) {
            this.dividerHeight = drawable.getIntrinsicHeight();
        }
    }

    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        // Offsets are reset first, so positions rejected by shouldDrawDivider get no gap.
        rect.set(0, 0, 0, 0);
        if (this.divider != null && shouldDrawDivider(recyclerView.getChildAdapterPosition(view))) {
            rect.top = this.dividerHeight;
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.State state) {
        int paddingLeft = recyclerView.getPaddingLeft();
        int width = recyclerView.getWidth() - recyclerView.getPaddingRight();
        int childCount = recyclerView.getChildCount();
        int i = 0;
        while (i < childCount && this.divider != null) {
            View childAt = recyclerView.getChildAt(i);
            if (shouldDrawDivider(recyclerView.getChildAdapterPosition(childAt))) {
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) childAt.getLayoutParams();
                int bottom = childAt.getBottom() + layoutParams.bottomMargin;
                // Example: a child ending at 200 with bottom margin 4 and dividerHeight 2 gets
                // vertical bounds 204 to 206, between the left and right padding.
                this.divider.setBounds(paddingLeft, bottom, width, this.dividerHeight + bottom);
                this.divider.draw(canvas);
            }
            i++;
        }
    }

    public boolean shouldDrawDivider(int position) {
        return true;
    }

    public ListDividerDecoration(Context context, int drawableResId) {
        Drawable drawable = context.getDrawable(drawableResId);
        this.divider = drawable;
        if (drawable != null) {
            this.dividerHeight = drawable.getIntrinsicHeight();
        }
    }
}
