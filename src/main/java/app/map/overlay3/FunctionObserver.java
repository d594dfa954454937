package app.map.overlay3;

import androidx.lifecycle.Observer;

import kotlin.jvm.functions.Function1;

/**
 * An observer that hands each value to a function. Two such observers of the same function are
 * equal, so one made again removes the one registered before.
 */
public final class FunctionObserver<T> implements Observer<T> {
    public final Function1<? super T, ?> function;

    public FunctionObserver(Function1<? super T, ?> function) {
        this.function = function;
    }

    @Override
    public void onChanged(T value) {
        function.invoke(value);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof FunctionObserver && ((FunctionObserver<?>) other).function.equals(function);
    }

    @Override
    public int hashCode() {
        return function.hashCode();
    }
}
