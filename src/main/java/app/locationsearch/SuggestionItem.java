package app.locationsearch;

import android.graphics.drawable.Drawable;

import de.talnolor.data.Location;

/**
 * One row of the location search: a fixed entry (current position, nearby, ...) or a found
 * location.
 */
public class SuggestionItem {

    public enum Type {
        FIXED, HISTORY, RESULT
    }

    public final String title;
    public final String subtitle;
    public final Drawable icon;
    public final Location location;
    public final Type type;
    /** The id handed on with the selection; -1 when the row's location type decides. */
    public final int resultType;

    public SuggestionItem(String title, String subtitle, Drawable icon, Location location, Type type, int resultType) {
        this.title = title;
        this.subtitle = subtitle;
        this.icon = icon;
        this.location = location;
        this.type = type;
        this.resultType = resultType;
    }
}
