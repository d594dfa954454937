/*
 * When Room first creates the database, this reads every subscription id from the "push" storage
 * map. For each id it writes one row into the table that matches the id's stored keys, then one
 * push_event row per stored message. Missing numeric settings become null or -1, and a malformed
 * number throws NumberFormatException, which ends the copy early; the storage map is closed either
 * way.
 */
package app.push.abo2;

import android.content.ContentValues;

import app.net.PushManager;
import app.storage.ReminderMap;
import app.core.util.ByteArrayTools;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * Copies the push subscriptions and their events from the "push" storage map
 * into the database tables.
 */
public final class RmsToDbMigration extends androidx.room.RoomDatabase.Callback {
    @Override
    public void onCreate(androidx.sqlite.db.SupportSQLiteDatabase db) {
        ReminderMap rms = (ReminderMap) PushManager.getSharedStorage("push");

        try {

            ContentValues aboValues = new ContentValues();
            ContentValues messageValues = new ContentValues();
            int messageId = 0;

            // The id list is split on commas, and each id then prefixes every key read below, such
            // as "<id>.status".
            String[] aboIds = ByteArrayTools.toArray(rms.preferences.getString("IDLIST", null), ",");
            for (String aboId : aboIds) {
                // Both ContentValues objects are reused across iterations, so clearing them first
                // keeps columns of the previous subscription or message out of the next row.
                aboValues.clear();
                aboValues.put("id", aboId);
                aboValues.put("status", rms.get(aboId + ".status"));

                aboValues.put("selectedWeekdays", rms.get(aboId + ".SELECTEDWEEKDAYS"));
                aboValues.put("partDescription", rms.get(aboId + ".PARTDESC"));
                String monitorFlags = rms.get(aboId + ".MONITORFLAGS");
                // Stored commas become semicolons, so "1,4" is written as "1;4".
                aboValues.put("monitorFlags", monitorFlags != null ? StringsKt.replace(monitorFlags, ",", ";", false) : null);
                String channelIds = rms.get(aboId + ".SUBSCRIBEDCHANNELS");
                aboValues.put("subscribedChannelIds", channelIds != null ? channelIds : "");
                aboValues.put("noSound", Intrinsics.areEqual("1", rms.get(aboId + ".NOSOUND")));

                String pause = rms.get(aboId + ".PAUSE");
                // Absent values are handled per column: pauseLimit gets null, the three notify
                // columns get -1, and a non-numeric string throws.
                aboValues.put("pauseLimit", pause != null ? Integer.parseInt(pause) : null);

                String noRTInfoMsg = rms.get(aboId + ".NO_RT_INFO_MSG");
                aboValues.put("notifyDepartureWithoutRTMin", noRTInfoMsg != null ? Integer.parseInt(noRTInfoMsg) : -1);
                String leadTime = rms.get(aboId + ".LEADTIME");
                aboValues.put("notifyLeadTime", leadTime != null ? Integer.parseInt(leadTime) : -1);
                String initialDelay = rms.get(aboId + ".INITIALDELAY");
                aboValues.put("notifyInitialDelay", initialDelay != null ? Integer.parseInt(initialDelay) : -1);
                // The first key present decides the table, checked in the order CONNECTION, RP,
                // JOURNEY, REGION. A connection subscription that also has RP still goes to
                // connection_abo, with RP stored as reqParams. An id with none of the four keys
                // gets no subscription row, yet its messages below are still copied.
                if (rms.get(aboId + ".CONNECTION") != null) {
                    aboValues.put("connection", rms.get(aboId + ".CONNECTION"));
                    aboValues.put("reqParams", rms.get(aboId + ".RP"));
                    aboValues.put("checksum", rms.get(aboId + ".CHECKSUM"));
                    aboValues.put("checksumAnyDay", rms.get(aboId + ".CHECKSUMANYDAY"));
                    aboValues.put("isNavigationAbo", Intrinsics.areEqual("1", rms.get(aboId + ".NAVIGATIONABO")));
                    // Conflict algorithm 5 is SQLiteDatabase.CONFLICT_REPLACE, so a row that
                    // clashes on a unique key replaces the existing one.
                    db.insert("connection_abo", 5, aboValues);
                } else if (rms.get(aboId + ".RP") != null) {
                    aboValues.put("reqParams", rms.get(aboId + ".RP"));
                    db.insert("interval_abo", 5, aboValues);
                } else if (rms.get(aboId + ".JOURNEY") != null) {
                    aboValues.put("journey", rms.get(aboId + ".JOURNEY"));
                    aboValues.put("journeyDepartureLocation", rms.get(aboId + ".STARTSTATION"));
                    aboValues.put("journeyArrivalLocation", rms.get(aboId + ".DESTINATIONSTATION"));
                    String journeyStartTime = rms.get(aboId + ".JNYSTARTTIME");
                    aboValues.put("journeyDepartureTime", journeyStartTime != null ? Long.parseLong(journeyStartTime) : null);
                    String journeyArrivalTime = rms.get(aboId + ".JNYDESTTIME");
                    aboValues.put("journeyArrivalTime", journeyArrivalTime != null ? Long.parseLong(journeyArrivalTime) : null);
                    db.insert("journey_abo", 5, aboValues);
                } else if (rms.get(aboId + ".REGION") != null) {
                    aboValues.put("regionId", rms.get(aboId + ".REGION"));
                    aboValues.put("regionName", rms.get(aboId + ".REGIONNAME"));
                    db.insert("region_abo", 5, aboValues);
                }


                // Messages are stored under indices 0 to COUNT-1; when COUNT is missing, no
                // messages are copied.
                String count = rms.get(aboId + ".COUNT");
                int messageCount = count != null ? Integer.parseInt(count) : 0;
                String timestampValue = rms.get(aboId + ".TIMESTAMP");
                Long timestamp = timestampValue != null ? Long.parseLong(timestampValue) : null;

                for (int message = 0; message < messageCount; ++message) {
                    messageValues.clear();
                    // The id counter runs across all subscriptions: if the first has COUNT 2 and
                    // the second COUNT 3, their events get ids 0 and 1, then 2, 3 and 4.
                    messageValues.put("id", messageId++);
                    messageValues.put("aboId", aboId);
                    String receivedTs = rms.get(aboId + ".RECEIVED." + message);
                    messageValues.put("received", receivedTs != null ? Long.parseLong(receivedTs) : null);
                    messageValues.put("message", rms.get(aboId + ".MESSAGE." + message));
                    // Every message of one subscription gets that subscription's single TIMESTAMP
                    // value, or null when it is absent.
                    messageValues.put("timestamp", timestamp);
                    db.insert("push_event", 5, messageValues);
                }
            }
        } finally {
            // Runs both on success and when a parse error ends the loop early.
            rms.close();
        }

    }
}
