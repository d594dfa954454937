package app.push.alert;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.conn.search.ConnectionRequestParams;
import app.connection.json.ConnectionJson;
import app.data.push.Connection;
import app.kernel.RequestParams;
import app.net.PushManager;
import app.push.abo.AboRequestData;
import app.storage.KeyValueStore;

/**
 * The connection reminders kept on the device, one per connection under its checksum (AboRequestData
 * id), in the shared storage "alerts"; their alarms are AlertAlarms'.
 */
public final class AlertManager {
    private static AlertManager instance;

    public final Context context;
    private final KeyValueStore storage;
    private final Map<String, AboRequestData> alerts = new LinkedHashMap<>();

    private AlertManager(Context context) {
        this.context = context.getApplicationContext();
        this.storage = PushManager.getSharedStorage("alerts");
        for (String key : storage.getKeys()) {
            AboRequestData data = read(storage.get(key));
            if (data != null) {
                alerts.put(data.id, data);
            }
        }
    }

    public static synchronized AlertManager getInstance(Context context) {
        if (instance == null) {
            instance = new AlertManager(context);
        }
        return instance;
    }

    /** Every stored reminder, in the order they were first saved. */
    public synchronized List<AboRequestData> getAlerts() {
        return new ArrayList<>(alerts.values());
    }

    /** The reminder of the connection, or null. */
    public synchronized AboRequestData findRequestFor(Connection connection) {
        return findRequestFor(connection.getTitle());
    }

    /** The reminder of the connection with this checksum, or null. */
    public synchronized AboRequestData findRequestFor(String checksum) {
        return alerts.get(checksum);
    }

    public boolean hasAlert(Connection connection) {
        return findRequestFor(connection) != null;
    }

    /**
     * Stores the reminder (replacing the connection's earlier one); with setAlarms its alarms are
     * set, with notifyUi the push screens are told to show the change. The last flag (whether a push
     * user or channel is set up, as the callers pass it) changes nothing for a reminder kept here.
     */
    public synchronized void saveAlert(AboRequestData data, boolean setAlarms, boolean notifyUi, boolean pushUser) {
        alerts.put(data.id, data);
        storage.put(data.id, write(data).toString());
        if (setAlarms) {
            AlertAlarms.set(context, data);
        }
        if (notifyUi) {
            notifyUi();
        }
    }

    /** Deletes the reminder and cancels its alarms. */
    public synchronized void remove(AboRequestData data) {
        AlertAlarms.cancel(context, data.connection);
        delete(data.connection);
        notifyUi();
    }

    /** Deletes the connection's stored reminder; its alarms are left to AlertAlarms.cancel. */
    public synchronized void delete(Connection connection) {
        alerts.remove(connection.getTitle());
        storage.remove(connection.getTitle());
    }

    /** Whether one of the reminder's times or its check-out reminder still lies ahead. */
    public synchronized boolean isActive(AboRequestData data) {
        long now = System.currentTimeMillis();
        for (AlertAlarms.Point point : AlertAlarms.points(data)) {
            if (point.time.getTimeMillis() > now) {
                return true;
            }
        }
        return PushManager.getSharedStorage("mapCheckOutReminders").contains(data.connection.getTitle());
    }

    /**
     * A reminder alarm for the section's departure (or arrival) went off and its notification is
     * up (shown; otherwise it is left to the alarms of the times ahead, which are set again, as the
     * connection may have changed). Gives whether one of the reminder's times still lies ahead.
     */
    public synchronized boolean showAlert(AboRequestData data, int sectionIdx, boolean isDeparture, boolean shown) {
        if (isActive(data)) {
            AlertAlarms.set(context, data);
            return true;
        }
        return false;
    }

    private void notifyUi() {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("de.talnolor.notification.NotificationAction.UPDATE_UI"));
    }

    private static JsonObject write(AboRequestData data) {
        JsonObject json = new JsonObject();
        json.addProperty("type", data.type);
        json.addProperty("connection", ConnectionJson.toJson(data.connection));
        if (data.requestParams != null) {
            json.addProperty("request", data.requestParams.toQueryString());
        }
        json.addProperty("board", data.boardReminderEnabled);
        json.addProperty("boardMinutes", data.boardReminderMinutes);
        json.addProperty("change", data.changeNotification);
        json.addProperty("changeMinutes", data.changeMinutes);
        json.addProperty("leave", data.leaveReminderEnabled);
        json.addProperty("leaveMinutes", data.leaveMinutes);
        json.addProperty("checkOut", data.checkOutReminderEnabled);
        json.addProperty("checkOutMinutes", data.checkOutReminderMinutes);
        return json;
    }

    private static AboRequestData read(String text) {
        if (text == null) {
            return null;
        }
        JsonObject json = JsonParser.parseString(text).getAsJsonObject();
        Connection connection = ConnectionJson.fromJson(json.get("connection").getAsString());
        if (connection == null) {
            return null;
        }
        ConnectionRequestParams params = json.has("request")
                ? (ConnectionRequestParams) RequestParams.parse(json.get("request").getAsString()) : null;
        AboRequestData data = new AboRequestData(connection, params, json.get("type").getAsInt());
        data.boardReminderEnabled = json.get("board").getAsBoolean();
        data.boardReminderMinutes = json.get("boardMinutes").getAsInt();
        data.changeNotification = json.get("change").getAsBoolean();
        data.changeMinutes = json.get("changeMinutes").getAsInt();
        data.leaveReminderEnabled = json.get("leave").getAsBoolean();
        data.leaveMinutes = json.get("leaveMinutes").getAsInt();
        data.checkOutReminderEnabled = json.get("checkOut").getAsBoolean();
        data.checkOutReminderMinutes = json.get("checkOutMinutes").getAsInt();
        return data;
    }
}
