/*
 * Keeps one FocusState per key and republishes the whole key-to-state map through LiveData
 * whenever any state changes. focus looks up or creates the state for a key, clears its dirty
 * flag, highlights it, sets its zoom mode and listener, then posts the map. Each state's change
 * callback posts that same map again, so observers are told about every change, and postValue lets
 * this happen from any thread.
 */
package app.map.connection;

import app.map.focus.FocusState;
import app.map.layer.ZoomMode;

import de.talnolor.map.viewmodel.MapViewModel;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import androidx.lifecycle.MutableLiveData;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class FocusCache<T> {

    public final HashMap<T, FocusState> states = new HashMap<>();

    public final MutableLiveData<HashMap<T, FocusState>> liveStates = new MutableLiveData<>();

    /**
     * Bit 2 of i replaces focusMode with ZoomMode.NONE and bit 4 replaces listener with null; for
     * example i = 6 calls focus(k, NONE, null).
     */
    public static FocusState focus$default(FocusCache cache, Object k, ZoomMode focusMode,
                                           Function2 listener, int i) {
        if ((i & 2) != 0) {
            focusMode = ZoomMode.NONE;
        }

        if ((i & 4) != 0) {
            listener = null;
        }

        return cache.focus(k, focusMode, listener);
    }

    public final FocusState focus(T k, ZoomMode focusMode,
                                  Function2<? super MapViewModel, ? super FocusState, Unit> listener) {

        Intrinsics.checkNotNullParameter(focusMode, "focusMode");

        FocusState state = states.get(k);

        if (state == null) {
            // Posts the whole map, so a change to any single state notifies observers of all
            // states.
            final class ChangeNotifier extends Lambda implements Function0 {

                @Override
                public Object invoke() {
                    FocusCache<T> cache = FocusCache.this;
                    cache.liveStates.postValue(cache.states);
                    return Unit.INSTANCE;
                }

                public ChangeNotifier() {
                    super(0);
                }
            }

            state = new FocusState(new ChangeNotifier());
            states.put(k, state);
        }

        // Clearing dirty, highlighting and setting the mode each invoke onChange, so one focus
        // call posts several times; postValue hands observers only the latest value still pending.
        state.dirty = false;
        state.onChange.invoke();

        state.setHighlighted(true);
        state.setFocusMode(focusMode);

        // Held weakly: the caller must keep its own reference to the listener for it to stay
        // reachable, and a null listener gives a reference whose get returns null.
        state.listener = new WeakReference<Function2<MapViewModel, FocusState, Unit>>(
                (Function2<MapViewModel, FocusState, Unit>) listener);

        liveStates.postValue(states);

        return state;
    }

}
