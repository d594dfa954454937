/*
 * Wires the station board to its data by mode: each mode value re-routes wellaLin to
 * locationResults for DEPARTURE, locationErrors for ARRIVAL or selectedLocation for INFO, and
 * re-routes filterEnabled to the matching trip source. ProductsObserver turns each trip resource
 * into a connection list on the shared LocationInfoViewModel and republishes that model through
 * wellaLin, from which hasLocation is mapped. filterReady combines a config- and mode-based flag
 * with the inverted productFilterEnabled flag.
 */
package app.location.ui;

import androidx.lifecycle.LiveData;

import app.binding.CombinedBooleanLiveData;
import app.config.messages.MessageMappingParser;
import app.data.push.JourneyInfo;
import app.data.push.Resource;
import app.data.push.Trip;
import app.locationinfo.LocationInfoViewModel;
import app.overview.model.LocationViewModel;
import app.ui.list.ConnectionListView;

import de.talnolor.app.MainConfig;
import de.talnolor.data.Location;

import androidx.arch.core.util.Function;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

/**
 * Derives the station board and the product filter flags from the current mode and the sources
 * held by StationTableSources.
 */
public class StationTableViewModel {
    public final StationTableSources sources;
    public final LocationInfoViewModel state;
    /**
     * Starts without a value, so no routing happens and no mode-based flag is derived until a mode
     * is set.
     */
    public final MutableLiveData<StationTableMode> mode = new MutableLiveData<>();
    /**
     * Starts false, which leaves the second filterReady condition true.
     */
    public final MutableLiveData<Boolean> productFilterEnabled = new MutableLiveData<>(Boolean.FALSE);
    public final LiveData<Boolean> filterReady;
    public final LiveData<Boolean> hasLocation;
    public final MediatorLiveData<Boolean> filterEnabled;
    /**
     * Emits the shared state object whenever the currently routed source fires; the mode observer
     * below swaps its sources.
     */
    public MediatorLiveData<LocationInfoViewModel> wellaLin = new MediatorLiveData<>();
    /**
     * One instance serves both trip sources, so re-adding it never clashes with an earlier
     * registration of a different observer.
     */
    public final ProductsObserver productsObserver = new ProductsObserver();

    public StationTableViewModel(StationTableSources viewModel,
                                 LocationInfoViewModel state) {
        super();
        this.sources = viewModel;
        this.state = state;
        // This observer reads filterEnabled, which is assigned only further down. It works because
        // a MediatorLiveData observes its sources only while it has active observers, and none can
        // be added before the constructor returns.
        wellaLin.addSource(mode, new Observer() {
            @Override
            public void onChanged(Object o) {
                StationTableMode mode = (StationTableMode) o;
                // Without state or mode the current wiring is kept as it is.
                if (state == null || mode == null) {
                    return;
                }
                switch (mode) {
                    case DEPARTURE:
                        state.infoEnabled = MainConfig.instance.hasStationTableTab(StationTableMode.INFO.toString());
                        // Every source is removed before one is added back, because
                        // MediatorLiveData rejects a source already registered with a different
                        // observer, and the INFO branch registers a new StationTableObserver each
                        // time.
                        wellaLin.removeSource(sources.selectedLocation);
                        wellaLin.removeSource(sources.locationErrors);
                        wellaLin.removeSource(sources.locationResults);
                        wellaLin.addSource(sources.locationResults, productsObserver);
                        filterEnabled.removeSource(sources.locationErrors);
                        filterEnabled.removeSource(sources.locationResults);
                        // A new FilterCheckObserver is created on every switch, which is why the
                        // same source is removed from filterEnabled first.
                        filterEnabled.addSource(sources.locationResults, new FilterCheckObserver());
                        break;
                    case ARRIVAL:
                        state.infoEnabled = MainConfig.instance.hasStationTableTab(StationTableMode.INFO.toString());
                        wellaLin.removeSource(sources.selectedLocation);
                        wellaLin.removeSource(sources.locationResults);
                        wellaLin.removeSource(sources.locationErrors);
                        wellaLin.addSource(sources.locationErrors, productsObserver);
                        filterEnabled.removeSource(sources.locationResults);
                        filterEnabled.removeSource(sources.locationErrors);
                        filterEnabled.addSource(sources.locationErrors, new FilterCheckObserver());
                        break;
                    case INFO:
                        // INFO turns infoEnabled off; the other two modes take it from whether the
                        // config lists an INFO tab.
                        state.infoEnabled = false;
                        wellaLin.removeSource(sources.locationResults);
                        wellaLin.removeSource(sources.locationErrors);
                        wellaLin.removeSource(sources.selectedLocation);
                        // In INFO mode wellaLin republishes the state on each selected location
                        // change instead of on trip data.
                        wellaLin.addSource(sources.selectedLocation, new StationTableObserver(StationTableViewModel.this));
                        // No trip source is re-added, so filterEnabled is then recomputed only
                        // through its mode source, where INFO yields false.
                        filterEnabled.removeSource(sources.locationResults);
                        filterEnabled.removeSource(sources.locationErrors);
                        break;
                }
            }
        });
        LiveData[] conditions = {app.coroutine.util.CoroutineUtils.map(mode, new Function() {
            // Read once when this function is created, so later config changes do not alter it;
            // any one of the three settings enables it.
            public final boolean enabled = MainConfig.instance.getBoolean("GROUPED_DEPARTURES", true) || MainConfig.instance.getBoolean("STATIONTABLE_COUNTDOWN_SWITCH", true) || "OVERLAY".equals(MainConfig.instance.store.getString("STATION_TABLE_PRODUCT_FILTER_TYPE", null));

            @Override
            public Object apply(Object input) {
                StationTableMode mode = (StationTableMode) input;
                if (mode != null) {
                    switch (mode) {
                        case DEPARTURE:
                        case ARRIVAL:
                            return enabled;
                        case INFO:
                            return Boolean.FALSE;
                    }
                }

                // A null mode counts as disabled, the same as INFO.
                return Boolean.FALSE;
            }
        }), app.coroutine.util.CoroutineUtils.map(productFilterEnabled, new Function() {
            @Override
            public Object apply(Object input) {
                Boolean disabled = (Boolean) input;
                // Inverts the flag: null or false give true, so filterReady is false while
                // productFilterEnabled is true.
                return disabled == null || !disabled;
            }
        })};
        // Built by CombinedBooleanLiveData with the AllCombiner over the mode flag and the
        // inverted productFilterEnabled flag.
        filterReady = new CombinedBooleanLiveData(new CombinedBooleanLiveData.AllCombiner(), conditions);
        filterEnabled = new MediatorLiveData<>();
        // The mode itself is a source, so the check reruns on every mode switch, including INFO,
        // which has no trip source.
        filterEnabled.addSource(mode, new FilterCheckObserver());
        hasLocation = app.coroutine.util.CoroutineUtils.map(wellaLin, new Function() {
            @Override
            public Object apply(Object input) {
                LocationViewModel state = (LocationViewModel) input;
                // False for a null state or a location of type TYP_DUMMY, true otherwise.
                return state != null && state.location.getType() != Location.TYP_DUMMY;
            }
        });
    }

    /**
     * Ignores the value it receives and re-reads the current mode and that mode's trip source, so
     * it gives the same answer whichever source triggered it. Example: ARRIVAL with locationErrors
     * holding a Resource with non-null data gives true; the same mode with null data, or mode
     * INFO, gives false.
     */
    public class FilterCheckObserver implements Observer {
        @Override
        public void onChanged(Object o) {
            // The DISABLED filter type forces false whatever the mode and data.
            boolean disabled = "DISABLED".equals(MainConfig.instance.store.getString("STATION_TABLE_PRODUCT_FILTER_TYPE", null));
            boolean hasProducts = false;
            if (!disabled && mode.getValue() != null) {
                Resource trips = null;
                StationTableMode mode = StationTableViewModel.this.mode.getValue();
                if (mode == StationTableMode.DEPARTURE) {
                    trips = sources.locationResults.getValue();
                } else if (mode == StationTableMode.ARRIVAL) {
                    trips = sources.locationErrors.getValue();
                }
                hasProducts = trips != null && trips.data != null; // empty stationboards are ok
            }
            // setValue updates the value at once, so code that reads filterEnabled with getValue,
            // such as ProductFilterUpdateObserver, sees the new result right away.
            filterEnabled.setValue(hasProducts);
        }
    }

    /**
     * Runs for whichever trip source the mode routed to wellaLin and rebuilds the state's
     * connection list from the resource data, using the WellaLinHeaderInfo container of the
     * message mapping.
     */
    public class ProductsObserver implements Observer {
        @Override
        public void onChanged(Object o) {
            Resource trips = (Resource) o;
            final LocationInfoViewModel target = state;

            if (target != null) {
                final JourneyInfo data = trips != null ? (JourneyInfo) trips.data : null;
                if (data != null) {
                    MessageMappingParser messageMappingParser = MessageMappingParser.getInstance(target.context);
                    target.connectionList = new ConnectionListView<>(target.context, messageMappingParser.containers.get("WellaLinHeaderInfo"), data);
                } else {
                    // Without data both the extra info and the connection list are cleared, so no
                    // earlier board remains.
                    target.extraInfo = null;
                    target.connectionList = null;
                }

                // A placeholder location is replaced by the stop location of the first trip.
                // Example: a TYP_DUMMY location and three trips give the location of trip 0's
                // stop; an empty list keeps the placeholder.
                if (state.location.getType() == Location.TYP_DUMMY && trips != null) {
                    if (trips.data != null && ((Trip) trips.data).size() > 0) {
                        state.location = ((Trip) trips.data).get(0).getStop().getLocation();
                    }
                }
            }

            // Published even when state is null or unchanged, so wellaLin observers and
            // hasLocation re-evaluate on every emission.
            wellaLin.setValue(state);
        }
    }
}
