/*
 * Tariff overview model that can refresh the connection's tariff before the filter configuration
 * is loaded. Its tariff data is built once in the constructor from the connection's tariff. When
 * the app config selects refresh on the tariff screen, loadFilterConfig sets loading, runs a
 * TariffUpdateTask on the connection, and only then runs the base load. In any other mode the base
 * load runs at once.
 */
package app.tariff;

import android.content.Context;

import androidx.lifecycle.LiveData;

import app.data.push.Connection;

import app.navigation.ViewNavigator;

import de.talnolor.app.MainConfig;
import de.talnolor.tariff.TariffUpdateTask;

public final class TariffRefreshViewModel extends TariffOverviewViewModel {
    public final Connection connection;
    public final androidx.lifecycle.LifecycleOwner lifecycleOwner;
    public final LiveData<TicketFactory.TariffResult> tariffData;

    public TariffRefreshViewModel(androidx.lifecycle.LifecycleOwner lifecycleOwner, Context context, ViewNavigator screenNavigation2, Connection connection) {
        // The connection is used here before its null check below, so a null connection fails in
        // getTariff.
        super(context, screenNavigation2, connection.getTariff());
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(lifecycleOwner, "lifecycleOwner");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(screenNavigation2, "viewNavigation");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(connection, "connection");
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(connection.getTariff(), "connection.tariff");
        this.lifecycleOwner = lifecycleOwner;
        this.connection = connection;
        // Created with an initial value, so getTariffData has data before any load finishes.
        this.tariffData = new androidx.lifecycle.MutableLiveData<>(TicketFactory.createTariffResult(context, connection.getTariff(), false, connection));
    }

    @Override
    public LiveData<TicketFactory.TariffResult> getTariffData() {
        return this.tariffData;
    }

    @Override
    public void loadFilterConfig() {
        MainConfig mainConfig = MainConfig.instance;
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(mainConfig, "MainConfig.instance");
        if (mainConfig.getTariffRefreshMode() == MainConfig.TariffRefreshMode.TARIFF_SCREEN) {
            this.loading.postValue(Boolean.TRUE);
            new TariffUpdateTask(this.lifecycleOwner, this.context, new TariffUpdateTask.Callback() {
                @Override
                public final void onFinished(boolean updated) {
                    // The base load runs whether or not the update changed anything; it also posts
                    // loading false.
                    TariffRefreshViewModel.super.loadFilterConfig();
                }
            }).execute(this.connection);
            return;
        }
        super.loadFilterConfig();
    }
}
