/*
 * Builds the push alert options for a connection details screen and hands them to
 * ShowOptionsDialog through AppUtils.runOnUiThread. Which entries appear depends on whether the
 * connection already has a subscription and on config flags. Each entry pairs a label with a
 * runnable from this package that performs the action. For an existing subscription it also counts
 * the stored push events with a direct Room query, so the show-messages label can show that
 * number.
 */
package app.cache.details;

import android.content.Context;
import android.database.Cursor;

import app.data.push.CalendarDate;
import app.data.push.Converters;
import app.data.push.Subscription;
import app.navigation.TalnolorConfig;
import app.push.abo2.AboRepository;
import app.push.abo2.PushAboDaoImpl;
import app.push.alert.AlertManager;

import de.talnolor.common.R;
import de.talnolor.data.PushEvent;
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen;
import de.talnolor.utils.AppUtils;

import java.util.ArrayList;

public final class PushAlertMenuBuilder implements Runnable {
    public final ConnectionDetailsScreen screen;

    public PushAlertMenuBuilder(ConnectionDetailsScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void run() {
        ConnectionDetailsScreen screen = this.screen;
        Subscription subscription = screen.findSubscription();
        ArrayList items = new ArrayList();
        TalnolorConfig m = TalnolorConfig.getInstance();
        Context context = screen.requireContext();
        // Push flag 1 gates the single-connection entries, whether setting or deleting an alert,
        // and it also gates the message list.
        boolean hasPushFlag = m.hasPushFlag(1);
        // With no subscription yet, the menu offers to create one. The commuter entry below is the
        // same in both branches.
        if (subscription == null) {
            if (hasPushFlag) {
                items.add(new ConnectionDetailsScreen.ListItem(context.getString(R.string.haf_pushdialog_set_connection_alert), new ReminderDialogRunnable(screen)));
                if (!m.isPushHideSingleOptions()) {
                    items.add(new ConnectionDetailsScreen.ListItem(context.getString(R.string.haf_pushdialog_individual_alert_settings), new ResetRunnable(screen)));
                }
            }
            if (m.isIntervalPushEnabled() && screen.hasIntervalPush()) {
                items.add(new ConnectionDetailsScreen.ListItem(context.getString(R.string.haf_pushdialog_set_commuter_alert), new AlertDialogRunnable(screen)));
            }
        } else {
            if (hasPushFlag) {
                items.add(new ConnectionDetailsScreen.ListItem(context.getString(R.string.haf_pushdialog_delete_connection_alert), new PushAboStarter(screen)));
                if (!m.isPushHideSingleOptions()) {
                    items.add(new ConnectionDetailsScreen.ListItem(context.getString(R.string.haf_pushdialog_individual_alert_settings), new CloseConnectionRunnable(screen, subscription)));
                }
            }
            if (m.isIntervalPushEnabled() && screen.hasIntervalPush()) {
                items.add(new ConnectionDetailsScreen.ListItem(context.getString(R.string.haf_pushdialog_set_commuter_alert), new AlertDialogRunnable(screen)));
            }
            if (hasPushFlag && !m.getBoolean("PUSH_HIDE_SINGLE_PUSH_MESSAGES", false)) {
                // The query below runs synchronously and blocks the calling thread until all rows
                // are read.
                AboRepository repository = AboRepository.getInstance();
                String id = subscription.getId();
                PushAboDaoImpl dao = (PushAboDaoImpl) repository.dao;
                // Loads the push events stored for this subscription
                androidx.room.RoomSQLiteQuery query = androidx.room.RoomSQLiteQuery.acquire("SELECT * FROM push_event WHERE aboId IS ?", 1);
                // Binding the id at index 1 fills the single placeholder, and IS behaves like =
                // for a non-null id. The acquired query must be released, which the finally block
                // does.
                query.bindString(1, id);
                // Room's check rejects the call if this thread is inside a coroutine-based
                // transaction.
                dao.database.assertNotSuspendingTransaction();
                Cursor cursor = androidx.room.util.DBUtil.query(dao.database, query, false, null);
                ArrayList events;
                try {
                    // Each column index is resolved once, before the loop. A missing column
                    // throws, and the finally block still closes the cursor and releases the
                    // query.
                    int idIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int timestampIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "timestamp");
                    int aboIdIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "aboId");
                    int receivedIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "received");
                    int messageIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "message");
                    events = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        String aboId = cursor.getString(aboIdIndex);
                        // A NULL received or timestamp column is passed on as null rather than
                        // read as 0.
                        CalendarDate received = Converters.myCalendarFromTimestamp(cursor.isNull(receivedIndex) ? null
                                : Long.valueOf(cursor.getLong(receivedIndex)));
                        String message = cursor.getString(messageIndex);
                        PushEvent pushEvent = new PushEvent(aboId, received, message);
                        pushEvent.setId(cursor.getInt(idIndex));
                        pushEvent.setTimestamp(Converters.myCalendarFromTimestamp(cursor.isNull(timestampIndex) ? null
                                : Long.valueOf(cursor.getLong(timestampIndex))));
                        events.add(pushEvent);
                    }
                } finally {
                    cursor.close();
                    query.release();
                }
                // Only the count reaches the label. Three stored events give the show-messages
                // text followed by " [3]", and no rows give " [0]".
                items.add(new ConnectionDetailsScreen.ListItem(context.getString(R.string.haf_pushdialog_show_messages) + " [" + events.size() + "]", new ConnectionNavigator(screen, subscription)));
            }
        }
        // The reminder entry is added in both branches. It offers delete or set depending on
        // whether AlertManager already holds an alert for this connection.
        if (m.isDetailsRemindersEnabled()) {
            if (AlertManager.getInstance(context).hasAlert(screen.connection)) {
                items.add(new ConnectionDetailsScreen.ListItem(context.getString(R.string.haf_pushdialog_delete_reminders), new ReloadRunnable(screen)));
            } else {
                items.add(new ConnectionDetailsScreen.ListItem(context.getString(R.string.haf_pushdialog_set_change_reminder), new ShowNavigationRunnable(screen)));
            }
        }
        // Example: a subscription exists, push flag 1 is set, single options are shown, interval
        // push is off, messages are shown with 2 events and there is no reminder yet. The dialog
        // then gets four entries in order: delete, individual settings, show messages [2], set
        // change reminder. An empty list is still handed on.
        AppUtils.runOnUiThread(new ShowOptionsDialog(screen, items));
    }
}
