package app.kernel;

import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Holds the current parameters of one request screen. getParams hands out a copy made by the
 * copier, so a change counts only once it is passed back with setParams or made through modify.
 */
public class RequestParamsHolder<RP extends RequestParams> {
    public final Function1<RP, RP> copier;
    public RP value;
    public final MutableLiveData<RP> liveParams;

    public RequestParamsHolder(RP params, Function1<RP, RP> copier) {
        this.copier = copier;
        this.value = params;
        this.liveParams = new MutableLiveData<>(params);
    }

    public RP getParams() {
        return copier.invoke(value);
    }

    public void setParams(RP params) {
        value = params;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            liveParams.setValue(params);
        } else {
            liveParams.postValue(params);
        }
    }

    public LiveData<RP> getLiveParams() {
        return liveParams;
    }

    public void modify(Function1<? super RP, Unit> change) {
        RP params = getParams();
        change.invoke(params);
        setParams(params);
    }

    /** modify under the name that the trip planner's swap and the taxi screen call. */
    public void update(Function1<? super RP, Unit> change) {
        modify(change);
    }
}
