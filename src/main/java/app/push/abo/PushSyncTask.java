package app.push.abo;

import app.coroutine.util.CoroutineUtils;
import app.navigation.NetworkException;
import app.navigation.TalnolorException;

import de.talnolor.common.R;

/**
 * Syncs the stored abo of one push id with the server (PushAboSync.syncChannel) and reports the
 * course to the callback, on the thread that runs it.
 */
public class PushSyncTask implements Runnable {
    public final PushAboSync sync;
    public final PushSyncCallback callback;
    public final String pushId;

    public PushSyncTask(PushAboSync sync, PushSyncCallback callback, String pushId) {
        this.sync = sync;
        this.callback = callback;
        this.pushId = pushId;
    }

    @Override
    public void run() {
        callback.onStart();
        try {
            synchronized (PushAboSync.LOCK) {
                sync();
            }
        } catch (TalnolorException e) {
            callback.onError(e.message);
            return;
        } catch (NetworkException e) {
            callback.onError(CoroutineUtils.createErrorMessage(sync.context, e));
            return;
        } catch (Exception e) {
            callback.onError(sync.context.getString(R.string.haf_error_push_unknown));
            return;
        }
        callback.onSuccess();
    }

    /** The sync this task runs; one at a time (PushAboSync.LOCK). */
    protected void sync() throws Exception {
        sync.syncChannel(pushId);
    }
}
