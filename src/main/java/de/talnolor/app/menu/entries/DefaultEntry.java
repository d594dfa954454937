/*
 * Describes a menu row that cannot expand and shows a resource icon, a resource title and an
 * optional pending intent. Every resource is held as an id and resolved only against the Context
 * passed to each getter. A zero icon id yields no drawable, and a zero text colour id falls back
 * to the shared drawer text colour.
 */
package de.talnolor.app.menu.entries;

import android.app.PendingIntent;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import de.talnolor.style.R;

/**
 * Menu entry that displays an icon with a title next to it. On click a intent
 * can be sent out to start another activity.
 */
public class DefaultEntry extends NonExpandableEntry implements IconizedMenuEntry, TextualMenuEntry, ClickableMenuEntry {

    public final int iconRes;
    public final int titleRes;
    public final int textColorRes;
    public final PendingIntent onClickIntent;
    public final boolean clickable;

    public DefaultEntry(String tag, int priority, int backgroundRes, int titleRes, int textColorRes, int iconRes, PendingIntent onClickIntent, boolean clickable) {
        super(tag, priority, backgroundRes);
        this.titleRes = titleRes;
        this.textColorRes = textColorRes;
        this.iconRes = iconRes;
        this.onClickIntent = onClickIntent;
        this.clickable = clickable;
    }

    @Override
    public Drawable getIcon(Context context) {
        // Resource id 0 means no icon, so callers get null here instead of a resource lookup
        // failure and must handle a missing drawable.
        return iconRes != 0 ? context.getDrawable(iconRes) : null;
    }

    @Override
    public PendingIntent getOnClickIntent() {
        return onClickIntent;
    }

    @Override
    public CharSequence getTitle(Context context) {
        return context.getText(titleRes);
    }

    @Override
    public ColorStateList getTitleTextColor(Context context) {
        return context.getColorStateList(textColorRes != 0 ? textColorRes : R.color.haf_drawer_text);
    }

    /**
     * The clickable flag is stored separately from onClickIntent, so an entry can carry an intent
     * and still report itself as not clickable.
     */
    @Override
    public boolean isClickable() {
        return clickable;
    }
}
