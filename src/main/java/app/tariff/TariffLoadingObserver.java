/*
 * Observer that shows or hides the fragment's group list as the loading flag changes.
 */
package app.tariff;

import app.display.ViewUtils;

public final class TariffLoadingObserver implements androidx.lifecycle.Observer {
    public final TariffOverviewFragment fragment;

    public TariffLoadingObserver(TariffOverviewFragment tariffOverviewFragment) {
        this.fragment = tariffOverviewFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        TariffOverviewFragment tariffOverviewFragment = this.fragment;
        Boolean loading = (Boolean) obj;
        // The list is shown only for an explicit false; true and null both hide it.
        ViewUtils.setVisibleOrGoneSimple(tariffOverviewFragment.groupList, loading != null && !loading.booleanValue());
    }
}
