/*
 * Describes a menu row built from an already resolved title and drawable, so the Context argument
 * is ignored for those. Only the text colour is still looked up per Context. No click intent or
 * handler is attached.
 */
package de.talnolor.app.menu.entries;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import de.talnolor.style.R;

/**
 * Simple menu entry that displays a title and an icon. Has no event handlers attached.
 */
public class SimpleEntry extends NonExpandableEntry implements TextualMenuEntry, IconizedMenuEntry {

    public final CharSequence title;
    public final int textColorRes;

    public final Drawable icon;

    /**
     * The index argument is passed to the base class as the priority that decides where the entry
     * is sorted.
     */
    public SimpleEntry(String tag, int index, int backgroundRes, CharSequence title, int textColorRes, Drawable icon) {
        super(tag, index, backgroundRes);
        this.title = title;
        this.textColorRes = textColorRes;
        this.icon = icon;
    }

    public final int getTextColorRes() {
        return textColorRes;
    }

    @Override
    public CharSequence getTitle(Context context) {
        return title;
    }

    @Override
    public ColorStateList getTitleTextColor(Context context) {
        // A zero colour id falls back to haf_tab_text.
        return context.getColorStateList(textColorRes != 0 ? textColorRes : R.color.haf_tab_text);
    }

    @Override
    public Drawable getIcon(Context context) {
        // The same Drawable object given to the constructor is returned on every call.
        return icon;
    }
}
