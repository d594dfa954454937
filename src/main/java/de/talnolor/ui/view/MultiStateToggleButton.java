package de.talnolor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import app.history.ui.ToggleValueClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of icon buttons of which one is selected, each standing for a tag (the map's AR, MAP and
 * LIST views). A tap selects a button and tells the listener the selected tag.
 */
public class MultiStateToggleButton extends LinearLayout {

    public interface OnSelectionChangedListener {
        void onSelectionChanged(String... tags);
    }

    /** Told when the toggle is shown or hidden. */
    public interface OnMapContentVisibilityChangedListener {
        default void onMapContentVisibilityChanged(boolean visible) {
        }
    }

    private final List<String> tags = new ArrayList<>();
    private final List<ImageButton> buttons = new ArrayList<>();
    private OnSelectionChangedListener selectionListener;
    private OnMapContentVisibilityChangedListener visibilityListener;

    public MultiStateToggleButton(Context context) {
        this(context, null);
    }

    public MultiStateToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setOnSelectionChangedListener(OnSelectionChangedListener listener) {
        this.selectionListener = listener;
    }

    public void setOnMapContentVisibilityChangedListener(OnMapContentVisibilityChangedListener listener) {
        this.visibilityListener = listener;
    }

    /**
     * One button per entry of the parallel lists: its tag, icon and description. The first button
     * is selected, or those whose index the selection holds.
     */
    public void setIcons(List<String> tags, List<Integer> icons, List<String> descriptions, int[] selection) {
        removeAllViews();
        this.tags.clear();
        buttons.clear();
        for (int i = 0; i < icons.size(); i++) {
            ImageButton button = new ImageButton(getContext());
            button.setImageResource(icons.get(i));
            button.setContentDescription(descriptions.get(i));
            button.setOnClickListener(new ToggleValueClickListener(this, i));
            this.tags.add(tags.get(i));
            buttons.add(button);
            addView(button);
        }
        if (!buttons.isEmpty()) {
            select(selection.length > 0 ? selection[0] : 0, false);
        }
    }

    /** Selects the button of the tag without telling the listener; an unknown tag changes nothing. */
    public void setValueByTag(String tag) {
        int index = tags.indexOf(tag);
        if (index >= 0) {
            select(index, false);
        }
    }

    /** Selects the button at the index and tells the listener its tag (a tap on a button). */
    public void setValue(int index) {
        select(index, true);
    }

    private void select(int index, boolean notify) {
        for (int i = 0; i < buttons.size(); i++) {
            buttons.get(i).setSelected(i == index);
        }
        if (notify && selectionListener != null) {
            selectionListener.onSelectionChanged(tags.get(index));
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibilityListener != null) {
            visibilityListener.onMapContentVisibilityChanged(visibility == View.VISIBLE);
        }
    }
}
