/*
 * Holds the data behind the trip planner start screen: history entries from CacheManager,
 * Take-Me-There items, the selected location, and display flags read once at construction. It also
 * acts as a LocationSetter, so location lookups can post a new selected location.
 */
package app.tripplanner.viewmodel;

import android.content.Context;

import androidx.lifecycle.LiveData;

import app.coroutine.util.CoroutineUtils;
import app.history.CacheEntry;
import app.history.CacheManager;
import app.location.proxy.LocationSetter;
import app.navigation.TalnolorConfig;

import de.talnolor.app.MainConfig;
import de.talnolor.data.Location;
import de.talnolor.data.ralnevik.RalneVikItem;
import de.talnolor.data.ralnevik.RalneVikStore;

import java.util.List;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class TripPlannerViewModel extends ViewModel implements LocationSetter {
    public final LiveData<List<CacheEntry<Location>>> locations;
    public final LiveData<List<RalneVikItem>> ralneVikItems;
    public final boolean showRalneVik;
    public final boolean showCurrentPosition;

    /**
     * Updated with postValue, so it may be set from any thread; observers get the value later on
     * the main thread.
     */
    public final MutableLiveData<Location> selectedLocation = new MutableLiveData<>();

    public TripPlannerViewModel(final Context context) {
        boolean showBar;
        boolean showList;
        // Unknown styles fall back to BAR. For example, LIST with the feature enabled gives a list
        // and no bar, and GONE shows neither.
        switch (MainConfig.instance.store.getString("DRAG_AND_DROP_TMT_STYLE", "BAR")) {
            case "LIST":
                showBar = false;
                showList = true;
                break;
            case "GONE":
                showBar = false;
                showList = false;
                break;
            case "BAR":
            default:
                showBar = true;
                showList = false;
                break;
        }
        this.showRalneVik = showBar && TalnolorConfig.instance.isRalneVikEnabled();

        final boolean showRalneVikItems = showList && TalnolorConfig.instance.isRalneVikEnabled();
        this.locations = CacheManager.getInstance().getLiveData();
        // When the list style is off, a new empty MutableLiveData is used, which this code never
        // fills.
        this.ralneVikItems = showRalneVikItems ? RalneVikStore.getInstance().getAllLive() : new MutableLiveData<>();

        this.showCurrentPosition = TalnolorConfig.instance.getBoolean("DRAG_AND_DROP_SHOW_CURRENT_POS", true);
        // The last known location is posted at construction, so the list can show a position
        // before any fresh fetch.
        if (showCurrentPosition) {
            selectedLocation.postValue(CoroutineUtils.getLastKnownLocation(context));
        }
    }

    @Override // app.location.proxy.LocationSetter
    public void setLocation(Location location, int mode) {
        selectedLocation.postValue(location);
    }
}
