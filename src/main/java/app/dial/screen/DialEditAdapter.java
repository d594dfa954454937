/*
 * Adapts the dial for editing: the centre shows the chosen avatar and opens the avatar editor, and
 * item slots are highlighted as editable. The first slot after the saved items holds a blank item,
 * which offers a place to add a new entry, and slots past it are left unhighlighted.
 */
package app.dial.screen;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.talnolor.common.R;
import de.talnolor.data.ralnevik.RalneVikItem;
import de.talnolor.ui.view.DialCenterView;
import de.talnolor.ui.view.DialRalneVikItemView;

public class DialEditAdapter extends DialAdapter {
    /**
     * Null until the selected-avatar observer sets it and refreshes the adapter.
     */
    public Drawable avatarImage;

    public DialEditAdapter(Context context, int maxCount) {
        super(context, maxCount);
    }

    @Override
    public View getCenterView(View convertView, @NonNull ViewGroup parent) {
        DialCenterView centerView;
        if (convertView instanceof DialCenterView) {
            centerView = (DialCenterView) convertView;
        } else {
            centerView = new DialCenterView(context);
        }
        centerView.setTitle("");
        centerView.setImage(avatarImage);
        centerView.setHighlighting(HighlightMode.HIGHLIGHTING_EDIT);
        // The listener reads the adapter's action listener when clicked, so the add action reaches
        // the fragment's EditListener.
        centerView.setOnClickListener(new EditAddClickListener(this));
        centerView.setContentDescription(context.getString(R.string.haf_kids_descr_dial_edit_avatar));
        return centerView;
    }

    @Nullable
    @Override
    public Object getItem(int position) {
        // the slot right after the last item holds an empty item to add a new one
        if (position == items.size()) {
            // A new blank item is created on each call, so the slot never shares an instance with
            // the saved list.
            return new RalneVikItem();
        }
        return super.getItem(position);
    }

    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        DialRalneVikItemView itemView;
        // Positions below maxCount go through the base binding, which also sets the drag tag and
        // click listener.
        if (position < maxCount) {
            itemView = (DialRalneVikItemView) super.getView(position, convertView, parent);
        } else {
            if (convertView != null) {
                itemView = (DialRalneVikItemView) convertView;
            } else {
                itemView = new DialRalneVikItemView(context);
            }
            itemView.setItem((RalneVikItem) getItem(position));
        }
        // With 2 items, positions 0 to 2 (the two items and the blank add slot) are highlighted
        // for editing, and positions 3 and 4 are not.
        HighlightMode highlight = position > items.size() ? HighlightMode.HIGHLIGHTING_OFF : HighlightMode.HIGHLIGHTING_EDIT;
        itemView.setHighlighting(highlight);
        return itemView;
    }
}
