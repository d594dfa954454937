/*
 * Observer for the first of three LiveData sources that feed one MediatorLiveData. Each new first
 * value is combined with the current values of the other two sources, and the result is set on the
 * mediator.
 */
package app.binding;

import androidx.lifecycle.LiveData;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

import kotlin.jvm.functions.Function3;

public final class CombineFirstObserver<T> implements Observer {
    public final Function3 combiner;
    public final MediatorLiveData mediator;
    public final LiveData secondLiveData;
    public final LiveData thirdLiveData;

    public CombineFirstObserver(MediatorLiveData mediator, LiveData firstLiveData, Function3 combiner, LiveData secondLiveData, LiveData thirdLiveData) {
        this.mediator = mediator;
        this.combiner = combiner;
        this.secondLiveData = secondLiveData;
        this.thirdLiveData = thirdLiveData;
    }

    @Override
    public final void onChanged(Object value) {
        // The other two sources are read with getValue, so a source that has never emitted passes
        // null to the combiner.
        mediator.setValue(combiner.invoke(value, secondLiveData.getValue(), thirdLiveData.getValue()));
    }
}
