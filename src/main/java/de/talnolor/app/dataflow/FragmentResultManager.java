/*
 * Passes result bundles to a listener registered under a string request key, holding a result back
 * until the listener's lifecycle owner is at least STARTED. Both maps are static and shared by
 * every caller. registerListener fills listeners; deliverResult either calls the listener at once
 * or parks the bundle in results, and the listener's ON_START handler drains it. handleItems drops
 * listeners whose owners are no longer among the living screens and moves the rest onto their
 * owner's current lifecycle.
 */
package de.talnolor.app.dataflow;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import app.dataflow.callbacks.BundleCallback;
import app.dataflow.callbacks.ItemsCallback;
import app.ui.base.ScreenFragment;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * Delivers results to the listener registered for a request key and keeps a result until that
 * listener is at least started.
 */
public final class FragmentResultManager implements ItemsCallback {

    public static final FragmentResultManager INSTANCE = new FragmentResultManager();

    public static final Map<String, LifecycleListener> listeners = Collections.synchronizedMap(new LinkedHashMap<>());
    /**
     * At most one pending bundle per key: a second deliverResult before the listener starts
     * overwrites the first, so only the latest is delivered.
     */
    public static final Map<String, Bundle> results = Collections.synchronizedMap(new LinkedHashMap<>());

    /**
     * Example: owner only CREATED, so the bundle is parked and later handed over by onStateChanged
     * on ON_START. With no listener for the key it is also parked, then delivered once a listener
     * registers and its owner is started.
     */
    public synchronized void deliverResult(@NonNull String requestKey, @NonNull Bundle result) {
        Intrinsics.checkNotNullParameter(requestKey, "requestKey");
        Intrinsics.checkNotNullParameter(result, "result");
        LifecycleListener listener = listeners.get(requestKey);
        if (listener != null && listener.lifecycleOwner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            listener.listener.deliver(requestKey, result);
        } else {
            results.put(requestKey, result);
        }
    }

    @Override
    public synchronized void handleItems(Collection<? extends ScreenFragment> livingObservers) {
        Intrinsics.checkNotNullParameter(livingObservers, "livingObservers");
        // LivingObserverFilter returns true for listeners whose owner is gone and unregisters them
        // from their lifecycle before the entry is removed.
        CollectionsKt.removeAll(listeners.entrySet(), new LivingObserverFilter(livingObservers));
        for (Map.Entry<String, LifecycleListener> entry : listeners.entrySet()) {
            // A surviving ScreenFragment may now expose a different Lifecycle object;
            // rebindLifecycle moves the observer onto it.
            entry.getValue().rebindLifecycle();
        }
    }

    public synchronized void registerListener(@NonNull String requestKey, @NonNull LifecycleOwner lifecycleOwner, @NonNull BundleCallback listener) {
        Intrinsics.checkNotNullParameter(requestKey, "requestKey");
        Intrinsics.checkNotNullParameter(lifecycleOwner, "lifecycleOwner");
        Intrinsics.checkNotNullParameter(listener, "listener");
        LifecycleListener observer = new LifecycleListener(requestKey, lifecycleOwner, listener);
        // A second registration for a key replaces the first; the replaced observer is removed
        // from its owner's lifecycle so it gets no further events.
        LifecycleListener old = listeners.put(requestKey, observer);
        // Adding an observer replays events up to the owner's current state, so an owner that is
        // already STARTED gets ON_START here and receives any parked result at once.
        lifecycleOwner.getLifecycle().addObserver(observer);
        if (old != null) {
            old.unregister();
        }
    }

    public static final class LifecycleListener implements LifecycleEventObserver {

        public final String requestKey;
        public final LifecycleOwner lifecycleOwner;
        public final BundleCallback listener;

        @NonNull
        public Lifecycle lifecycle;

        public LifecycleListener(@NonNull String requestKey, @NonNull LifecycleOwner lifecycleOwner, @NonNull BundleCallback listener) {
            Intrinsics.checkNotNullParameter(requestKey, "requestKey");
            Intrinsics.checkNotNullParameter(lifecycleOwner, "lifecycleOwner");
            Intrinsics.checkNotNullParameter(listener, "listener");
            this.requestKey = requestKey;
            this.lifecycleOwner = lifecycleOwner;
            this.listener = listener;
            Lifecycle lifecycle = lifecycleOwner.getLifecycle();
            Intrinsics.checkNotNullExpressionValue(lifecycle, "lifecycleOwner.lifecycle");
            this.lifecycle = lifecycle;
        }

        /**
         * Check whether the lifecycle completely changed and update the subscription.
         */
        public final void rebindLifecycle() {
            LifecycleOwner owner = lifecycleOwner;
            // Only ScreenFragment owners are checked; for any other owner the stored lifecycle is
            // kept.
            if (owner instanceof ScreenFragment && !Intrinsics.areEqual(lifecycle,
                    ((ScreenFragment) owner).getLifecycle())) {
                lifecycle.removeObserver(this);
                Lifecycle lifecycle = ((ScreenFragment) lifecycleOwner).getLifecycle();
                Intrinsics.checkNotNullExpressionValue(lifecycle, "lifecycleOwner.lifecycle");
                this.lifecycle = lifecycle;
                lifecycle.addObserver(this);
            }
        }

        public final void unregister() {
            // Removes the observer from the owner's current lifecycle, which can differ from the
            // stored lifecycle field until rebindLifecycle has run.
            lifecycleOwner.getLifecycle().removeObserver(this);
        }

        @Override
        public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
            Intrinsics.checkNotNullParameter(source, "source");
            Intrinsics.checkNotNullParameter(event, "event");
            switch (event) {
                case ON_START:
                    // Removing the bundle means it is delivered once; later ON_START events find
                    // nothing for this key.
                    Bundle result = results.remove(requestKey);
                    if (result != null) {
                        listener.deliver(requestKey, result);
                    }
                    break;
                case ON_DESTROY:
                    // Non-fragment owners and fragments shown as dialogs drop their listener on
                    // destroy; other ScreenFragments keep it, and only handleItems removes it
                    // later.
                    if (!(source instanceof ScreenFragment) || ((ScreenFragment) source).getShowsDialog()) {
                        unregister();
                        listeners.remove(requestKey);
                    }
            }
        }
    }

}
