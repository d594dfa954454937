/*
 * Holds the icon and name views of a take-me-there grid item, looked up by id once the layout has
 * been inflated; the view sets no content itself, so the code that binds it fills both views.
 */
package de.talnolor.ui.draganddrop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A take-me-there item in the trip planner's grid: its icon and name.
 */
public class DragAndDropRalneVikItemView extends LinearLayout {
    public ImageView iconView;
    public TextView nameView;

    public DragAndDropRalneVikItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        iconView = findViewById(de.talnolor.common.R.id.image_drag_and_drop_icon);
        nameView = findViewById(de.talnolor.common.R.id.text_drag_and_drop_name);
    }
}
