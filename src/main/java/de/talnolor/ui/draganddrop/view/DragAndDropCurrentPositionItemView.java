/*
 * Shows one place as a grid item. Once inflation has finished, it looks up its icon and name views
 * once. setLocation then stores the place and uses its name both as the visible text and as the
 * accessibility description.
 */
package de.talnolor.ui.draganddrop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.display.ViewUtils;

import de.talnolor.data.Location;

/**
 * The current position in the trip planner's grid: its icon and the position's name.
 */
public class DragAndDropCurrentPositionItemView extends LinearLayout {
    public ImageView iconView;
    public TextView nameView;
    public Location location;

    public DragAndDropCurrentPositionItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // setLocation writes into nameView, which stays null until these lookups have run after
        // inflation.
        iconView = findViewById(de.talnolor.common.R.id.image_drag_and_drop_icon);
        nameView = findViewById(de.talnolor.common.R.id.text_drag_and_drop_name);
    }

    public void setLocation(Location location) {
        this.location = location;
        // A null location passes null for both the text and the description.
        ViewUtils.setText(nameView, location != null ? location.getName() : null);
        setContentDescription(location != null ? location.getName() : null);
    }
}
