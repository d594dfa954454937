package app.booking.ui;

import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ViewModelStoreProvider extends Lambda implements Function0<ViewModelStore> {
    public final Function0 $ownerProvider;

    public ViewModelStoreProvider(Function0 function0) {
        super(0);
        this.$ownerProvider = function0;
    }

    @Override
    public ViewModelStore invoke() {
        // The owner provider is called anew on each invoke; its result must be a
        // ViewModelStoreOwner, or the cast throws ClassCastException.
        ViewModelStore viewModelStore = ((ViewModelStoreOwner) this.$ownerProvider.invoke()).getViewModelStore();
        Intrinsics.checkExpressionValueIsNotNull(viewModelStore, "ownerProducer().viewModelStore");
        return viewModelStore;
    }
}
