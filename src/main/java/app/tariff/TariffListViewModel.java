package app.tariff;

import app.coroutine.util.CoroutineUtils;

public final class TariffListViewModel extends TariffViewModelBase {
    /**
     * Tariff data is read on first access and then kept.
     */
    public final u.e_2 lazyTariffData;

    public TariffListViewModel(TariffDataViewModel tariffDataViewModel) {
        super(tariffDataViewModel);
        u.y.c.l.e(tariffDataViewModel, "tariffListAdapter");
        this.lazyTariffData = CoroutineUtils.lazy(new TariffDataSupplier());
    }

    public final class TariffDataSupplier extends u.y.c.m implements u.y.b.a {
        public TariffDataSupplier() {
            super(0);
        }

        @Override
        public Object b() {
            // The result must already be set on first access; a null value fails the check.
            Object value = TariffListViewModel.this.resultLiveData.d();
            u.y.c.l.c(value);
            return (TicketFactory.TariffResult) value;
        }
    }
}
