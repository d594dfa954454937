package app.push.subscriptions;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import app.connection.json.PushChannelJson;
import app.data.push.PushChannel;
import app.push.abo.AboRequestData;
import app.net.PushManager;
import app.rss.RssChannelWithEvents;
import app.rss.RssChannelWithItems;
import app.rss.RssDao;
import app.rss.RssRepository;

import de.talnolor.notification.registration.PushRegistrationHandler;

import java.util.ArrayList;
import java.util.List;

import androidx.lifecycle.MutableLiveData;
import androidx.room.RoomSQLiteQuery;

public final class PushSubscriptionsViewModel {

    public final Context context;

    /** Backing live data for {@link #reminders}. */
    public final MutableLiveData<List<AboRequestData>> mutableReminders = new MutableLiveData<>(new ArrayList<>());

    /** This live data holds the feeds that have a push id. */
    public final LiveData<List<RssChannelWithItems>> feeds;

    /** This live data holds the channels with their events that have a push id. */
    public final LiveData<List<RssChannelWithEvents>> channels;

    /** A live data field holding a list of subscribed reminders. */
    public final LiveData<List<AboRequestData>> reminders;

    public PushSubscriptionsViewModel(@NonNull Context context) {
        this.context = context;
        // reminders and mutableReminders are the same object; only the declared type differs.
        this.reminders =  this.mutableReminders;
        RssDao dao = (RssDao) RssRepository.getInstance().rssDao;
        // Channels with an empty pushId are excluded as well as those with a null one.
        String sql = "SELECT * FROM channel WHERE pushId IS NOT NULL AND LENGTH(pushId) > 0";
        feeds = dao.loadChannelList(RoomSQLiteQuery.acquire(sql, 0));
        RssDao dao2 = (RssDao) RssRepository.getInstance().rssDao;
        String str = "SELECT * FROM channel WHERE pushId IS NOT NULL AND LENGTH(pushId) > 0";
        // This uses the same filter as feeds, so both fields cover the same channel rows, loaded
        // with items and with events respectively.
        channels = androidx.lifecycle.FlowLiveDataConversions.asLiveData(dao2.loadChannelEventList(RoomSQLiteQuery.acquire(str, 0)));
    }

    public final boolean hasPushUser() {
        String userId = PushRegistrationHandler.getInstance().getUserId(this.context);
        PushChannel result = PushManager.loadChannel(userId);
        // There is no push user when no channel loads for the user id or the loaded channel is
        // disabled. A loaded channel that is not a PushChannelJson makes the cast throw
        // ClassCastException.
        return result != null && ((PushChannelJson) result).isActive();
    }

}
