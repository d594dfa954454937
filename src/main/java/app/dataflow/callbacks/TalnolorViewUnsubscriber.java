package app.dataflow.callbacks;

import app.talnolor.util.AboDatabase;
import de.talnolor.app.dataflow.ScopeOwnerFilter;
import de.talnolor.app.dataflow.ScopedViewModelHost;

import androidx.lifecycle.LifecycleOwner;


import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Decides whether a lifecycle owner is to be unsubscribed from a scope.
 */
public final class TalnolorViewUnsubscriber extends Lambda implements Function1 {

    public final ScopeOwnerFilter scopeHost;
    public final String scope;

    /**
     * The result is AboDatabase.isViewAbandoned applied to the given owner and the filter's living
     * observers, returned boxed because invoke returns Object.
     */
    @Override
    public Object invoke(Object value) {
        // Any value that is not an x makes this cast throw ClassCastException.
        LifecycleOwner lifecycleOwner = (LifecycleOwner) value;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(lifecycleOwner, "lifecycleOwner");
        boolean unsubscribe = AboDatabase.isViewAbandoned(lifecycleOwner, this.scopeHost.livingObservers);
        if (unsubscribe) {
            new StringBuilder("Scope '")
                    .append(this.scope)
                    .append("': unsubscribe TalnolorView '")
                    .append(lifecycleOwner)
                    .append('\'')
                    .toString();
        }

        return unsubscribe;
    }

    public TalnolorViewUnsubscriber(ScopeOwnerFilter scopeHost, String scope, ScopedViewModelHost.Scope parentScope) {
        super(1);
        this.scopeHost = scopeHost;
        this.scope = scope;
    }
}
