/*
 * Observer for the last of three LiveData sources that feed one MediatorLiveData. Each new third
 * value is combined with the current first and second values, and the result is set on the
 * mediator.
 */
package app.binding;

import androidx.lifecycle.LiveData;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

import kotlin.jvm.functions.Function3;

public final class CombineLastObserver<T> implements Observer {
    public final Function3 combiner;
    public final LiveData firstLiveData;
    public final MediatorLiveData mediator;
    public final LiveData secondLiveData;

    public CombineLastObserver(MediatorLiveData mediator, LiveData firstLiveData, Function3 combiner, LiveData secondLiveData, LiveData thirdLiveData) {
        this.mediator = mediator;
        this.firstLiveData = firstLiveData;
        this.combiner = combiner;
        this.secondLiveData = secondLiveData;
    }

    @Override
    public final void onChanged(Object value) {
        // The first and second sources are read with getValue, so a source that has not emitted
        // yet passes null to the combiner.
        mediator.setValue(combiner.invoke(firstLiveData.getValue(), secondLiveData.getValue(), value));
    }
}
