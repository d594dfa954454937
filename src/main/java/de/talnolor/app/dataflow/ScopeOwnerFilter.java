package de.talnolor.app.dataflow;

import androidx.lifecycle.LifecycleOwner;

import app.dataflow.callbacks.TalnolorViewUnsubscriber;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Function that prunes the owners of a scope entry. If the scope has no owners left, its store is
 * cleared and true is returned so that the entry is removed from the scopes map.
 */
public final class ScopeOwnerFilter extends Lambda implements Function1 {

    public final Collection livingObservers;

    public ScopeOwnerFilter(Collection livingObservers) {
        super(1);
        this.livingObservers = livingObservers;
    }

    @Override
    public Object invoke(Object obj) {
        Map.Entry entry = (Map.Entry) obj;
        Intrinsics.checkNotNullParameter(entry, "<name for destructuring parameter 0>");
        String scopeId = (String) entry.getKey();
        ScopedViewModelHost.Scope scope = (ScopedViewModelHost.Scope) entry.getValue();
        Set<LifecycleOwner> owners = scope.owners;
        CollectionsKt.removeAll(owners, new TalnolorViewUnsubscriber(this, scopeId, scope));
        if (owners.isEmpty()) {
            scope.store.clear();
        }
        return owners.isEmpty();
    }

}
