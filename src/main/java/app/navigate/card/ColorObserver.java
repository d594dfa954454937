/*
 * Applies an observed color to the card's head view. When the head has no background drawable, it
 * sets a plain background color, using a resource color when the value is null. Otherwise it tints
 * the existing drawable with an SRC_IN filter, or clears the filter when the value is null.
 * Nothing happens while the card has no head view.
 */
package app.navigate.card;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.view.View;

import de.talnolor.common.R;

import java.util.Objects;

import androidx.lifecycle.Observer;

public final class ColorObserver implements Observer {

   public final NavigateCardFragment card;

    public ColorObserver(NavigateCardFragment card) {
        super();
        this.card = card;
    }

    @Override
    public final void onChanged(Object arg) {
        int colorFilterColor;
        // The cast expects an Integer or null; any other value type throws ClassCastException.
        Integer color = (Integer)arg;
        Objects.requireNonNull(this.card);
        String s = "update WalkConSectionCard color: " + color;
        if (card.headView != null) {
            if (card.headView.getBackground() == null) {
                View headView = card.headView;
                int defaultHeadColor;
                if (color != null) {
                    defaultHeadColor = color;
                } else {
                    Context context = card.requireContext();
                    defaultHeadColor = context.getColor(R.color.haf_navigation_head_complete);
                }
                headView.setBackgroundColor(defaultHeadColor);
            } else {
                Drawable background = card.headView.getBackground();
                PorterDuff.Mode mode = PorterDuff.Mode.SRC_IN;
                PorterDuffColorFilter filter;
                if (color == null) {
                    // A null filter removes any earlier tint, so the drawable shows its own colors
                    // again.
                    filter = null;
                } else {
                    colorFilterColor = color;
                    // force the color to be fully opaque
                    int filterColor = colorFilterColor | 0xff000000;
                    // SRC_IN keeps the drawable's shape and replaces its color, so a value of
                    // 0x80336699 tints as 0xFF336699.
                    filter = new PorterDuffColorFilter(filterColor, mode);
                }
                background.setColorFilter(filter);
            }

        }
    }
}
