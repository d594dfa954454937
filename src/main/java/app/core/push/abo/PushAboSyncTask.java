package app.core.push.abo;

import app.net.PushManager;
import app.push.abo.PushAboSync;
import app.push.abo.PushSyncCallback;
import app.push.abo.PushSyncTask;
import app.push.abo2.AboRepository;
import de.talnolor.notification.registration.PushRegistrationHandler;

/**
 * Removes the alerts before the push agreement is withdrawn (the settings run it, saying "removing alerts"): a
 * device registered at the server has its subscriptions and its push user deleted there and forgets the user id;
 * the stored abos are deleted. Reports to the callback as the sync tasks do.
 */
public class PushAboSyncTask extends PushSyncTask {

    public PushAboSyncTask(PushAboSync sync, PushSyncCallback callback) {
        super(sync, callback, null);
    }

    @Override
    protected void sync() throws Exception {
        // A device never registered (no push token came) has nothing at the server
        if (PushRegistrationHandler.getInstance().isRegisteredOnServer(sync.context)) {
            PushManager.deleteAllSubscriptions(sync.context, sync.storage);
            PushManager.unsubscribeUser(sync.context, sync.storage);
            PushRegistrationHandler.getInstance().clearUserId(sync.context);
        }
        AboRepository.getInstance().clear();
    }
}
