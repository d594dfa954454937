/*
 * Adapts a Kotlin one-argument function to a LiveData Observer, so that each value the observed
 * LiveData emits is passed straight to that function.
 */
package app.map.overlay3;

import androidx.lifecycle.Observer;

import kotlin.jvm.functions.Function1;

public final class CallbackObserver implements Observer {
    public final Function1 callback;

    public CallbackObserver(Function1 callback) {
        this.callback = callback;
    }

    @Override
    public final void onChanged(Object who) {
        this.callback.invoke(who);
    }
}
