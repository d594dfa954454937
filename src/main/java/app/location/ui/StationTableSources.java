/*
 * Builds and holds the shared state of the station table. This includes two copies of the incoming
 * request configuration that differ in departFlag, live data for results, errors and the selected
 * location, and the helper objects that work on them. The constructor sets the configuration and
 * filter fields first and creates the helpers last, passing this to each. getSearchEngine picks
 * the filtered or the unfiltered search model.
 */
package app.location.ui;

import android.content.Context;

import app.data.push.Resource;
import app.data.push.Trip;
import app.stationtable.request.WellaLinConfig;
import app.locationinfo.LocationInfoViewModel;
import app.location.ui.locationinfo.FilterDelegate;
import app.location.ui.menu.EntryCounter;
import app.location.ui.menu.JourneyTimesHolder;
import app.location.ui.menu.SearchViewModel;
import app.location.ui.menu.StationTableSettings;

import de.talnolor.android.stationtable.R;
import de.talnolor.app.MainConfig;
import de.talnolor.data.Location;

import androidx.lifecycle.MutableLiveData;

public class StationTableSources {

   public final AppContextHolder contextHolder;
   public final SearchViewModel searchWithFilter;
   public final SearchViewModel searchWithoutFilter;
   public final JourneyTimesHolder journeyTimes;
   public final EntryCounter productGroupFilter;
   public final FilterDelegate filterDelegate;
   public final StationTableSettings productGroupStore;
   public final MutableLiveData<WellaLinConfig> filteredOptions;
   public final MutableLiveData<WellaLinConfig> unfilteredOptions;
   public final MutableLiveData<Resource<Trip>> locationResults = new MutableLiveData<>();
   public final MutableLiveData<Resource<Trip>> locationErrors = new MutableLiveData<>();
   public final MutableLiveData<Location> selectedLocation;
   public final StationTableViewModel stationTableHandler;


   public StationTableSources(Context context, StationTableSettings productGroupStore, WellaLinConfig wellaLinConfig, LocationInfoViewModel locationInfo) {
      // Only the application context is kept, so the holder does not hold on to an activity.
      this.contextHolder = new AppContextHolder(context.getApplicationContext());
      WellaLinConfig filteredConfig = new WellaLinConfig(wellaLinConfig);
      filteredConfig.departFlag = true;
      filteredConfig.searchMode = wellaLinConfig.searchMode;
      this.filteredOptions = new MutableLiveData<>(filteredConfig);
      WellaLinConfig unfilteredConfig = new WellaLinConfig(wellaLinConfig);
      unfilteredConfig.departFlag = false;
      unfilteredConfig.searchMode = wellaLinConfig.searchMode;
      this.unfilteredOptions = new MutableLiveData<>(unfilteredConfig);
      // A null store is replaced by settings built on the application context, so
      // productGroupStore is never null after construction.
      this.productGroupStore = productGroupStore != null?productGroupStore:new StationTableSettings(context.getApplicationContext());
      this.selectedLocation = new MutableLiveData<>(wellaLinConfig.startLocation);
      // the configured filter mode selects the product groups and the entry limit
      int entryLimit = 0;
      int productGroupsResId = R.array.haf_prodgroups_stationtable_result;
      // A value other than the three names leaves modeIndex at -1 and keeps the defaults, which
      // are entry limit 0 and the result product-group array.
      String filterMode = MainConfig.instance.store.getString("STATION_TABLE_PRODUCT_FILTER_DATA", "");
      byte modeIndex = -1;
      // The hash only narrows the choice. Each case still compares the full string, so a different
      // value with the same hash stays at -1.
      int hash = filterMode.hashCode();
      switch(hash) {
      case -1852497085:
         if(filterMode.equals("SERVER")) {
            modeIndex = 2;
         }
         break;
      case -1452217313:
         if(filterMode.equals("DYNAMIC")) {
            modeIndex = 0;
         }
         break;
      case 66907988:
         if(filterMode.equals("FIXED")) {
            modeIndex = 1;
         }
      }

      // DYNAMIC switches to the default product-group array with limit 0. FIXED keeps the result
      // array but raises the limit to Integer.MAX_VALUE, giving EntryCounter(Integer.MAX_VALUE,
      // result array). SERVER keeps both defaults and sets 0 explicitly.
      switch(modeIndex) {
      case 0:
         productGroupsResId = R.array.haf_prodgroups_default;
         break;
      case 1:
         entryLimit = Integer.MAX_VALUE;
         break;
      case 2:
         entryLimit = 0;
      }

      this.productGroupFilter = new EntryCounter(entryLimit, productGroupsResId);
      // Helpers receive this while the object is still being built. The fields assigned below,
      // such as both search models and journeyTimes, are still null while stationTableHandler and
      // filterDelegate are constructed.
      this.stationTableHandler = new StationTableViewModel(this, locationInfo);
      this.filterDelegate = new FilterDelegate(this);
      this.searchWithFilter = new SearchViewModel(context, this, true);
      this.searchWithoutFilter = new SearchViewModel(context, this, false);
      this.journeyTimes = new JourneyTimesHolder(context, this);
   }

   public SearchViewModel getSearchEngine(boolean withFilter) {
      return withFilter?this.searchWithFilter:this.searchWithoutFilter;
   }

   /**
    * Being a non-static inner class, each holder also keeps a reference to its
    * StationTableSources.
    */
   public class AppContextHolder {

      public final Context appContext;
      /**
       * Stores the enclosing instance explicitly. This is the same reference the inner class
       * already holds.
       */
      public final StationTableSources outer = StationTableSources.this;


      public AppContextHolder(Context context) {
         this.appContext = context;
      }
   }
}
