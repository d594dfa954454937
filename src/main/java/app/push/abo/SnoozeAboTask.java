/*
 * Pauses or resumes a push abo on the server and copies the resulting pause limit into the local
 * database. The caller sets id, snooze and forceUpdate before the task runs. run sends the pause
 * request through PushManager and then calls updatePauseLimit, which only acts when the abo exists
 * locally. When snoozing, the pause limit is read back from the server; otherwise the stored limit
 * is overwritten from a null value.
 */
package app.push.abo;

import android.content.Context;

import app.navigation.TalnolorException;
import app.navigation.NetworkException;
import app.data.push.CalendarDate;
import app.data.push.Converters;
import app.data.push.Subscription;
import app.push.abo2.AboRepository;
import app.push.abo2.PushAboDaoImpl;
import app.net.NetworkSession;
import app.net.PushManager;

import de.talnolor.android.R;
import de.talnolor.notification.registration.PushRegistrationHandler;

import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public class SnoozeAboTask implements Runnable {

    // Attributes
    public final NetworkSession stopper;
    public Context context;
    public PushSyncCallback callback;
    public String id = "";
    public boolean snooze = false;
    public boolean forceUpdate = false;

    /**
     * Creates a task to pause or reset push abos.
     *
     * @param c       The context
     * @param stopper Pointer to allow cancelling a thread.
     */
    public SnoozeAboTask(Context c, NetworkSession stopper) {
        context = c;
        this.stopper = stopper;
    }

    public final void updatePauseLimit() throws Exception {
        AboRepository aboRepository = AboRepository.getInstance();
        // An id missing from the local database makes this method do nothing, even after a
        // successful server call.
        if (aboRepository.existsById(id)) { // Check if abo with id exists in db
            CalendarDate pauseLimit = null;
            if (snooze) {
                List<String> idList = new ArrayList<>();
                idList.add(id);
                // The server is queried for this one id so that the pause limit it returns can be
                // stored.
                List<Subscription> subscriptions = PushManager.fetchSubscriptions(context, PushRegistrationHandler.getInstance().getUserId(context), idList).subscriptions;

                // An empty result, a null first subscription or a missing pause limit all fail
                // with code -6 and a snooze-failed message, leaving the local row unchanged.
                if (subscriptions.size() <= 0 || subscriptions.get(0) == null || subscriptions.get(0).getPauseLimit() == null) {
                    throw new TalnolorException(-6, context.getString(R.string.haf_error_push_snooze_today_failed));
                }
                pauseLimit = subscriptions.get(0).getPauseLimit();

            }
            // Store the pause limit in the local database
            PushAboDaoImpl dao = (PushAboDaoImpl) aboRepository.dao;
            dao.database.assertNotSuspendingTransaction();
            SupportSQLiteStatement statement = dao.updateIntervalPauseLimit.acquire();
            // When not snoozing, pauseLimit is null, and if the converter gives null the column is
            // bound to NULL. Parameter 1 is the limit and parameter 2 is the id.
            Long timestamp = Converters.myCalendarToTimestamp(pauseLimit);
            if (timestamp == null) {
                statement.bindNull(1);
            } else {
                statement.bindLong(1, timestamp);
            }
            statement.bindString(2, id);
            // As in the delete path, the statement is released on both success and failure, and
            // the transaction is always ended.
            dao.database.beginTransaction();
            try {
                statement.executeUpdateDelete();
                dao.database.setTransactionSuccessful();
            } catch (Throwable e) {
                dao.database.endTransaction();
                dao.updateIntervalPauseLimit.release(statement);
                throw e;
            }
            dao.database.endTransaction();
            SharedSQLiteStatement sharedStatement = dao.updateIntervalPauseLimit;
            sharedStatement.release(statement);
        }
    }

    @Override
    public void run() {
        // If the session is cancelled before the task starts, every callback is skipped.
        if (stopper.isCancelled()) {
            return;
        }
        callback.onStart();
        // After onStart, exactly one of onError or onSuccess is called. Network and Talnolor errors
        // pass their own message, and anything else gets the generic push error.
        try {
            // The server call comes first, so if it throws, updatePauseLimit is skipped and the
            // local limit stays as it was.
            PushManager.pauseSubscription(context, stopper, PushRegistrationHandler.getInstance().getUserId(context), id, snooze, forceUpdate);
            updatePauseLimit();
        } catch (NetworkException e) {
            callback.onError(e.message);
            return;
        } catch (TalnolorException e) {
            callback.onError(e.message);
            return;
        } catch (Exception e) {
            callback.onError(context.getString(de.talnolor.common.R.string.haf_error_push_unknown));
            return;
        }
        callback.onSuccess();
    }

}
