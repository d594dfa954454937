/*
 * Turns a reminder request into a subscription list entry. The departure stop gives the title and
 * the arrival stop gives the destination. The summary combines the connection date, the departure
 * time and one passage per active alert. The summary also drives the content-equality check, so
 * any change to the date, the time or an alert setting counts as changed content. Delete and edit
 * visibility come from app configuration rather than being fixed, and entries match by connection
 * identity or equal connection titles.
 */
package app.push.subscriptions;

import app.talnolor.util.AboDatabase;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.navigation.TalnolorConfig;
import app.display.TravelTextFormatter;
import app.push.abo.AboRequestData;
import app.data.push.Connection;

import de.talnolor.android.R;

import java.util.Objects;

public class ReminderItem extends SubscriptionItem<AboRequestData> {

    public final Context context;

    public ReminderItem(@NonNull Context context, @NonNull AboRequestData aboRequest) {
        super(aboRequest);
        this.context = context;
    }

    @NonNull
    @Override
    public String getTitle() {
        // The title is the departure stop's location name, while getDestinationName returns the
        // arrival stop's name.
        return payload.connection.getDepartureStop().getLocation().getName();
    }

    @Nullable
    @Override
    public Drawable getIcon() {
        return context.getDrawable(R.drawable.haf_ic_reminder);
    }

    @Override
    public int getBadgeIcon() {
        // Reminders never show a badge icon, which matches hasBadge always returning false.
        return 0;
    }

    @Nullable
    @Override
    public String getAccessibilityText() {
        // Passes false and zero counts where feeds pass their unread and item counts, then both
        // stop names and the summary.
        return AboDatabase.buildPushDescription(context, false, 0, 0, payload.connection.getDepartureStop().getLocation().getName(), payload.connection.getArrivalStop().getLocation().getName(), getSummary());
    }

    @NonNull
    @Override
    public String getDestinationName() {
        return payload.connection.getArrivalStop().getLocation().getName();
    }

    @NonNull
    @Override
    public String getSummary() {
        final AboRequestData aboRequest = payload;
        final Connection conn = aboRequest.connection;

        // The summary is "<date>, <time>", followed by the alert passages in a fixed order: board,
        // change, leave, check-out. For example, board 5 minutes, change and leave reminders 0 and
        // check-out on give "<date>, <time>, <board>, <check-out>".
        String dateText = TravelTextFormatter.formatDate(context, conn.getCalendar(), true, 1);
        // The time part comes from the departure stop's departure time, while the date part comes
        // from the connection's calendar.
        String timeText = TravelTextFormatter.formatTimeOrPlaceholder(context, conn.getDepartureStop().getDepartureTime(), false);
        String text = dateText + ", " + timeText;

        Resources res = context.getResources();

        // add text passages for considered alert times
        if (payload.boardReminderMinutes > 0) {
            // A passage is added only when its minutes are positive, so 0 or a negative value
            // leaves it out; check-out depends on a flag instead.
            text = text + ", " + res.getString(de.talnolor.common.R.string.haf_push_reminder_board);
        }
        if (payload.changeMinutes > 0) {
            text = text + ", " + res.getString(de.talnolor.common.R.string.haf_push_reminder_change);
        }
        if (payload.leaveMinutes > 0) {
            text = text + ", " + res.getString(de.talnolor.common.R.string.haf_push_reminder_leave);
        }
        if (payload.checkOutReminderEnabled) {
            text = text + ", " + res.getString(de.talnolor.common.R.string.haf_push_reminder_check_out);
        }

        return text;
    }

    @Nullable
    @Override
    public CharSequence getDescription() {
        return null;
    }

    @Override
    public int getFlagVisibility() {
        return View.GONE;
    }

    @Nullable
    @Override
    public CharSequence getOptionsText() {
        return null;
    }

    @Override
    public int getOptionsVisibility() {
        return View.GONE;
    }

    @Override
    public int getStyle() {
        return 0;
    }

    @Override
    public boolean canShowMessages() {
        return false;
    }

    @Override
    public boolean canShowAlternatives() {
        return false;
    }

    @Override
    public boolean canShowDetails() {
        return true;
    }

    @Override
    public boolean hasBadge() {
        return false;
    }

    @Override
    public boolean canShowDelete() {
        // Delete stays hidden unless the config key is set to true, unlike feeds, which always
        // allow delete.
        return TalnolorConfig.getInstance().getBoolean("PUSH_SUBSCRIPTIONS_SHOW_DELETE_BUTTON", false);
    }

    @Override
    public boolean canShowEdit() {
        // Editing is allowed unless the config key sets it to false.
        return TalnolorConfig.getInstance().getBoolean("REMINDERS_EDIT_ALLOWED", true);
    }

    @Override
    public boolean isContentEqual(@NonNull SubscriptionItem other) {
        // Comparing the full summary means that changing a reminder time or toggling check-out
        // marks the content as changed, even for the same connection.
        return other.payload instanceof AboRequestData &&
                Objects.equals(getSummary(), other.getSummary()) &&
                super.isContentEqual(other);
    }

    @Override
    public boolean isSameItem(@Nullable SubscriptionItem other) {
        if (other != null && other.payload instanceof AboRequestData) {
            Connection conn = ((AboRequestData) other.payload).connection;
            // Two reminders match when they share the same connection object or when their titles
            // are equal; two null titles also count as equal.
            return payload.connection == conn || Objects.equals(payload.connection.getTitle(), conn.getTitle());
        }
        return false;

    }

}
