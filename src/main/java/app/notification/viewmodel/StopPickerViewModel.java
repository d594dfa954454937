/*
 * Turns two selected stop indexes into the locations of those stops within a trip. tripLiveData
 * holds the trip. fromIndex and toIndex both start at 0, and each is mapped through a
 * StopLookupFunction that reads the current trip and returns the stop's location or null. The maps
 * react only to index changes, so setting a new trip does not refresh fromStop or toStop until an
 * index is set again.
 */
package app.notification.viewmodel;

import androidx.lifecycle.LiveData;

import app.data.push.Journey;
import app.data.push.Stop;
import app.data.push.StopList;

import de.talnolor.data.Location;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import kotlin.jvm.internal.Intrinsics;

public final class StopPickerViewModel extends ViewModel {
    public final MutableLiveData<Journey> tripLiveData = new MutableLiveData<>();
    public final MutableLiveData<Integer> fromIndex;
    public final LiveData<Location> fromStop;
    public final MutableLiveData<Integer> toIndex;
    public final LiveData<Location> toStop;

    public StopPickerViewModel() {
        Integer integer;
        this.fromIndex = new MutableLiveData<>(integer = Integer.valueOf(0));
        // Kind 1 is the from side, which also filters by departure time; kind 0 below is the to
        // side.
        LiveData data = androidx.lifecycle.Transformations.map(this.fromIndex, new StopLookupFunction<>(1, this)::apply);
        Intrinsics.checkNotNullExpressionValue(data, "Transformations.map<Int,\u2026     null\n        }\n    }");
        this.fromStop = data;
        this.toIndex = new MutableLiveData<>(integer);
        LiveData data1 = androidx.lifecycle.Transformations.map(this.toIndex, new StopLookupFunction<>(0, this)::apply);
        Intrinsics.checkNotNullExpressionValue(data1, "Transformations.map<Int,\u2026     null\n        }\n    }");
        this.toStop = data1;
    }

    /**
     * kind selects the from rule or the to rule. owner is the StopPickerViewModel whose trip is
     * read at the moment of lookup, not when the function is built.
     */
    public static final class StopLookupFunction<I, O> implements androidx.arch.core.util.Function {
        public final int kind;
        public final Object owner;

        public StopLookupFunction(int i, Object obj) {
            this.kind = i;
            this.owner = obj;
        }

        @Override
        public final Object apply(Object o) {
            int i = this.kind;
            if (i == 1) {
                Integer num2 = (Integer) o;
                Journey d = ((StopPickerViewModel) this.owner).tripLiveData.getValue();
                if (d != null) {
                    StopList allStops = d.getAllStops();
                    // A null trip, a missing stop list or an index outside 0 to count minus 1
                    // gives null. For example, with 4 stops, index 4 or -1 gives null, and index 3
                    // is looked up.
                    if (allStops != null && num2.intValue() >= 0 && num2.intValue() < allStops.getStopCount()) {
                        Intrinsics.checkNotNullExpressionValue(num2, "idx");
                        Stop stop = allStops.getStop(num2.intValue());
                        Intrinsics.checkNotNullExpressionValue(stop, "stop");
                        // Only the from side rejects stops whose departure time is negative. The to
                        // side accepts any non-null stop.
                        if (!(stop.getDepartureTime() >= 0)) {
                            stop = null;
                        }
                        if (stop != null) {
                            return stop.getLocation();
                        }
                        return null;
                    }
                }
                return null;
            } else if (i == 0) {
                Integer num4 = (Integer) o;
                Journey d3 = ((StopPickerViewModel) this.owner).tripLiveData.getValue();
                if (d3 != null) {
                    StopList allStops3 = d3.getAllStops();
                    if (allStops3 != null && num4.intValue() >= 0 && num4.intValue() < allStops3.getStopCount()) {
                        Intrinsics.checkNotNullExpressionValue(num4, "idx");
                        Stop stop3 = allStops3.getStop(num4.intValue());
                        if (stop3 != null) {
                            return stop3.getLocation();
                        }
                        return null;
                    }
                }
                return null;
            } else {
                // Any kind other than 0 or 1 raises NullPointerException through throw null.
                throw null;
            }
        }
    }
}
