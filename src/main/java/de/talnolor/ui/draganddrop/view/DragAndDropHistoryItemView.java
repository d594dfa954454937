package de.talnolor.ui.draganddrop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.history.CacheEntry;
import app.history.CacheManager;

import de.talnolor.data.Location;

/**
 * A place of the location history in the trip planner's grid: its icon and name, and a star that
 * marks it as a favorite. DragAndDropAdapter fills historyEntry and location.
 */
public class DragAndDropHistoryItemView extends LinearLayout {
    public CacheEntry<Location> historyEntry;
    public Location location;
    public ImageView iconView;
    public TextView nameView;
    public ImageButton actionButton;

    public DragAndDropHistoryItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        iconView = findViewById(de.talnolor.common.R.id.image_drag_and_drop_icon);
        nameView = findViewById(de.talnolor.common.R.id.text_drag_and_drop_name);
        actionButton = findViewById(de.talnolor.common.R.id.button_drag_and_drop_action);
    }

    /** The star shows whether the entry is a favorite, its description what a tap does. */
    public void updateActionButton() {
        boolean favorite = historyEntry != null && historyEntry.isFavorite();
        actionButton.setImageResource(favorite ? android.R.drawable.btn_star_big_on : android.R.drawable.btn_star_big_off);
        actionButton.setContentDescription(getContext().getString(favorite
                ? de.talnolor.common.R.string.haf_descr_location_remove_favorite
                : de.talnolor.common.R.string.haf_descr_location_add_favorite));
    }

    /** What a screen reader says for the item: the place's name. */
    public CharSequence getDescription() {
        return nameView != null ? nameView.getText() : null;
    }

    /** Marks the place as a favorite or takes the mark away; historyEntry then holds the stored entry. */
    public void toggleFavorite() {
        if (location == null) {
            return;
        }
        CacheManager.setFavoriteLocation(location, historyEntry == null || !historyEntry.isFavorite());
        historyEntry = CacheManager.getLocationHistory().get(location);
        updateActionButton();
    }
}
