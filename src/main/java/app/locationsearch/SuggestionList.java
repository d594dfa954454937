/*
 * An ordered list of location search rows that carries a Context; addLocation appends a found
 * location as a row titled by its name and subtitled by its description, without icon.
 */
package app.locationsearch;

import android.content.Context;

import de.talnolor.data.Location;

import java.util.ArrayList;

/**
 * The rows of the location search in their order.
 */
public class SuggestionList extends ArrayList<SuggestionItem> {
    public final Context context;

    public SuggestionList(Context context) {
        this.context = context;
    }

    public final void addLocation(Location location, SuggestionItem.Type type) {
        add(new SuggestionItem(location.getName(), location.getDescription(), null, location, type, -1));
    }
}
