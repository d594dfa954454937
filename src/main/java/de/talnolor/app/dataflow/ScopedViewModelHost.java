/*
 * A ViewModel that keeps named scopes, each a set of lifecycle owners sharing one ViewModelStore.
 * An owner leaves a scope when its LifecycleScopedSubscriber sees ON_DESTROY, or when handleItems,
 * through ScopeOwnerFilter, finds it no longer among the living screens. A scope whose owner set
 * becomes empty has its store cleared and is removed from the map. onCleared clears every
 * remaining store, and handleItems and the destroy handler both lock this host.
 */
package de.talnolor.app.dataflow;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelStore;

import app.dataflow.callbacks.ItemsCallback;
import app.ui.base.ScreenFragment;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * Holds a ViewModelStore for each named scope. A scope's store is cleared as soon as the scope has
 * no owners left, and all stores are cleared when this host itself is cleared.
 */
public final class ScopedViewModelHost extends ViewModel implements ItemsCallback {

    /**
     * Keyed by scope id; both pruning paths remove a scope as soon as its owner set is empty.
     */
    public final Map<String, Scope> scopes = new LinkedHashMap<>();

    @Override
    public synchronized void handleItems(Collection<? extends ScreenFragment> livingObservers) {
        Intrinsics.checkNotNullParameter(livingObservers, "livingObservers");
        // ScopeOwnerFilter strips dead owners from each scope and returns true for emptied ones,
        // clearing their store before the entry is removed.
        CollectionsKt.removeAll(scopes.entrySet(), new ScopeOwnerFilter(livingObservers));
    }

    @Override
    public void onCleared() {
        super.onCleared();
        // Clearing each store calls onCleared on its ViewModels before the map itself is emptied.
        for (Scope scope : scopes.values()) {
            scope.store.clear();
        }
        scopes.clear();
    }

    public static final class Scope {
        public final Set<LifecycleOwner> owners;
        public final ViewModelStore store;

        public Scope() {
            // Mask 3 is binary 11, so both bits are set and a new empty owner set and a new store
            // are created.
            this(null, null, 3);
        }

        // Each set bit in i creates the matching default value; the passed values are not used.
        public Scope(Set owners, ViewModelStore store, int i) {
            ViewModelStore vs = null;
            LinkedHashSet<LifecycleOwner> lh;
            // Bit 1 selects a fresh owner set and bit 2 a fresh store; with i = 3 both are built,
            // and the passed owners and store are ignored.
            if ((i & 1) != 0) {
                lh = new LinkedHashSet<>();
            } else {
                lh = null;
            }
            if ((i & 2) != 0) {
                vs = new ViewModelStore();
            }
            Intrinsics.checkNotNullParameter(lh, "owners");
            Intrinsics.checkNotNullParameter(vs, "store");
            this.owners = lh;
            this.store = vs;
        }

        @Override
        public boolean equals(Object other) {
            if (this != other) {
                if (other instanceof Scope) {
                    Scope scope = (Scope) other;
                    if (Intrinsics.areEqual(owners, scope.owners)
                            && Intrinsics.areEqual(store, scope.store)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            Set<LifecycleOwner> set = owners;
            int i = 0;
            // The hash is 31 times the owners' hash plus the store's hash; owners is a mutable
            // set, so the value changes as owners join or leave.
            int hashCode = (set != null ? set.hashCode() : 0) * 31;
            ViewModelStore viewModelStore = store;
            if (viewModelStore != null) {
                i = viewModelStore.hashCode();
            }
            return hashCode + i;
        }

        @Override
        public String toString() {
            StringBuilder v = new StringBuilder("Scope(owners=");
            v.append(owners);
            v.append(", store=");
            v.append(store);
            v.append(")");
            return v.toString();
        }
    }

    /**
     * Observes a scope owner and removes it from the scope as soon as it is destroyed.
     */
    public final class LifecycleScopedSubscriber implements LifecycleObserver {
        public final LifecycleOwner owner;
        public final String scope;

        public LifecycleScopedSubscriber(LifecycleOwner owner, String scope) {
            Intrinsics.checkNotNullParameter(owner, "owner");
            Intrinsics.checkNotNullParameter(scope, "scope");
            this.owner = owner;
            this.scope = scope;
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        public final void onDestroy() {
            ScopedViewModelHost host = ScopedViewModelHost.this;
            LifecycleOwner owner = this.owner;
            String scopeId = this.scope;
            synchronized (host) {
                String message = "Scope '" + scopeId + "': unsubscribe '" + owner + "'";
                Scope scope = host.scopes.get(scopeId);
                if (scope != null) {
                    // Example: a scope with owners {A, B}. When A is destroyed, {B} remains and
                    // the store is kept; when B is destroyed, the set is empty, so the store is
                    // cleared and the scope entry is removed.
                    scope.owners.remove(owner);
                    if (scope.owners.isEmpty()) {
                        scope.store.clear();
                        host.scopes.remove(scopeId);
                    }
                }
            }
        }

    }
}
