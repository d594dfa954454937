/*
 * Runnable that asks the owning fragment's view model to reload the tariff filter configuration.
 */
package app.tariff;

public final class RefreshTariffRunnable implements Runnable {
    public final TariffFragment owner;

    public RefreshTariffRunnable(TariffFragment tariffFragment) {
        this.owner = tariffFragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        TariffViewModelBase tariffViewModelBase = this.owner.tariffScreenViewModel;
        if (tariffViewModelBase != null) {
            tariffViewModelBase.tariffLoader.loadFilterConfig();
        } else {
            // Reached when the fragment's view model was never assigned; this throws, so the throw
            // null after it is never executed.
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("tariffScreenViewModel");
            throw null;
        }
    }
}
