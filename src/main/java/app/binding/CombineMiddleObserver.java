/*
 * Observer for the middle of three LiveData sources that feed one MediatorLiveData. Each new
 * second value goes between the current first and third values in the combiner call, and the
 * result is set on the mediator.
 */
package app.binding;

import androidx.lifecycle.LiveData;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

import kotlin.jvm.functions.Function3;

public final class CombineMiddleObserver<T> implements Observer {
    public final Function3 combiner;
    public final LiveData firstLiveData;
    public final MediatorLiveData mediator;
    public final LiveData thirdLiveData;

    public CombineMiddleObserver(MediatorLiveData mediator, LiveData firstLiveData, Function3 combiner, LiveData secondLiveData, LiveData thirdLiveData) {
        this.mediator = mediator;
        this.firstLiveData = firstLiveData;
        this.combiner = combiner;
        this.thirdLiveData = thirdLiveData;
    }

    @Override
    public final void onChanged(Object value) {
        // The first and third sources are read with getValue, so a source that has not emitted yet
        // passes null to the combiner.
        mediator.setValue(combiner.invoke(firstLiveData.getValue(), value, thirdLiveData.getValue()));
    }
}
