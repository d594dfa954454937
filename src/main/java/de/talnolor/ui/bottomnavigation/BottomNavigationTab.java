/*
 * Holds one tab's views in public fields, which a subclass's init() is expected to fill. The base
 * init() sets nothing, so setLabel, setIcon, select and unselect need titleView, iconView and
 * container to be assigned by a subclass first. init() runs from this constructor, before a
 * subclass's own field initializers.
 */
package de.talnolor.ui.bottomnavigation;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import de.talnolor.app.menu.entries.NavigationMenuEntry;

/**
 * One tab of the {@link BottomNavigationBar}: an icon over a title, for one menu entry. Subclasses
 * inflate their views in {@link #init()}.
 */
public class BottomNavigationTab extends FrameLayout {

    public int paddingTopActive;
    public int paddingTopInactive;
    public View container;
    public TextView titleView;
    public ImageView iconView;
    public NavigationMenuEntry menuEntry;

    public BottomNavigationTab(Context context) {
        super(context);
        init();
    }

    public void init() {
    }

    public void setLabel(CharSequence label) {
        titleView.setText(label);
    }

    public void setBackgroundTextColor(ColorStateList color) {
        titleView.setTextColor(color);
    }

    public void setIcon(Drawable icon) {
        iconView.setImageDrawable(icon);
    }

    /**
     * The animate and duration arguments are not read here. Selecting sets the selected state and
     * moves the container's top padding to paddingTopActive, keeping its other three paddings.
     */
    public void select(boolean animate, int duration) {
        setSelected(true);
        container.setPadding(container.getPaddingLeft(), paddingTopActive, container.getPaddingRight(), container.getPaddingBottom());
    }

    /**
     * This is the mirror of select, using paddingTopInactive.
     */
    public void unselect(boolean animate, int duration) {
        setSelected(false);
        container.setPadding(container.getPaddingLeft(), paddingTopInactive, container.getPaddingRight(), container.getPaddingBottom());
    }
}
