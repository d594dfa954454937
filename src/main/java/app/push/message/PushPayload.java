package app.push.message;

import android.content.Context;

import java.util.Map;

/**
 * The data of one received push message: the message's key/value pairs, the subscription it
 * belongs to (sid), its kind (type: 0 connection, 1 RSS, 2 line, 3 interval, 4 journey, 5 region,
 * -1 unknown) and the id of the notification that shows it.
 */
public class PushPayload {
    public final Map<String, String> data;
    public final int type;
    /**
     * One notification per subscription: a later message of the same subscription replaces the
     * earlier one. Messages without a sid are told apart by their text.
     */
    public final int notificationId;

    public PushPayload(Context context, Map<String, String> data) {
        this.data = data;
        int parsedType;
        try {
            parsedType = Integer.parseInt(data.get("type"));
        } catch (NumberFormatException e) {
            parsedType = -1;
        }
        this.type = parsedType;
        String key = getSid() != null ? getSid() : data.get("message");
        this.notificationId = key != null ? key.hashCode() : 0;
    }

    public String getSid() {
        return data.get("sid");
    }

    /**
     * Whether the message belongs to a subscription (has a sid): such a message offers to show it
     * and, for an interval, to pause it today, and its subscription is synced again.
     */
    public boolean shouldShowEvenIfSnoozed() {
        return getSid() != null;
    }
}
