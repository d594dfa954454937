/*
 * Spaces the cells of a grid RecyclerView evenly. Each item gets a left and a right inset computed
 * from its column, so that every column gives up the same total width. The insets are mirrored for
 * right-to-left layouts. Bottom spacing is added between rows.
 */
package app.display;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingDecoration extends ItemSpacing {
    public final int columns;
    public final boolean includeEdges;
    public final boolean reverse;

    public GridSpacingDecoration(final int columns, final int horizontalSpacing, final int verticalSpacing,
            final boolean isRTL) {
        super(horizontalSpacing, verticalSpacing);
        this.columns = columns;
        // This four-argument form never adds bottom spacing under the last row.
        this.includeEdges = false;
        this.reverse = isRTL;
    }

    public GridSpacingDecoration(final int columns, final int horizontalSpacing, final int verticalSpacing,
            final boolean includeEdges, final boolean isRTL) {
        super(horizontalSpacing, verticalSpacing);
        this.columns = columns;
        this.includeEdges = includeEdges;
        this.reverse = isRTL;
    }

    @Override
    public void getItemOffsets(final Rect outRect, final View view, final RecyclerView parent, final RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int column = position % columns;
        // Example with 3 columns and spacing 30: column 0 gets start 0 and end 20, column 1 gets
        // 10 and 10, column 2 gets 20 and 0. Neighbouring insets add up to 30 and the outer edges
        // stay 0.
        int startAmount = column * horizontalSpacing / columns;
        int endAmount = horizontalSpacing - (column + 1) * horizontalSpacing / columns;

        // With reverse set, start and end swap sides, so the spacing follows right-to-left column
        // order.
        outRect.left = reverse ? endAmount : startAmount;
        outRect.right = reverse ? startAmount : endAmount;

        // add vertical space item not in last row
        if (includeEdges || position + columns < parent.getAdapter().getItemCount()) {
            outRect.bottom = verticalSpacing;
        }
    }
}
