package app.locationinfo;

import android.content.Context;

import app.overview.model.LocationViewModelImpl;
import app.ui.list.ConnectionListView;
import app.ui.list.CustomListItemAdapter;
import de.talnolor.data.Location;

/**
 * The head of the station screen: the station with its favourite star and, under it, the
 * messages of the board shown (StationTableViewModel fills them per mode). While the screen has
 * an INFO tab to go to, the head opens it.
 */
public class LocationInfoViewModel extends LocationViewModelImpl {
    /** The head leads to the INFO tab (false while that tab is shown). */
    public boolean infoEnabled;
    /** The header messages of the board shown. */
    public ConnectionListView<?> connectionList;
    /** Further information under the messages. */
    public CustomListItemAdapter extraInfo;

    public LocationInfoViewModel(Context context, Location location) {
        super(context, location, true);
    }

    @Override
    public boolean hasDetails() {
        return infoEnabled;
    }

    @Override
    public boolean isClickable() {
        return infoEnabled;
    }

    @Override
    public boolean isFocusable() {
        return infoEnabled;
    }

    @Override
    public CustomListItemAdapter getFirstAdapter() {
        return connectionList;
    }

    @Override
    public CustomListItemAdapter getSecondAdapter() {
        return extraInfo;
    }
}
