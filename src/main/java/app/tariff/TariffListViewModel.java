/*
 * Tariff list view model that exposes the tariff result from the base class through a lazily
 * evaluated value.
 */
package app.tariff;

import app.coroutine.util.CoroutineUtils;

public final class TariffListViewModel extends TariffViewModelBase {
    public final kotlin.Lazy lazyTariffData;

    public TariffListViewModel(TariffDataViewModel tariffDataViewModel) {
        super(tariffDataViewModel);
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(tariffDataViewModel, "tariffListAdapter");
        // The supplier runs only when the lazy value is first requested, not here in the
        // constructor.
        this.lazyTariffData = CoroutineUtils.lazy(new TariffDataSupplier());
    }

    public final class TariffDataSupplier extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
        public TariffDataSupplier() {
            super(0);
        }

        @Override
        public Object invoke() {
            // The tariffs value must already be set at first access; a null value makes
            // checkNotNull throw.
            Object value = TariffListViewModel.this.tariffs.getValue();
            kotlin.jvm.internal.Intrinsics.checkNotNull(value);
            return (TicketFactory.TariffResult) value;
        }
    }
}
