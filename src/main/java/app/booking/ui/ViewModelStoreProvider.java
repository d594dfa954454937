/*
 * Resolves a view model store on demand: each invoke calls the owner provider, casts the result to
 * ViewModelStoreOwner and returns its store. Paired with FragmentOwnerProvider, it yields the
 * fragment's own store when the view model lazy is first read.
 */
package app.booking.ui;

import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ViewModelStoreProvider extends Lambda implements Function0 {

    public final Function0 ownerProvider;

    public ViewModelStoreProvider(Function0 ownerProvider) {
        super(0);
        this.ownerProvider = ownerProvider;
    }

    @Override
    public Object invoke() {
        // The cast throws ClassCastException if the provider returns something that is not a store
        // owner.
        ViewModelStore viewModelStore = ((ViewModelStoreOwner)ownerProvider.invoke()).getViewModelStore();
        // Throws if the store is null, naming the expression in the message.
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(viewModelStore, "ownerProducer().viewModelStore");
        return viewModelStore;
    }
}
