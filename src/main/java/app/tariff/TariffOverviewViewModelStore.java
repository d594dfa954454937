/*
 * ViewModel that survives configuration changes and holds the connection and search params for the
 * tariff overview, plus a loading flag that starts as false. When the store is cleared, any update
 * task still referenced is cancelled with cancel(true).
 */
package app.tariff;

import android.util.Pair;

import app.conn.search.ConnectionRequestParams;
import app.data.push.Connection;

import de.talnolor.tariff.TariffUpdateTask;

public class TariffOverviewViewModelStore extends androidx.lifecycle.ViewModel {
    public TariffUpdateTask updateTask;
    public final androidx.lifecycle.MutableLiveData<Pair<Connection, ConnectionRequestParams>> tariffLiveData = new androidx.lifecycle.MutableLiveData<>();
    public final androidx.lifecycle.MutableLiveData<Boolean> loadingLiveData = new androidx.lifecycle.MutableLiveData<>(Boolean.FALSE);

    @Override
    public void onCleared() {
        TariffUpdateTask tariffUpdateTask = this.updateTask;
        if (tariffUpdateTask != null) {
            tariffUpdateTask.cancel(true);
        }
    }
}
