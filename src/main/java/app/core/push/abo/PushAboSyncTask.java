package app.core.push.abo;

import app.push.abo.PushAboSync;
import app.push.abo.PushSyncCallback;
import app.push.abo.SyncAbosTask;

/**
 * Syncs the abos with the server once, reporting to the callback (the settings run it before the
 * push agreement is withdrawn).
 */
public class PushAboSyncTask extends SyncAbosTask {

    public PushAboSyncTask(PushAboSync sync, PushSyncCallback callback) {
        super(sync, false, callback);
    }
}
