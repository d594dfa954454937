/*
 * Describes an immutable menu row that carries child entries, an icon, a title and an expand
 * indicator that switches with the expanded flag. State changes such as toggling or replacing
 * children never modify an instance. toggleExpand and updateChildren build a new ExpandableEntry
 * with every other field copied over, so callers must store the returned object in place of the
 * old one. getChildren hands out a copy of the list so callers cannot change the entry's children
 * through it.
 */
package de.talnolor.app.menu.entries;

import android.app.PendingIntent;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import de.talnolor.style.R;

import java.util.ArrayList;
import java.util.List;

public class ExpandableEntry extends NavigationMenuEntry implements IconizedMenuEntry, TextualMenuEntry, ClickableMenuEntry {
    public final List<NonExpandableEntry> children;
    public final int iconRes;
    public final int titleRes;
    public final int textColorRes;
    public final int collapsedIndicatorRes;
    public final int expandedIndicatorRes;
    public final PendingIntent onClickIntent;
    public final boolean clickable;
    public final boolean expanded;

    public ExpandableEntry(String tag,
                           int priority,
                           int backgroundRes,
                           int titleRes,
                           int textColorRes,
                           boolean expanded,
                           int iconRes,
                           int collapsedIndicatorRes,
                           int expandedIndicatorRes,
                           List<NonExpandableEntry> children,
                           PendingIntent onClickIntent,
                           boolean clickable) {
        super(tag, priority, backgroundRes);

        this.titleRes = titleRes;
        this.textColorRes = textColorRes;
        this.expanded = expanded;
        this.iconRes = iconRes;
        this.collapsedIndicatorRes = collapsedIndicatorRes;
        this.expandedIndicatorRes = expandedIndicatorRes;
        // The list is stored as passed and is not copied, so later changes to the caller's list
        // are visible through the children field.
        this.children = children;
        this.onClickIntent = onClickIntent;
        this.clickable = clickable;
    }

    public List<NonExpandableEntry> getChildren() {
        // A new ArrayList is returned on each call, so adding or removing items in the result
        // leaves this entry's children untouched.
        return new ArrayList<>(children);
    }

    public Drawable getExpandIndicator(Context context) {
        // Picks the indicator from the current flag: with expanded true the expandedIndicatorRes
        // drawable is shown, otherwise collapsedIndicatorRes.
        int resource = expanded ? expandedIndicatorRes : collapsedIndicatorRes;
        return context.getDrawable(resource);
    }

    @Override
    public Drawable getIcon(Context context) {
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

    @Override
    public boolean isClickable() {
        return clickable;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public ExpandableEntry toggleExpand() {
        // Returns a copy with only the expanded flag inverted; the original keeps its flag, and
        // both instances share the same children list.
        return new ExpandableEntry(tag, priority, backgroundRes, titleRes, textColorRes, !expanded, iconRes, collapsedIndicatorRes, expandedIndicatorRes, children, onClickIntent, clickable);
    }

    public ExpandableEntry updateChildren(List<NonExpandableEntry> newChildren) {
        // Returns a copy that differs only in its children, keeping the current expanded state.
        return new ExpandableEntry(tag, priority, backgroundRes, titleRes, textColorRes, expanded, iconRes, collapsedIndicatorRes, expandedIndicatorRes, newChildren, onClickIntent, clickable);
    }
}
