/*
 * Callback run when a tariff update finishes: it clears the running task on the store and
 * publishes the results.
 */
package app.tariff;

import android.util.Pair;

import app.conn.search.ConnectionRequestParams;

import app.data.push.Connection;

import de.talnolor.tariff.TariffUpdateTask;

public final class TariffUpdateCallback implements TariffUpdateTask.Callback {
    public final TariffOverviewViewModelStore store;
    public final Connection connection;
    public final ConnectionRequestParams requestParams;

    public TariffUpdateCallback(TariffOverviewViewModelStore tariffOverviewViewModelStore, Connection connection, ConnectionRequestParams connectionRequestParams) {
        this.store = tariffOverviewViewModelStore;
        this.connection = connection;
        this.requestParams = connectionRequestParams;
    }

    @Override
    public final void onFinished(boolean updated) {
        TariffOverviewViewModelStore store = this.store;
        // Clearing the task reference marks that no update is running.
        store.updateTask = null;
        // setValue is used, so LiveData requires this to run on the main thread; loading clears
        // before the new pair arrives.
        store.loadingLiveData.setValue(Boolean.FALSE);
        store.tariffLiveData.setValue(new Pair<>(this.connection, this.requestParams));
    }
}
