/*
 * Derives the station table's display state from SearchViewModel's results and its request (main
 * source) LiveData. Most fields are one-way maps of a single source. titleText and
 * filteredProducts are mediators whose inner observers ignore the value they receive and rebuild
 * the output from the current values of several sources. headerVisible and contentVisible each
 * combine four boolean sources. StationTableFragment and its observers consume these fields, and
 * messageEvents carries one-off messages shown as toasts.
 */
package app.location.ui.menu;

import androidx.lifecycle.LiveData;

import app.data.push.CalendarDate;
import app.data.push.Product;
import app.data.push.Resource;
import app.data.push.ResultState;
import app.data.push.Segment;
import app.data.push.Stop;
import app.data.push.Trip;
import app.stationtable.request.WellaLinConfig;
import app.binding.CombinedBooleanLiveData;
import app.binding.SingleEvent;
import app.stationtable.ui.StationTableData;
import app.coroutine.util.CoroutineUtils;

import de.talnolor.android.stationtable.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

public class StationTableState {
    public final LiveData<Trip> products;
    public final MediatorLiveData<CharSequence> titleText;
    public final LiveData<ResultState> loadState;
    public final CombinedBooleanLiveData headerVisible;
    public final LiveData<Boolean> emptyState;
    public final MediatorLiveData<StationTableData> filteredProducts;
    public final CombinedBooleanLiveData contentVisible;
    public final LiveData<String> laterLabel;
    public final LiveData<String> titleLabel;
    /**
     * Written by TitleObserver when a result carries both a message and data.
     */
    public final MutableLiveData<SingleEvent<CharSequence>> messageEvents = new MutableLiveData<>();
    public SearchViewModel viewModel;

    public StationTableState(SearchViewModel viewModel1) {
        viewModel = viewModel1;

        // The trip itself, or null when there is no resource yet. ProductFilterObserver reads its
        // current value as a fallback.
        products = app.coroutine.util.CoroutineUtils.map(viewModel.getResults(), new androidx.arch.core.util.Function() {
            @Override
            public Object apply(Object o) {
                Resource<Trip> resource = (Resource<Trip>) o;
                return resource == null ? null : resource.data;
            }
        });

        titleText = new MediatorLiveData<>();
        TitleObserver observer = new TitleObserver();
        // The request and the results feed the same observer, so a change to either one recomputes
        // the title from both.
        titleText.addSource(getRequestLiveData(), observer);
        titleText.addSource(viewModel.getResults(), observer);

        loadState = app.coroutine.util.CoroutineUtils.map(viewModel.getResults(), new androidx.arch.core.util.Function() {
            @Override
            public Object apply(Object o) {
                Resource<Trip> resource = (Resource<Trip>) o;
                return resource == null ? null : resource.status;
            }
        });

        emptyState = app.coroutine.util.CoroutineUtils.map(viewModel.getResults(), new androidx.arch.core.util.Function() {
            @Override
            public Object apply(Object o) {
                Resource<Trip> resource = (Resource<Trip>) o;
                // Empty means a finished (not loading) result whose trip is null or has no
                // entries. A null resource yields false.
                return resource != null && resource.status != ResultState.LOADING
                        && (resource.data == null || resource.data.size() == 0);
            }
        });

        // True only for a non-null request whose canWalk is true. Both combined flags use it.
        LiveData<Boolean> canWalkData = app.coroutine.util.CoroutineUtils.map(viewModel.getMainSource(), new androidx.arch.core.util.Function() {
            @Override
            public Object apply(Object o) {
                WellaLinConfig config = (WellaLinConfig) o;
                return config != null && config.canWalk();
            }
        });

        // Loaded means a known state other than LOADING, so null counts as not loaded.
        LiveData<Boolean> loadedData = app.coroutine.util.CoroutineUtils.map(loadState, new androidx.arch.core.util.Function() {
            @Override
            public Object apply(Object o) {
                ResultState state = (ResultState) o;
                return state != null && state != ResultState.LOADING;
            }
        });

        // The header combines walkability, a finished load, online availability and searchStatus
        // through AllCombiner.
        headerVisible = new CombinedBooleanLiveData(new CombinedBooleanLiveData.AllCombiner(), new LiveData[]{
                canWalkData,
                loadedData,
                viewModel.onlineAvailable,
                viewModel.searchStatus
        });

        // Inverted offline availability, where null counts as not available.
        LiveData<Boolean> offlineData = app.coroutine.util.CoroutineUtils.map(viewModel.offlineAvailable, new androidx.arch.core.util.Function() {
            @Override
            public Object apply(Object o) {
                Boolean value = (Boolean) o;
                return value == null || !value;
            }
        });
        // Content uses the same inputs as the header, except that the fourth is the inverted
        // offline flag instead of searchStatus.
        contentVisible = new CombinedBooleanLiveData(new CombinedBooleanLiveData.AllCombiner(), new LiveData[]{
                canWalkData,
                loadedData,
                viewModel.onlineAvailable,
                offlineData
        });

        // Arrival wording is used only for a request that is explicitly not departing, so a null
        // request falls back to departures. titleLabel below follows the same rule.
        laterLabel = app.coroutine.util.CoroutineUtils.map(getRequestLiveData(), new androidx.arch.core.util.Function() {
            @Override
            public Object apply(Object o) {
                WellaLinConfig request = (WellaLinConfig) o;
                ContextHolder context = viewModel.contextHolder;
                return (request != null && !request.departFlag) ? context.context.getString(R.string.haf_later_arrivals) : context.context.getString(R.string.haf_later_departures);
            }
        });

        titleLabel = app.coroutine.util.CoroutineUtils.map(getRequestLiveData(), new androidx.arch.core.util.Function() {
            @Override
            public Object apply(Object o) {
                WellaLinConfig request = (WellaLinConfig) o;
                ContextHolder context = viewModel.contextHolder;
                return (request != null && !request.departFlag) ? context.context.getString(R.string.haf_title_stationtable_arr) : context.context.getString(R.string.haf_title_stationtable_dep);
            }
        });

        // Recomputed on new results and on filter count changes. The filter index is read only as
        // a fallback, so a change to it alone does not trigger a rebuild.
        filteredProducts = new MediatorLiveData<>();
        ProductFilterObserver observer1 = new ProductFilterObserver();
        filteredProducts.addSource(viewModel.getResults(), observer1);
        filteredProducts.addSource(viewModel.repository.productGroupFilter.count, observer1);
    }

    public void reloadCurrent() {
        // Re-posts the same request, so every observer of the main source, and every map derived
        // from it, runs again. postValue delivers the value later, on the main thread.
        viewModel.getMainSource().postValue(viewModel.getMainSource().getValue());
    }

    public LiveData<Resource<Trip>> getResults() {
        return viewModel.getResults();
    }

    public LiveData<WellaLinConfig> getRequestLiveData() {
        return viewModel.getMainSource();
    }

    public final boolean isDeparture() {
        // A null request is treated as a departure board.
        return getRequestLiveData().getValue() == null || getRequestLiveData().getValue().departFlag;
    }

    public class TitleObserver implements Observer {
        @Override
        public void onChanged(Object o) {
            // The received value is ignored and both sources are read fresh, so the title always
            // reflects the latest request and the latest result together.
            Resource<Trip> resource = viewModel.getResults().getValue();
            WellaLinConfig request = viewModel.getMainSource().getValue();
            CharSequence text = resource != null ? resource.message : null;
            // Without a message, the title falls back to the no-arrivals or no-departures text.
            // For example, a request with departFlag false and no message shows the no-arrivals
            // string.
            if (text == null) {
                ContextHolder context = viewModel.contextHolder;
                text = (request != null && !request.departFlag)
                        ? context.context.getString(R.string.haf_no_arrivals) : context.context.getString(R.string.haf_no_departures);
            } else if (resource.data != null) {
                messageEvents.postValue(new SingleEvent<>(resource.message));
            }

            // postValue makes the title update asynchronous.
            titleText.postValue(text);
        }
    }

    public class ProductFilterObserver implements Observer {
        @Override
        public void onChanged(Object o) {
            // Starts from the current products value, which covers calls triggered by a filter
            // count change rather than by a result.
            Trip trip = products.getValue();

            if (o instanceof Resource<?>) {
                Resource<?> resource = ((Resource<?>) o);
                Object data = resource.data;
                // While loading, the incoming data is never adopted. Only when it differs from the
                // journey already shown is the list rebuilt, from the fallback trip.
                if (resource.status == ResultState.LOADING) {
                    // a reload of the data already shown keeps the current list
                    StationTableData oldData = filteredProducts.getValue();
                    if (data instanceof Trip && oldData != null && data.equals(oldData.journey)) {
                        return;
                    }
                } else {
                    if (data instanceof Trip) {
                        trip = (Trip) data;
                    }
                }
            }

            List list = new ArrayList<>();
            boolean hasTimedStop = false;
            if (trip != null) {
                int mask;
                // The mask comes from the filter count, else from the filter index, else it is 0.
                if (viewModel.repository.productGroupFilter.count.getValue() != null) {
                    mask = viewModel.repository.productGroupFilter.count.getValue().intValue();
                } else if (viewModel.repository.productGroupFilter.index.getValue() != null) {
                    mask = viewModel.repository.productGroupFilter.index.getValue().intValue();
                } else {
                    mask = 0;
                }
                ArrayList filtered = new ArrayList<>();
                // A zero mask keeps every product. Otherwise a product stays when its class shares
                // a bit with the mask: mask 5 keeps class 4 (4 & 5 = 4) and drops class 2 (2 & 5 =
                // 0).
                if (mask == 0) {
                    for (int i = 0; i < trip.size(); i++) {
                        filtered.add(trip.get(i));
                    }
                } else {
                    for (int i = 0; i < trip.size(); i++) {
                        Product product = trip.get(i);
                        if ((product.getProductClass() & mask) != 0) {
                            filtered.add(product);
                        }
                    }
                }
                list = filtered;
            }
            // Without a trip the list is empty, never null.
            List entries = Collections.unmodifiableList(list);
            CalendarDate requestTime = getRequestLiveData().getValue() != null ? getRequestLiveData().getValue().requestTime : null;
            boolean departure = isDeparture();
            boolean hasNonMatching = false;
            // hasNonMatching becomes true as soon as one entry fails
            // CoroutineUtils.matchesRequestTime for the request time and direction.
            for (Object entry : list) {
                if (!CoroutineUtils.matchesRequestTime((Segment) entry, requestTime, departure)) {
                    hasNonMatching = true;
                    break;
                }
            }
            // hasTimedStop is searched only when a request is present. It is true when any stop
            // has a departure time >= 0 on a departure board, or an arrival time >= 0 on an
            // arrival board.
            if (getRequestLiveData().getValue() != null) {
                boolean departureTimes = isDeparture();
                for (Object entry : list) {
                    Stop stop = ((Segment) entry).getStop();
                    if (departureTimes ? stop.getDepartureTime() >= 0 : stop.getArrivalTime() >= 0) {
                        hasTimedStop = true;
                        break;
                    }
                }
            }

            // setValue publishes at once, which is allowed here because MediatorLiveData source
            // callbacks run on the main thread.
            filteredProducts.setValue(new StationTableData(trip, entries, hasNonMatching, hasTimedStop));
        }
    }
}
