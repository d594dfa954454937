package de.talnolor.app.dataflow;

import app.talnolor.util.AboDatabase;
import java.util.Collection;
import java.util.Map;
import java.util.Objects;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;


/**
 * Function which we use for the Collection<Entry<String, LifecycleListener>>.removeAll() method to
 * filter out listeners registered by no longer living observers.
 */
public final class LivingObserverFilter extends Lambda implements Function1 {

    public final Collection livingObservers;

    public LivingObserverFilter(Collection livingObservers) {
        super(1);
        this.livingObservers = livingObservers;
    }

    /**
     * Is called for each Listener entry in the map; returns true if we want the listener to be removed.
     */
    @Override
    public Object invoke(Object obj) {
        Map.Entry entry = (Map.Entry) obj;
        Intrinsics.checkNotNullParameter(entry, "it");
        FragmentResultManager.LifecycleListener listener = (FragmentResultManager.LifecycleListener) entry.getValue();
        Collection livingObservers = this.livingObservers;
        Objects.requireNonNull(listener);
        boolean isGone = AboDatabase.isViewAbandoned(listener.lifecycleOwner, livingObservers);
        if (isGone) {
            listener.unregister();
        }
        return isGone;
    }

}
