/*
 * Holds one alert for viewing or editing, along with four editable integer limits and a flag
 * derived from them. setAlert fills the alert and the limits from an AboRequestData on the main
 * thread. deleteAlert removes the current alert through AlertManager and posts editing as true.
 * The limits start at 5, 5, 5 and 0, and filterSet combines four boolean views of them, each true
 * when its limit is above zero. The nested function classes are the mappings these LiveData views
 * apply.
 */
package app.notification.viewmodel;

import android.app.Application;

import app.binding.CombinedBooleanLiveData;
import app.binding.SingleEvent;
import app.coroutine.util.CoroutineUtils;
import app.push.alert.AlertManager;
import app.push.abo.AboRequestData;

import androidx.lifecycle.MutableLiveData;

import kotlin.jvm.internal.Intrinsics;

public final class AlertViewModel extends androidx.lifecycle.AndroidViewModel {
    /**
     * Empty until setAlert runs; while it is empty, deleteAlert does nothing.
     */
    public final MutableLiveData<AboRequestData> alertLiveData = new MutableLiveData<>();
    public final MutableLiveData<Boolean> editing = new MutableLiveData<>(Boolean.FALSE);
    public final MutableLiveData<Integer> maxStops;
    public final MutableLiveData<Integer> maxChanges;
    public final MutableLiveData<Integer> maxTransfers;
    public final MutableLiveData<Integer> maxDuration;
    public final CombinedBooleanLiveData filterSet;
    public final MutableLiveData<SingleEvent<Boolean>> loadState;

    public AlertViewModel(Application application) {
        super(application);
        Intrinsics.checkNotNullParameter(application, "application");
        Intrinsics.checkNotNullExpressionValue(androidx.lifecycle.Transformations.map(this.alertLiveData, ConnectionSelector.connectionSelector::apply), "Transformations.map(alert) { it?.connection }");
        Intrinsics.checkNotNullExpressionValue(androidx.lifecycle.Transformations.map(this.alertLiveData, RequestParamsSelector.paramsSelector::apply), "Transformations.map(alert) { it?.requestParams }");
        Integer integer;
        // The three count limits share one boxed 5, which is harmless because Integer is immutable
        // and setValue replaces the instance rather than changing it.
        this.maxStops = new MutableLiveData<>(integer = Integer.valueOf(5));
        this.maxChanges = new MutableLiveData<>(integer);
        this.maxTransfers = new MutableLiveData<>(integer);
        this.maxDuration = new MutableLiveData<>(Integer.valueOf(0));
        // Each limit is mapped to a Boolean by its PositiveCountFunction, and the four results
        // feed AnyCombiner. With the defaults 5, 5, 5 and 0, the inputs are true, true, true and
        // false.
        this.filterSet = new CombinedBooleanLiveData(new CombinedBooleanLiveData.AnyCombiner(), CoroutineUtils.map(this.maxStops, PositiveCountFunction.stopsPositive), CoroutineUtils.map(this.maxChanges, PositiveCountFunction.changesPositive),
                CoroutineUtils.map(this.maxTransfers, PositiveCountFunction.transfersPositive), CoroutineUtils.map(this.maxDuration, PositiveCountFunction.durationPositive));
        this.loadState = new MutableLiveData<>();
    }

    /**
     * Acts on the alert held now. postValue lets this run off the main thread, but observers see
     * editing change only on a later main-thread pass.
     */
    public final void deleteAlert() {
        AboRequestData d = this.alertLiveData.getValue();
        if (d != null) {
            AlertManager.getInstance(getApplication()).remove(d);
            CoroutineUtils.trackEvent(4, 3);
            this.editing.postValue(Boolean.TRUE);
        }
    }

    /**
     * Stores a separate AboRequestData object that holds the caller's connection, request params
     * and filters. The four limits are copied one by one from the alert's board, change,
     * leave and check-out minutes.
     */
    public final void setAlert(AboRequestData aboRequestData, boolean editing) {
        // Uses setValue throughout, so it must run on the main thread. Each setValue dispatches at
        // once, so observers see the new alert before the limits change.
        Intrinsics.checkNotNullParameter(aboRequestData, "alert");
        this.alertLiveData.setValue(new AboRequestData(aboRequestData.connection, aboRequestData.requestParams, aboRequestData.getFilters()));
        this.editing.setValue(Boolean.valueOf(editing));
        this.maxStops.setValue(Integer.valueOf(aboRequestData.boardReminderMinutes));
        this.maxChanges.setValue(Integer.valueOf(aboRequestData.changeMinutes));
        this.maxTransfers.setValue(Integer.valueOf(aboRequestData.leaveMinutes));
        this.maxDuration.setValue(Integer.valueOf(aboRequestData.checkOutReminderMinutes));
    }

    /**
     * Maps an alert to its connection, and gives null while no alert is held instead of failing.
     */
    public static final class ConnectionSelector<I, O> implements androidx.arch.core.util.Function {
        public static final ConnectionSelector connectionSelector = new ConnectionSelector<>();

        @Override
        public Object apply(Object o) {
            AboRequestData aboRequestData2 = (AboRequestData) o;
            if (aboRequestData2 != null) {
                return aboRequestData2.connection;
            }
            return null;
        }
    }

    /**
     * kind picks one of the four limits. All four branches apply the same rule, value above zero,
     * so 0 or a negative value gives false and 1 gives true.
     */
    public static final class PositiveCountFunction<I, O> implements androidx.arch.core.util.Function {
        public static final PositiveCountFunction stopsPositive = new PositiveCountFunction<>(0);
        public static final PositiveCountFunction changesPositive = new PositiveCountFunction<>(1);
        public static final PositiveCountFunction transfersPositive = new PositiveCountFunction<>(2);
        public static final PositiveCountFunction durationPositive = new PositiveCountFunction<>(3);
        public final int kind;

        public PositiveCountFunction(int i) {
            this.kind = i;
        }

        @Override
        public final Object apply(Object o) {
            int i = this.kind;
            boolean positive = false;
            if (i == 0) {
                // Unboxing throws NullPointerException if the limit LiveData ever holds null.
                if (((Integer) o).intValue() > 0) {
                    positive = true;
                }
                return Boolean.valueOf(positive);
            } else if (i == 1) {
                if (((Integer) o).intValue() > 0) {
                    positive = true;
                }
                return Boolean.valueOf(positive);
            } else if (i == 2) {
                if (((Integer) o).intValue() > 0) {
                    positive = true;
                }
                return Boolean.valueOf(positive);
            } else if (i == 3) {
                if (((Integer) o).intValue() > 0) {
                    positive = true;
                }
                return Boolean.valueOf(positive);
            } else {
                // throw null raises NullPointerException for any kind outside 0 to 3.
                throw null;
            }
        }
    }

    /**
     * Follows the same null-tolerant pattern as ConnectionSelector but returns the request params.
     */
    public static final class RequestParamsSelector<I, O> implements androidx.arch.core.util.Function {
        public static final RequestParamsSelector paramsSelector = new RequestParamsSelector<>();

        @Override
        public Object apply(Object o) {
            AboRequestData aboRequestData2 = (AboRequestData) o;
            if (aboRequestData2 != null) {
                return aboRequestData2.requestParams;
            }
            return null;
        }
    }
}
