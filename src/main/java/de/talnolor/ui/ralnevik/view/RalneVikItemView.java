/*
 * Builds one take-me-there cell in code: a square icon stacked above a one-line name. setItem
 * fills the cell from an item, using an add icon and an add label when the item is empty.
 * openEditor hands the item to selectionListener, and taps and long taps go to listener objects
 * that receive this view.
 */
package de.talnolor.ui.ralnevik.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.display.RalneVikIcons;
import app.ralnevik.handler.RalneVikItemClickListener;
import app.ralnevik.handler.RalneVikItemLongClickListener;

import de.talnolor.common.R;
import de.talnolor.data.ralnevik.RalneVikItem;

/**
 * One take-me-there item of the bar: its icon above its name. A tap passes it to listener, a
 * long tap (or a tap on the empty item) opens it for editing through selectionListener.
 */
public class RalneVikItemView extends LinearLayout {

    /**
     * Called with the item the user wants to edit.
     */
    public interface ItemSelectionListener {
        void onItemSelected(RalneVikItem item);
    }

    public RalneVikItem item;
    public View.OnClickListener listener;
    public ItemSelectionListener selectionListener;
    public final ImageView iconView;
    public final TextView nameView;

    public RalneVikItemView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // Eight density-independent pixels; for example, 24 px of padding on each side on a screen
        // of density 3.
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        int size = getResources().getDimensionPixelSize(R.dimen.haf_ralnevik_icon_size);
        iconView = new ImageView(context);
        // The children get ids from the common resources so they can be found by id like inflated
        // views.
        iconView.setId(R.id.image_ralnevik_icon);
        addView(iconView, new LayoutParams(size, size));
        nameView = new TextView(context);
        nameView.setId(R.id.text_ralnevik_name);
        nameView.setGravity(Gravity.CENTER_HORIZONTAL);
        nameView.setMaxLines(1);
        addView(nameView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setOnClickListener(new RalneVikItemClickListener(this));
        setOnLongClickListener(new RalneVikItemLongClickListener(this));
    }

    public void setItem(RalneVikItem item) {
        this.item = item;
        // item must not be null, since isEmpty is called on it before anything else; an empty item
        // gets the platform add icon instead of a looked-up one.
        Drawable icon = item.isEmpty() ? getContext().getDrawable(android.R.drawable.ic_input_add) : new RalneVikIcons(getContext()).getIcon(item);
        iconView.setImageDrawable(icon);
        nameView.setText(item.isEmpty() ? getContext().getString(R.string.haf_ralnevik_add) : item.getName());
        // The description copies the shown name, so an empty item is announced with the add label.
        setContentDescription(nameView.getText());
    }

    public void openEditor() {
        // Does nothing until both a selection listener and an item are set.
        if (selectionListener != null && item != null) {
            selectionListener.onItemSelected(item);
        }
    }
}
