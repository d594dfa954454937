/*
 * Resolves a location into concrete candidates and returns a location to whoever opened the screen
 * through a fragment result. show packs the location, locating type and result callback into
 * arguments. onAttach unpacks them and sets up the list adapter and a back handler, and onResume
 * starts a LocationSearchService once. SearchResultCallback either returns a single match at once,
 * fills the list through setResults, or posts an error message. The int state is 1 before any
 * search, 2 while a search starts and 3 afterwards, and it keeps a search from starting twice.
 */
package app.screen;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import app.navigation.TalnolorConfig;
import app.coroutine.util.CoroutineUtils;
import app.kernel.RequestStatus;
import app.location.request.LocationListener;
import app.location.request.LocationRepositoryFactory;
import app.location.request.LocationRequestParams;
import app.location.request.LocationSearchService;
import app.navigation.ViewNavigator;
import app.locationsearch.LocationSearchCallback;
import app.ui.base.FragmentAttachRunnable;
import app.ui.base.ScreenFragment;
import app.ui.list.LocationAdapter;
import app.ui.list.UpdateListTask;

import de.talnolor.app.dataflow.FragmentResultManager;
import de.talnolor.app.screennavigation.ScreenNavigation;
import de.talnolor.data.Location;
import de.talnolor.tracking.Webbug;
import de.talnolor.utils.AppUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LocationVerifyScreen extends ScreenFragment {
    public LocationAdapter adapter;
    public ViewGroup emptyView;
    public ListView listView;
    public Location location;
    public int locatingType;
    public String poiCategories;
    public List<Location> resultList;
    public LocationSearchCallback searchResult;
    public LocationSearchService searchService;
    /**
     * Read and written under the instance lock in startSearch, setResults and onResume; the
     * listener callbacks write it without taking that lock.
     */
    public int state = 1;

    /**
     * location2 must be non-null, or getLocationAsString throws. It is stored as a string and
     * rebuilt with Location.createLocation in onAttach. The callback goes into the bundle as a
     * Serializable.
     */
    public static void show(ViewNavigator viewNavigation, Location location2, LocationSearchCallback locationSearchCallback, int i) {
        LocationVerifyScreen locationVerifyScreen = new LocationVerifyScreen();
        Bundle bundle = new Bundle();
        bundle.putSerializable("LocationSearch.LocationResult", locationSearchCallback);
        bundle.putString("LocationVerify.Location", location2.getLocationAsString());
        bundle.putInt("LocationVerify.LocatingType", i);
        locationVerifyScreen.setArguments(bundle);
        viewNavigation.replaceScreen(locationVerifyScreen, null, 7);
    }

    /**
     * Delivers nothing unless a callback was passed in. The bundle always carries the callback's
     * resultId and carries the location string only when location2 is non-null, so a null location
     * reports the id alone under the callback's request key.
     */
    public final void returnResult(Location location2) {
        if (this.searchResult != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("LocationSearch.ResultId", this.searchResult.resultId);
            if (location2 != null) {
                bundle.putString("LocationSearch.ResultLocation", location2.getLocationAsString());
            }
            FragmentResultManager.INSTANCE.deliverResult(this.searchResult.requestKey, bundle);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle arguments = getArguments();
        if (arguments != null) {
            Serializable obj = arguments.getSerializable("LocationSearch.LocationResult");
            // The instanceof check leaves searchResult null when the argument is missing or of
            // another type, and returnResult then does nothing.
            if (obj instanceof LocationSearchCallback) {
                this.searchResult = (LocationSearchCallback) obj;
            }
            this.locatingType = arguments.getInt("LocationVerify.LocatingType", 0);
            // show never writes the PoiCategories or resultList keys, so on that path
            // poiCategories is "" and there is no restored list.
            this.poiCategories = arguments.getString("LocationVerify.PoiCategories", "");
            this.location = Location.createLocation(arguments.getString("LocationVerify.Location", null));
            // A restored list of location strings is rebuilt into Location objects and marked
            // state 3, so onResume will not search again.
            List<String> stringArrayList = arguments.getStringArrayList("LocationVerify.resultList");
            if (stringArrayList != null) {
                ArrayList arrayList = new ArrayList(stringArrayList.size());
                for (String str : stringArrayList) {
                    arrayList.add(Location.createLocation(str));
                }
                // On a first attach the adapter is still null here, so setResults only stores the
                // list, and the post below shows it.
                setResults(arrayList);
                this.state = 3;
            }
        }
        this.adapter = new LocationAdapter(getContext(), true);
        // Posts the current resultList to the new adapter on the UI thread; the list is null when
        // nothing was restored.
        AppUtils.runOnUiThread(new UpdateListTask(this.adapter, this.resultList));
        this.keepAlive = true;
        BackPressedHandler backPressedHandler = new BackPressedHandler(this);
        runWhenAttached(new FragmentAttachRunnable(this, backPressedHandler));
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(de.talnolor.android.R.layout.haf_screen_verifylist, viewGroup, false);
        this.emptyView = (ViewGroup) inflate.findViewById(android.R.id.empty);
        this.listView = (ListView) inflate.findViewById(de.talnolor.common.R.id.list_locations);
        this.listView.setAdapter(this.adapter);
        ViewGroup viewGroup2 = this.emptyView;
        // The empty view is registered only if the inflated layout contains one.
        if (viewGroup2 != null) {
            this.listView.setEmptyView(viewGroup2);
        }
        ListView listView2 = this.listView;
        if (listView2 != null) {
            listView2.setOnItemClickListener(new NearbyStationClickListener(this));
        }
        return inflate;
    }

    @Override
    public boolean isBackEnabled() {
        return true;
    }

    public void startSearch() {
        synchronized (this) {
            // Skips the request while state is 2, so overlapping calls start only one search.
            if (this.state != 2) {
                this.state = 2;
                LocationRequestParams locationRequestParams = new LocationRequestParams();
                locationRequestParams.location = this.location;
                locationRequestParams.flags = this.locatingType;
                // The string is split on '|', escaped because split takes a regex: "a|b" gives
                // ["a","b"], while the default "" gives a single empty entry.
                if (this.poiCategories != null) {
                    locationRequestParams.addFilterLines(Arrays.asList(this.poiCategories.split("\\|")));
                }
                // The config distance is used only for locating type 4 and only when it is 0 or
                // more. For example, a value of 500 with type 4 sets minTransfers to 500, and the
                // default -1 leaves minTransfers untouched.
                int i = TalnolorConfig.instance.getInt("LOCATION_SEARCH_POI_NEARBY_DISTANCE", -1);
                if (this.locatingType == 4 && i >= 0) {
                    locationRequestParams.minTransfers = i;
                }
                this.searchService = new LocationSearchService(LocationRepositoryFactory.createRepository(getContext()), locationRequestParams);
                // The listener is attached before search() so that callbacks fired by the search
                // reach SearchResultCallback.
                this.searchService.setListener(new SearchResultCallback());
                this.searchService.search();
            }
        }
    }

    public class SearchResultCallback implements LocationListener {
        public SearchResultCallback() {
        }

        @Override // app.location.request.LocationListener
        public void onResult(RequestStatus requestStatus) {
            LocationVerifyScreen locationVerifyScreen = LocationVerifyScreen.this;
            locationVerifyScreen.state = 3;
            AppUtils.runOnUiThread(new ErrorDialogRunnable(locationVerifyScreen, CoroutineUtils.getErrorMessage(locationVerifyScreen.getContext(), requestStatus)));
        }

        @Override // app.location.request.LocationListener
        public void onStart() {
            // State becomes 3 as soon as the request starts, before any locations arrive.
            LocationVerifyScreen.this.state = 3;
        }

        @Override // app.location.request.LocationListener
        public void onFinish() {
        }

        @Override // app.location.request.LocationListener
        public void onLocations(List<Location> list) {
            LocationVerifyScreen.this.state = 3;
            // Exactly one location with locating type 0 is returned at once, without showing the
            // list. With any other type, a single hit goes into the list like any other result.
            if (list.size() == 1) {
                LocationVerifyScreen locationVerifyScreen = LocationVerifyScreen.this;
                if (locationVerifyScreen.locatingType == 0) {
                    Location location = list.get(0);
                    Location location2 = LocationVerifyScreen.this.location;
                    // If the searched location had type 101, the match takes its name as original
                    // name and its original name as display name, and becomes type 101 itself.
                    if (location2 != null && location2.getType() == 101) {
                        location.setOriginalName(LocationVerifyScreen.this.location.getName());
                        location.setName(LocationVerifyScreen.this.location.getOriginalName());
                        location.setType(101);
                    }
                    ((ScreenNavigation) locationVerifyScreen.getViewNavigator()).hide();
                    // Runs after hide() on the navigator, then delivers the match as the fragment
                    // result.
                    LocationVerifyScreen.this.returnResult(location);
                    return;
                }
            }
            if (list.size() > 0) {
                LocationVerifyScreen.this.setResults(list);
                return;
            }
            // An empty list posts the no-locations-nearby message instead of showing an empty
            // list.
            LocationVerifyScreen locationVerifyScreen2 = LocationVerifyScreen.this;
            String string = locationVerifyScreen2.getString(de.talnolor.common.R.string.haf_no_locations_nearby);
            AppUtils.runOnUiThread(new ErrorDialogRunnable(locationVerifyScreen2, string));
        }
    }

    /**
     * Synchronized with startSearch and onResume. The UI update is posted only when an adapter
     * exists; otherwise the list waits in resultList until onAttach posts it.
     */
    public final synchronized void setResults(List<Location> list) {
        this.resultList = list;
        if (this.adapter != null) {
            AppUtils.runOnUiThread(new UpdateListTask(this.adapter, this.resultList));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        synchronized (this) {
            // Only a screen still in state 1 starts a search, so later resumes and screens
            // restored with results skip it. startSearch takes the same lock again, which works
            // because Java monitors are reentrant.
            if (this.state == 1) {
                startSearch();
            }
        }
        // The screen view is tracked on every resume, whether or not a search starts.
        Webbug.trackScreen(requireActivity(), "locationsearch-stationsnearby");
    }
}
