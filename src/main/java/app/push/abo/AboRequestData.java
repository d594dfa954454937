package app.push.abo;

import android.content.Context;

import app.conn.search.ConnectionRequestParams;
import app.data.push.Connection;

import de.talnolor.common.R;

/**
 * A reminder for one connection, kept on the device: before boarding, before each change, before
 * leaving, and to check out. Each reminder has its own on flag and its lead time in minutes.
 */
public class AboRequestData {
    /**
     * Who set the reminder: 2 the navigation (removed again when it ends), 3 the user, from the
     * connection details or by saving it on the reminder screen.
     */
    public int type;
    /**
     * The connection's checksum (its title), under which alarms and check-out reminders are kept.
     */
    public String id;
    public Connection connection;
    public ConnectionRequestParams requestParams;
    public boolean boardReminderEnabled;
    public int boardReminderMinutes;
    public boolean changeNotification;
    public int changeMinutes;
    public boolean leaveReminderEnabled;
    public int leaveMinutes;
    public boolean checkOutReminderEnabled;
    public int checkOutReminderMinutes;

    public AboRequestData(Connection connection, ConnectionRequestParams requestParams, int type) {
        this.connection = connection;
        this.requestParams = requestParams;
        this.type = type;
        this.id = connection.getTitle();
    }

    /**
     * A reminder for the given connection with the settings (type, on flags and lead times) of
     * filters, as getFilters hands them on.
     */
    public AboRequestData(Connection connection, ConnectionRequestParams requestParams, AboRequestData filters) {
        this(connection, requestParams, filters.type);
        boardReminderEnabled = filters.boardReminderEnabled;
        boardReminderMinutes = filters.boardReminderMinutes;
        changeNotification = filters.changeNotification;
        changeMinutes = filters.changeMinutes;
        leaveReminderEnabled = filters.leaveReminderEnabled;
        leaveMinutes = filters.leaveMinutes;
        checkOutReminderEnabled = filters.checkOutReminderEnabled;
        checkOutReminderMinutes = filters.checkOutReminderMinutes;
    }

    /**
     * The settings of this reminder, for a copy made with the three-argument constructor.
     */
    public AboRequestData getFilters() {
        return this;
    }

    /**
     * A new reminder with the first lead time each choice list offers for boarding, changing and
     * leaving; the check-out reminder starts off.
     */
    public static AboRequestData create(Context context, Connection connection, ConnectionRequestParams requestParams, int type) {
        AboRequestData data = new AboRequestData(connection, requestParams, type);
        data.boardReminderMinutes = context.getResources().getIntArray(R.array.haf_push_reminder_time_board_minutes)[0];
        data.boardReminderEnabled = data.boardReminderMinutes > 0;
        data.changeMinutes = context.getResources().getIntArray(R.array.haf_push_reminder_time_change_minutes)[0];
        data.changeNotification = data.changeMinutes > 0;
        data.leaveMinutes = context.getResources().getIntArray(R.array.haf_push_reminder_time_leave_minutes)[0];
        data.leaveReminderEnabled = data.leaveMinutes > 0;
        return data;
    }
}
