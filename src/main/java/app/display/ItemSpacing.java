package app.display;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Base RecyclerView decoration that only stores horizontal and vertical spacing, for subclasses
 * such as GridSpacingDecoration to apply as item offsets.
 */
public class ItemSpacing extends RecyclerView.ItemDecoration {
    public final int horizontalSpacing;
    public final int verticalSpacing;

    public ItemSpacing(final int horizontalSpacing, final int verticalSpacing) {
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
    }
}
