/*
 * Shows one dial slot, where setItem picks one of three looks: blank for no item, the add sign and
 * label for an empty item, or the item's icon and name. setHighlighting borrows DialCenterView's
 * frames, so slots and centre match for each mode.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.dial.screen.HighlightMode;
import app.display.RalneVikIcons;

import de.talnolor.android.R;
import de.talnolor.data.ralnevik.RalneVikItem;

/**
 * A slot of the kids' dial: a take-me-there item's icon and name (an empty item shows the add
 * sign, no item an empty slot), framed as its highlighting says.
 */
public class DialRalneVikItemView extends LinearLayout {

    public RalneVikItem item;
    public final ImageView iconView;
    public final TextView nameView;

    public DialRalneVikItemView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        iconView = new ImageView(context);
        // The weighted zero height gives the icon whatever the name line leaves, as in the dial's
        // centre.
        addView(iconView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        nameView = new TextView(context);
        nameView.setGravity(Gravity.CENTER_HORIZONTAL);
        // One line keeps every slot's name row the same height.
        nameView.setMaxLines(1);
        addView(nameView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setHighlighting(HighlightMode.HIGHLIGHTING_OFF);
    }

    public void setItem(RalneVikItem item) {
        this.item = item;
        if (item == null) {
            iconView.setImageDrawable(null);
            nameView.setText(null);
        } else if (item.isEmpty()) {
            iconView.setImageResource(R.drawable.haf_ic_plus);
            nameView.setText(R.string.haf_ralnevik_add);
        } else {
            // A new RalneVikIcons is created on each call to supply the item's icon.
            iconView.setImageDrawable(new RalneVikIcons(getContext()).getIcon(item));
            nameView.setText(item.getName());
        }
        // Takes whatever the name view now shows, so it is the add label for an empty item and
        // empty text for no item.
        setContentDescription(nameView.getText());
    }

    public void setHighlighting(HighlightMode mode) {
        setBackgroundResource(DialCenterView.backgroundOf(mode));
    }
}
