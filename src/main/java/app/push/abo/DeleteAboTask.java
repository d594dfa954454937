/*
 * Sends push abos to the server on a background thread and reports the outcome through a
 * PushSyncCallback. start wraps one abo in the abos array, stores the callback and launches a
 * thread that executes run. run passes each abo to removeAbo and turns the first failure into an
 * error message. For a ConnectionPushAbo with an id, removeAbo clears its navigation flag,
 * resubmits it and stores it through the local DAO. When the server fails with code -8, the
 * matching local row is deleted before the exception is rethrown.
 */
package app.push.abo;

import android.content.Context;
import android.text.TextUtils;

import app.navigation.TalnolorException;
import app.navigation.NetworkException;
import app.data.push.Subscription;
import app.push.abo2.AboRepository;
import app.push.abo2.PushAboDaoImpl;
import app.net.NetworkSession;
import app.net.PushManager;

import app.coroutine.util.CoroutineUtils;

import de.talnolor.common.R;
import de.talnolor.data.ConnectionPushAbo;

import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

public class DeleteAboTask implements Runnable {

    // Attributes
    public final NetworkSession stopper;
    public Context context;
    public PushSyncCallback callback;
    public Subscription[] abos;

    public DeleteAboTask(Context c, NetworkSession stopper) {
        context = c;
        this.stopper = stopper;
    }

    /**
     * Starts a thread to synchronise single push abo with server.
     */
    public void start(Subscription abo, PushSyncCallback callback) {
        abos = new Subscription[]{abo};
        this.callback = callback;

        Thread thread = new Thread(this);
        thread.start();
    }

    public final void removeAbo(Subscription abo) throws TalnolorException {

        if (!TextUtils.isEmpty(abo.getId())) {
            if (abo instanceof ConnectionPushAbo) {
                ((ConnectionPushAbo) abo).setNavigationAbo(false);
            }
        }

        try {
            PushManager.subscribe(context, stopper, abo);
            ((PushAboDaoImpl) AboRepository.getInstance().dao).insert(abo);
        } catch (TalnolorException e) {
            // Only code -8 on a ConnectionPushAbo triggers the local delete. Every
            // TalnolorException is rethrown either way, so run still reports it.
            if (e.code == -8 && abo instanceof ConnectionPushAbo) {
                // Remove the abo from the local database
                PushAboDaoImpl dao = (PushAboDaoImpl) AboRepository.getInstance().dao;
                String id = ((ConnectionPushAbo) abo).getId();
                dao.database.assertNotSuspendingTransaction();
                // The shared statement is acquired, bound to the id (NULL if the id is absent),
                // run inside a transaction and then released. On failure the transaction is ended
                // and the statement released before rethrowing, so neither is left open.
                SupportSQLiteStatement statement = dao.deleteConnectionAbo.acquire();
                if (id == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, id);
                }
                dao.database.beginTransaction();
                try {
                    statement.executeUpdateDelete();
                    dao.database.setTransactionSuccessful();
                } catch (Throwable t) {
                    dao.database.endTransaction();
                    dao.deleteConnectionAbo.release(statement);
                    throw t;
                }
                dao.database.endTransaction();
                SharedSQLiteStatement sharedStatement = dao.deleteConnectionAbo;
                sharedStatement.release(statement);
            }
            throw e;
        }
    }

    @Override
    public void run() {
        // If the session is cancelled before the thread runs, no callback is made at all, not even
        // onStart.
        if (stopper.isCancelled()) {
            return;
        }
        callback.onStart();
        try {
            // Keeps the NetworkException handler below valid
            if (false) {
                throw (NetworkException) null;
            }
            // The first failing abo stops the loop, so later abos are not processed.
            for (int i = 0; i < abos.length; i++) {
                removeAbo(abos[i]);
            }
        } catch (TalnolorException e) {
            // Talnolor and network errors carry their own message, while other exceptions get the
            // generic push error string.
            callback.onError(e.message);
            return;
        } catch (NetworkException e) {
            callback.onError(CoroutineUtils.createErrorMessage(context, e));
            return;
        } catch (Exception e) {
            callback.onError(context.getString(R.string.haf_error_push_unknown));
            return;
        }
        callback.onSuccess();
    }

}
