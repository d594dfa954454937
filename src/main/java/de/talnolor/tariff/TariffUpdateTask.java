package de.talnolor.tariff;

import android.content.Context;
import android.os.AsyncTask;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import app.data.push.Connection;
import app.net.NetworkSession;
import app.net.PushManager;
import app.talnolor.util.AboDatabase;

/**
 * Brings a connection's tariff up to date in the background (the details screen and the tariff
 * screens start it when the refresh mode asks for it): the connection is reconstructed from its
 * key on the journey-planning server and the tariff that comes with it replaces the connection's
 * own. The callback then hears on the main thread whether a tariff came; not after the task was
 * cancelled, nor once the lifecycle owner (when one is given) is destroyed.
 */
public class TariffUpdateTask extends AsyncTask<Connection, Void, Boolean> {

    /** Told when the update is over, whether the connection got a new tariff. */
    public interface Callback {
        void onFinished(boolean updated);
    }

    private final LifecycleOwner owner;
    private final Context context;
    private final Callback callback;

    public TariffUpdateTask(LifecycleOwner owner, Context context, Callback callback) {
        this.owner = owner;
        this.context = context.getApplicationContext();
        this.callback = callback;
    }

    @Override
    protected Boolean doInBackground(Connection... connections) {
        Connection connection = connections[0];
        NetworkSession session = PushManager.createSession(context);
        Connection refreshed = AboDatabase.reconstructConnectionFromKey(context, connection, null, null, session, null);
        if (isCancelled() || refreshed == null || refreshed.getTariff() == null) {
            return false;
        }
        connection.setTariff(refreshed.getTariff());
        return true;
    }

    @Override
    protected void onPostExecute(Boolean updated) {
        if (owner == null || owner.getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED) {
            callback.onFinished(updated);
        }
    }
}
