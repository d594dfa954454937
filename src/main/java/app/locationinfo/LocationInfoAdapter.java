/*
 * Keeps the location's texts as a list of strings and makes one text row per entry. setLocation
 * replaces the list, and getCount and createViewAt read it by index.
 */
package app.locationinfo;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import app.ui.list.CustomListItemAdapter;
import de.talnolor.android.R;
import de.talnolor.data.Location;

/**
 * The texts the backend gives about a location (its description, details and information
 * text), one row each; none without a location.
 */
public class LocationInfoAdapter extends CustomListItemAdapter {
    public final Context context;
    public final List<String> texts = new ArrayList<>();

    public LocationInfoAdapter(Context context) {
        this.context = context;
    }

    /**
     * Clears first, so a null location leaves zero rows. The three texts are kept in order, and
     * empty ones and repeats are skipped: description "North exit", details "North exit" and info
     * text "" give a single row. This method only changes the list; it does not redraw any view.
     */
    public void setLocation(Location location) {
        texts.clear();
        if (location == null) {
            return;
        }
        for (String text : new String[]{location.getDescription(), location.getDetails(), location.getInfotext()}) {
            if (!TextUtils.isEmpty(text) && !texts.contains(text)) {
                texts.add(text);
            }
        }
    }

    @Override
    public int getCount() {
        return texts.size();
    }

    @Override
    public View createView(ViewGroup parent) {
        return null;
    }

    @Override
    public View createViewAt(int index, ViewGroup parent) {
        TextView row = (TextView) LayoutInflater.from(context).inflate(R.layout.haf_view_location_info_text, parent, false);
        row.setText(texts.get(index));
        return row;
    }
}
