/*
 * Adapts an AboWithEvents into a subscription list row. The row gets start and destination names,
 * a summary line, monitor-flag and connection-option descriptions, an icon, an unread or read
 * badge, and the set of action buttons to show. Interval subscriptions and connection
 * subscriptions differ in icon, in flag and option visibility, and in the buttons they offer,
 * several of which also depend on app config. The diff methods key rows on the subscription id and
 * compare the displayed texts and badge.
 */
package app.push.subscriptions;

import app.talnolor.util.AboDatabase;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import app.navigation.TalnolorConfig;
import app.navigation.SettingsHolder;
import app.data.push.RequestHolder;
import app.data.push.Subscription;
import app.push.abo2.AboWithEvents;
import app.core.text.SubscriptionTexts;
import app.push.ui.PushCheckboxes;
import app.display.ConnectionOptionsSummary;

import de.talnolor.android.R;
import de.talnolor.data.ConnectionPushAbo;
import de.talnolor.data.IntervalPushAbo;
import de.talnolor.ui.view.OptionDescriptionView;

import java.util.Objects;

public class PushAboItem extends SubscriptionItem<AboWithEvents> {
    public final Context context;

    public PushAboItem(Context context, AboWithEvents realm) {
        super(realm);
        this.context = context;
    }

    @Override
    public String getTitle() {
        return ((AboWithEvents) this.payload).getAbo().getStartLocationName();
    }

    @Override
    public String getDestinationName() {
        return ((AboWithEvents) this.payload).getAbo().getDestinationLocationName();
    }

    @Override
    public String getSummary() {
        return SubscriptionTexts.getSummary(this.context, ((AboWithEvents) this.payload).getAbo());
    }

    @Override
    public int getStyle() {
        // Style 0 selects the regular sub-text appearance in SubscriptionListAdapter.
        return 0;
    }

    @Override
    public CharSequence getDescription() {
        return PushCheckboxes.describeMonitorFlags(this.context, ((AboWithEvents) this.payload).getAbo());
    }

    @Override
    public int getFlagVisibility() {
        // Flags show only for interval subscriptions whose monitor-flag description is non-empty.
        if ((((AboWithEvents) this.payload).getAbo() instanceof IntervalPushAbo) && !PushCheckboxes.describeMonitorFlags(this.context, ((AboWithEvents) this.payload).getAbo()).isEmpty()) {
            return View.VISIBLE;
        }
        return View.GONE;
    }

    @Override
    public CharSequence getOptionsText() {
        Subscription abo = ((AboWithEvents) this.payload).getAbo();
        // Subscriptions that are not a RequestHolder are summarised with null request parameters.
        return OptionDescriptionView.getDescriptionText(new ConnectionOptionsSummary(this.context, abo instanceof RequestHolder ? ((RequestHolder) abo).getReqParams() : null), this.context.getResources());
    }

    @Override
    public int getOptionsVisibility() {
        // For interval subscriptions, OptionDescriptionView decides whether the options show. All
        // other subscriptions hide them.
        if (((AboWithEvents) this.payload).getAbo() instanceof IntervalPushAbo) {
            return OptionDescriptionView.getDescriptionVisibility(new ConnectionOptionsSummary(this.context, ((IntervalPushAbo) ((AboWithEvents) this.payload).getAbo()).getReqParams()));
        }
        return View.GONE;
    }

    @Override
    public Drawable getIcon() {
        if (((AboWithEvents) this.payload).getAbo() instanceof IntervalPushAbo) {
            return this.context.getDrawable(R.drawable.haf_ic_push_interval);
        }
        return this.context.getDrawable(R.drawable.haf_ic_connection);
    }

    @Override
    public String getAccessibilityText() {
        // Builds the content description from the event counts, both location names and the same
        // summary shown on screen.
        return AboDatabase.buildPushDescription(this.context, false, ((AboWithEvents) this.payload).getNewEventCount(), ((AboWithEvents) this.payload).getEventCount(), ((AboWithEvents) this.payload).getAbo().getStartLocationName(), ((AboWithEvents) this.payload).getAbo().getDestinationLocationName(), getSummary());
    }

    @Override
    public int getBadgeIcon() {
        // Example: 2 new of 5 events gives the unread badge. 0 new of 5 gives the read badge,
        // unless PUSH_SHOW_BADGE_FOR_READ_MESSAGE is false (it defaults to true), in which case
        // the result is 0, meaning no background. 0 events gives 0.
        if (((AboWithEvents) this.payload).getNewEventCount() > 0) {
            return R.drawable.haf_ic_push_badge_unread;
        }
        if (((AboWithEvents) this.payload).getEventCount() <= 0 || !SettingsHolder.instance.getBoolean("PUSH_SHOW_BADGE_FOR_READ_MESSAGE", true)) {
            return 0;
        }
        return R.drawable.haf_ic_push_badge_read;
    }

    @Override
    public boolean hasBadge() {
        // Counts read and unread events alike, so with the read badge switched off the badge view
        // still shows, just without a background resource.
        return ((AboWithEvents) this.payload).getEventCount() > 0;
    }

    @Override
    public boolean isContentEqual(SubscriptionItem other) {
        if (!(other.payload instanceof AboWithEvents)) {
            return false;
        }
        // Compares the on-screen description, badge and summary of both rows, then the expanded
        // and divider state from SubscriptionItem.
        return Objects.equals(getDescription(), other.getDescription()) && Objects.equals(Integer.valueOf(getBadgeIcon()), Integer.valueOf(other.getBadgeIcon())) && Objects.equals(getSummary(), other.getSummary()) && super.isContentEqual(other);
    }

    @Override
    public boolean isSameItem(SubscriptionItem other) {
        // Rows match when both subscriptions have equal ids, so a changed subscription keeps its
        // row.
        if (other == null || !(other.payload instanceof AboWithEvents)) {
            return false;
        }
        return ((AboWithEvents) this.payload).getAbo().getId().equals(((AboWithEvents) other.payload).getAbo().getId());
    }

    @Override
    public boolean canShowDetails() {
        // Only subscriptions that are a RequestHolder offer details.
        return ((AboWithEvents) this.payload).getAbo() instanceof RequestHolder;
    }

    @Override
    public boolean canShowAlternatives() {
        // Connection subscriptions show the alternatives button unless the config flag
        // PUSH_SUBSCRIPTIONS_SHOW_ALTERNATIVES_BUTTON is false.
        return (((AboWithEvents) this.payload).getAbo() instanceof ConnectionPushAbo) && TalnolorConfig.instance.getBoolean("PUSH_SUBSCRIPTIONS_SHOW_ALTERNATIVES_BUTTON", true);
    }

    @Override
    public boolean canShowEdit() {
        // Connection subscriptions are always editable. Others are editable only when push editing
        // is not restricted.
        return (((AboWithEvents) this.payload).getAbo() instanceof ConnectionPushAbo) || !TalnolorConfig.instance.isPushEditRestricted();
    }

    @Override
    public boolean canShowMessages() {
        return true;
    }

    @Override
    public boolean canShowDelete() {
        // The delete button stays hidden unless the config flag
        // PUSH_SUBSCRIPTIONS_SHOW_DELETE_BUTTON is true.
        return TalnolorConfig.instance.getBoolean("PUSH_SUBSCRIPTIONS_SHOW_DELETE_BUTTON", false);
    }
}
