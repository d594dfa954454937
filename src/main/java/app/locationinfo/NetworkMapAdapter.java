/*
 * Lists network maps as single text rows. The maps field is assigned from outside and gives both
 * the row count and each row's title by index.
 */
package app.locationinfo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Collections;
import java.util.List;

import app.map.overlay2.NetworkMap;
import app.ui.list.CustomListItemAdapter;
import de.talnolor.android.R;

/**
 * The network maps that show the station, one row each with the map's title.
 */
public class NetworkMapAdapter extends CustomListItemAdapter {
    public final Context context;
    /**
     * Starts as an empty immutable list, so the count is zero until a list is assigned. Replace
     * the field with a new list; do not add to this one.
     */
    public List<NetworkMap> maps = Collections.emptyList();

    public NetworkMapAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return maps.size();
    }

    @Override
    public View createView(ViewGroup parent) {
        return null;
    }

    @Override
    public View createViewAt(int index, ViewGroup parent) {
        TextView row = (TextView) LayoutInflater.from(context).inflate(R.layout.haf_view_location_info_network_map, parent, false);
        row.setText(maps.get(index).getTitle(context));
        return row;
    }
}
