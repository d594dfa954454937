/*
 * Lays out an image over a title in a centred vertical LinearLayout, with the image taking the
 * height the title leaves. The frame around it comes from backgroundOf, which DialRalneVikItemView
 * also uses, so the centre and the slots get the same frame for each HighlightMode.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.dial.screen.HighlightMode;

import de.talnolor.android.R;

/**
 * The middle of the kids' dial: an image (the current position, or the avatar on the edit dial)
 * with a title below it.
 */
public class DialCenterView extends LinearLayout {

    public final ImageView imageView;
    public final TextView titleView;

    public DialCenterView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        imageView = new ImageView(context);
        // A height of 0 with weight 1 lets the image fill whatever height the wrap-content title
        // leaves.
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER_HORIZONTAL);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Sets the off frame so the view has a background before any caller sets a highlighting.
        setHighlighting(HighlightMode.HIGHLIGHTING_OFF);
    }

    public void setTitle(String title) {
        titleView.setText(title);
        // A null or empty title is removed from the layout, which gives the image the full height.
        titleView.setVisibility(title == null || title.isEmpty() ? GONE : VISIBLE);
    }

    public void setImage(int imageRes) {
        imageView.setImageResource(imageRes);
    }

    public void setImage(Drawable image) {
        imageView.setImageDrawable(image);
    }

    public void setHighlighting(HighlightMode mode) {
        setBackgroundResource(backgroundOf(mode));
    }

    /** The round frame of a dial view: its colour tells the highlighting. */
    static int backgroundOf(HighlightMode mode) {
        // The mode must not be null, since a switch on a null enum throws a NullPointerException.
        switch (mode) {
            // The start and avatar-selected modes share the start frame.
            case HIGHLIGHTING_START:
            case HIGHLIGHTING_AVATAR_SELECTED:
                return R.drawable.haf_dial_highlight_start;
            case HIGHLIGHTING_TARGET:
                return R.drawable.haf_dial_highlight_target;
            case HIGHLIGHTING_EDIT:
                return R.drawable.haf_dial_highlight_edit;
            // Any mode not listed above falls back to the off frame.
            default:
                return R.drawable.haf_dial_highlight_off;
        }
    }
}
