/*
 * Turns one RSS feed and its items into a subscription list entry. The channel name fills the
 * destination slot and the channel description fills the summary. A badge appears while any item
 * is unvisited. Messages, alternatives, edit, flag and options are switched off, while details and
 * delete are on. Entries match by channel id and stay content-equal only while their badge icons
 * and the base check agree.
 */
package app.push.subscriptions;

import app.talnolor.util.AboDatabase;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.rss.RssChannelWithItems;

import de.talnolor.android.R;

import java.util.Objects;

public class FeedItem extends SubscriptionItem<RssChannelWithItems> {

    public final Context context;
    public final RssChannelWithItems feed;

    public FeedItem(@NonNull Context context, @NonNull RssChannelWithItems feed) {
        super(feed);
        this.context = context;
        this.feed = feed;
    }

    @Nullable
    @Override
    public String getTitle() {
        // the feed title is shown as the destination name instead
        return null;
    }

    @NonNull
    @Override
    public String getDestinationName() {
        return feed.channel.getName();
    }

    @Nullable
    @Override
    public CharSequence getDescription() {
        return null;
    }

    @Nullable
    @Override
    public Drawable getIcon() {
        // The inactive RSS menu drawable is handed to the channel's icon lookup as its fallback
        // resource.
        return feed.channel.getIconDrawable(context, R.drawable.haf_menu_rss_inactive);
    }

    @Override
    public int getBadgeIcon() {
        // Gives the unread badge while at least one item is unvisited, otherwise 0 for no badge;
        // hasBadge applies the same test.
        return payload.countUnvisited() > 0 ? R.drawable.haf_ic_push_badge_unread : 0;
    }

    @NonNull
    @Override
    public String getSummary() {
        // the feed's description is shown, the title is used as the destination name
        return feed.channel.getDescription();
    }

    @Nullable
    @Override
    public String getAccessibilityText() {
        // Reads out the unvisited and total item counts, no start name, the channel name as
        // destination and the channel description as summary.
        return AboDatabase.buildPushDescription(context, true, payload.countUnvisited(), payload.items.size(), null, payload.channel.getName(), getSummary());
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
        return 1;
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
    public boolean canShowDelete() {
        return true;
    }

    @Override
    public boolean canShowEdit() {
        return false;
    }

    @Override
    public boolean hasBadge() {
        return payload.countUnvisited() > 0;
    }

    @Override
    public boolean isContentEqual(@NonNull SubscriptionItem other) {
        // Only the badge icon is compared, so the unvisited count falling from 3 to 2 keeps
        // content equal, but falling from 1 to 0 does not.
        return other.payload instanceof RssChannelWithItems &&
                Objects.equals(getBadgeIcon(), other.getBadgeIcon()) &&
                super.isContentEqual(other);
    }

    @Override
    public boolean isSameItem(@Nullable SubscriptionItem other) {
        if (other != null && other.payload instanceof RssChannelWithItems) {
            // Items and unread state are ignored here, so a rebuilt group can re-expand the same
            // feed.
            return payload.channel.getId().equals(((RssChannelWithItems) other.payload).channel.getId());
        }
        return false;
    }

}
