/*
 * Combines an incoming loading value with the refreshing flag of the owning TariffViewModelBase.
 * Mode 1 yields loading and not refreshing, mode 0 yields loading and refreshing, and other modes
 * throw. Both values are unboxed, so neither may be null.
 */
package app.tariff;

import androidx.arch.core.util.Function;

public final class TariffRefreshFilter<I, O> implements Function {
    public final int mode;
    public final Object owner;

    public TariffRefreshFilter(int mode, Object owner) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final Object apply(Object it) {
        if (mode != 0) {
            if (mode != 1) {
                throw null;
            }
            boolean refreshEvent = !((TariffViewModelBase) owner).refreshing.getValue() && (Boolean) it;
            return refreshEvent;
        }
        boolean refreshEvent = ((TariffViewModelBase) owner).refreshing.getValue() && (Boolean) it;
        return refreshEvent;
    }
}
