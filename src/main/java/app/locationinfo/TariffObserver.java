/*
 * Turns the tariff of a changed location into LiveData values of a TariffViews: visibility flags,
 * a tariff list screen, and the two links that TariffClickListener and TariffBarClickListener
 * later open. The list mode comes from MainConfig and defaults to UNGROUPED. Mode OFF hides the
 * tariff, the list and the content button.
 */
package app.locationinfo;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;

import app.data.push.Tariff;
import app.navigation.ViewNavigator;
import app.net.PushManager;
import app.tariff.TicketFactory;

import de.talnolor.app.MainConfig;
import de.talnolor.data.ExternalLink;
import de.talnolor.data.Location;

/**
 * An {@link androidx.lifecycle.Observer} implementation that updates the LiveData in the {@link TariffViews}
 * instance for a changed location.
 */
public final class TariffObserver implements androidx.lifecycle.Observer {
    public final LocationInfoFragment fragment;

    public final TariffViews builder;

    public TariffObserver(LocationInfoFragment fragment, TariffViews builder) {
        this.fragment = fragment;
        this.builder = builder;
    }

    @java.lang.Override()
    public final void onChanged(java.lang.Object object) {
        LocationInfoFragment fragment = this.fragment;
        TariffViews builder = this.builder;
        // The location must not be null, since its tariff is read right away.
        Location location = (Location) object;
        // requireContext and requireActivity throw when the fragment is not attached.
        Context context = fragment.requireContext();
        Tariff tariff = location.getTariff();
        TicketFactory.TariffResult info = TicketFactory.createTariffResult(context, tariff, true, null);
        FragmentActivity activity = fragment.requireActivity();
        ViewNavigator navigation = fragment.getScreenNavigation();
        MainConfig config = MainConfig.instance;
        MainConfig.TariffListMode mode = config.getTariffListMode("LOCATIONINFO_TARIFF_LIST_MODE", MainConfig.TariffListMode.UNGROUPED);
        builder.tariffVisible.setValue(info.hasOnlineTariff && mode != MainConfig.TariffListMode.OFF);
        builder.tariffListVisible.setValue(info.hasOnlineTariff && mode != MainConfig.TariffListMode.OFF);
        // The list screen is set even when the tariff and list flags are false.
        builder.tariffContent.setValue(PushManager.createTariffListScreen(activity, navigation, info, false, null, mode));
        MutableLiveData<Boolean> contentButtonVisible = builder.contentButtonVisible;
        ExternalLink contentLink = info.primaryLink;
        // For example, a primary link of a non-web type keeps the content button hidden even when
        // an online tariff exists.
        contentButtonVisible.setValue(contentLink != null && PushManager.isWebLinkType(contentLink.getType())
                && mode != MainConfig.TariffListMode.OFF);
        // The bar depends only on a secondary link, so it can show even when the mode is OFF.
        builder.barVisible.setValue(info.secondaryLink != null);
        builder.contentLink.setValue(info.primaryLink);
        builder.barLink.setValue(info.secondaryLink);
    }
}
