package app.tariff;

import android.util.Pair;

import app.conn.search.ConnectionRequestParams;
import app.data.push.Connection;

import de.talnolor.tariff.TariffUpdateTask;

public class TariffOverviewViewModelStore extends r.p.m0 {
    public TariffUpdateTask updateTask;
    public final r.p.f0<Pair<Connection, ConnectionRequestParams>> tariffLiveData = new r.p.f0<>();
    public final r.p.f0<Boolean> loadingLiveData = new r.p.f0<>(Boolean.FALSE);

    /**
     * When the store is cleared, any set update task gets cancel(true). If no task was set, there
     * is nothing to do.
     */
    @Override
    public void onCleared() {
        TariffUpdateTask tariffUpdateTask = this.updateTask;
        if (tariffUpdateTask != null) {
            tariffUpdateTask.cancel(true);
        }
    }
}
