/*
 * Describes a title-only header row with no icon and no click handling. The title and its colour
 * are resource ids resolved against the Context given to each getter.
 */
package de.talnolor.app.menu.entries;

import android.content.Context;
import android.content.res.ColorStateList;

import de.talnolor.style.R;

public class HeadlineEntry extends NonExpandableEntry implements TextualMenuEntry {

    public final int titleRes;
    public final int textColorRes;

    public HeadlineEntry(String tag, int priority, int backgroundRes, int titleRes, int textColorRes) {
        super(tag, priority, backgroundRes);
        this.titleRes = titleRes;
        this.textColorRes = textColorRes;
    }

    @Override
    public CharSequence getTitle(Context context) {
        return context.getText(titleRes);
    }

    @Override
    public ColorStateList getTitleTextColor(Context context) {
        // A zero colour id falls back to haf_draweritem_title, not the haf_drawer_text colour used
        // by the clickable entry types.
        return context.getColorStateList(textColorRes != 0 ? textColorRes : R.color.haf_draweritem_title);
    }
}
