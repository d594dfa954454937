package de.talnolor.app.menu.entries;

import android.content.Context;
import android.graphics.drawable.Drawable;

import de.talnolor.style.R;

/**
 * Sorting and equality use different fields. Entries with the same tag but different priorities
 * are equal yet sort apart. Tags that differ only in case sort as ties but are not equal.
 */
public abstract class NavigationMenuEntry implements Comparable<NavigationMenuEntry> {
    public static final int ENTRY_INDEX_DEFAULT_STEP_SIZE = 1000;
    public final int backgroundRes;
    public final String tag;
    public final int priority;

    /**
     * Constructs the object.
     *
     * @param tag           Tag to identify the element. Required.
     * @param priority      Defines the element order. Elements with lower values are positioned first.
     * @param backgroundRes Background of the entry. Optional.
     */
    public NavigationMenuEntry(String tag, int priority, int backgroundRes) {
        this.tag = tag;
        this.priority = priority;
        this.backgroundRes = backgroundRes;
    }

    @Override
    public boolean equals(Object _other) {
        if (this == _other)
            return true;

        if (_other == null || getClass() != _other.getClass())
            return false;

        NavigationMenuEntry other = (NavigationMenuEntry) _other;
        // The tag is required: a null tag throws here and in hashCode. All other fields are
        // ignored.
        return tag.equals(other.tag);
    }

    public Drawable getBackground(Context context) {
        // Zero falls back to the shared drawer item background.
        return context.getDrawable(backgroundRes != 0 ? backgroundRes : R.drawable.haf_draweritem_background);
    }

    public final int getBackgroundRes() {
        return backgroundRes;
    }

    public int getPriority() {
        return priority;
    }

    public String getTag() {
        return tag;
    }

    @Override
    public int hashCode() {
        return tag.hashCode();
    }

    @Override
    public int compareTo(NavigationMenuEntry o) {
        // First sort by priority
        int comparison = priority - o.getPriority();
        // A lower priority sorts first. For example, 1000 against 2000 gives -1000. Ties are then
        // ordered by tag, ignoring case.
        if (comparison != 0) {
            return comparison;
        }

        // If priority equal, sort by tag
        return tag.compareToIgnoreCase(o.getTag());
    }
}
