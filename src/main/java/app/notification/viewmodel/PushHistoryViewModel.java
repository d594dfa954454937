/*
 * Builds the push history list from stored subscription events and, when the RSS_IN_PUSH_HISTORY
 * setting is on, from RSS channel events. Four Room flows, one per subscription table, are
 * combined into historyItems. A MediatorLiveData watches that result and the optional RSS
 * channels, and calls refreshHistory on each change. refreshHistory reads the current value of
 * every source, turns each event into a PushHistoryItem, sorts the rows and posts them to items,
 * from which isEmpty is derived. findNearestRssItem links each RSS event to an item, and that item
 * decides whether the row counts as new.
 */
package app.notification.viewmodel;

import app.coroutine.util.CoroutineUtils;
import android.app.Application;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.lifecycle.LiveData;

import app.data.push.CalendarDate;
import app.display.TravelTextFormatter;
import app.navigation.TalnolorConfig;
import app.push.abo2.AboRepository;
import app.push.abo2.AboWithEvents;
import app.push.abo2.AbosWithEventsContinuation;
import app.push.abo2.ConnectionPushAboLoader;
import app.push.abo2.IntervalPushAboLoader;
import app.push.abo2.JourneyPushAboLoader;
import app.push.abo2.PushAboDaoImpl;
import app.push.abo2.RegionPushAboLoader;
import app.push.subscriptions.PushSubscriptionsViewModel;
import app.rss.RssChannelWithEvents;

import de.talnolor.android.R;
import de.talnolor.data.IntervalPushAbo;
import de.talnolor.data.PushEvent;
import de.talnolor.data.rss.RssChannel;
import de.talnolor.data.rss.RssEvent;
import de.talnolor.data.rss.RssItem;
import de.talnolor.utils.GraphicUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Vector;

import org.json.JSONException;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;
import androidx.room.CoroutinesRoom;
import androidx.room.RoomSQLiteQuery;

public final class PushHistoryViewModel extends AndroidViewModel {
    /**
     * Latest combined result of the four subscription flows; null until the first emission.
     */
    public final LiveData<List<AboWithEvents>> historyItems;
    public final MediatorLiveData<List<PushHistoryItem<?>>> items;
    public final LiveData<Boolean> isEmpty;
    /**
     * RSS items matched during the last refresh, in the order rows were built before sorting; an
     * entry is null when no item was published before its event.
     */
    public final Vector<RssItem> rssItems = new Vector<>();
    /**
     * Set only when RSS rows are enabled; refreshHistory skips the RSS part while this is null.
     */
    public PushSubscriptionsViewModel rssSource;

    public PushHistoryViewModel(Application application) {
        super(application);
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(application, "context");
        AboRepository aboRepository = AboRepository.instance;
        // The repository singleton must exist before this model is created, or construction
        // throws.
        if (aboRepository == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("instance");
            throw null;
        }
        PushAboDaoImpl dao = (PushAboDaoImpl) aboRepository.dao;
        Objects.requireNonNull(dao);
        // Each flow emits the abos of one kind that have at least one push event
        RoomSQLiteQuery connectionQuery = RoomSQLiteQuery.acquire("SELECT * FROM connection_abo WHERE (SELECT EXISTS(SELECT id FROM push_event WHERE aboId IS connection_abo.id))", 0);
        kotlinx.coroutines.flow.Flow connectionFlow = CoroutinesRoom.createFlow(dao.database, true, new String[]{"push_event", "connection_abo"}, new ConnectionPushAboLoader(dao, connectionQuery));
        RoomSQLiteQuery intervalQuery = RoomSQLiteQuery.acquire("SELECT * FROM interval_abo WHERE (SELECT EXISTS(SELECT id FROM push_event WHERE aboId IS interval_abo.id))", 0);
        kotlinx.coroutines.flow.Flow intervalFlow = CoroutinesRoom.createFlow(dao.database, true, new String[]{"push_event", "interval_abo"}, new IntervalPushAboLoader(dao, intervalQuery));
        RoomSQLiteQuery journeyQuery = RoomSQLiteQuery.acquire("SELECT * FROM journey_abo WHERE (SELECT EXISTS(SELECT id FROM push_event WHERE aboId IS journey_abo.id))", 0);
        kotlinx.coroutines.flow.Flow journeyFlow = CoroutinesRoom.createFlow(dao.database, true, new String[]{"push_event", "journey_abo"}, new JourneyPushAboLoader(dao, journeyQuery));
        RoomSQLiteQuery regionQuery = RoomSQLiteQuery.acquire("SELECT * FROM region_abo WHERE (SELECT EXISTS(SELECT id FROM push_event WHERE aboId IS region_abo.id))", 0);
        kotlinx.coroutines.flow.Flow regionFlow = CoroutinesRoom.createFlow(dao.database, true, new String[]{"push_event", "region_abo"}, new RegionPushAboLoader(dao, regionQuery));
        AbosWithEventsContinuation abosWithEventsContinuation = new AbosWithEventsContinuation(null);
        kotlinx.coroutines.flow.Flow[] flows = {connectionFlow, intervalFlow, journeyFlow, regionFlow};
        // combine emits only after all four flows have emitted once, then again on any change,
        // using the continuation object as its combining function; asLiveData collects only while
        // the LiveData has active observers.
        LiveData<List<AboWithEvents>> liveData = androidx.lifecycle.FlowLiveDataConversions.asLiveData(kotlinx.coroutines.flow.FlowKt.combine(connectionFlow, intervalFlow, journeyFlow, regionFlow, abosWithEventsContinuation));
        this.historyItems = liveData;
        MediatorLiveData<List<PushHistoryItem<?>>> mediator = new MediatorLiveData<>();
        mediator.addSource(liveData, new Observer() {
            @Override // androidx.lifecycle.Observer
            public void onChanged(Object obj) {
                List list = (List) obj;
                // The emitted list is ignored; refreshHistory rereads historyItems, which already
                // holds the new value when this source fires.
                PushHistoryViewModel.refreshHistory(PushHistoryViewModel.this);
            }
        });
        // With the setting off, rssSource stays null and the history shows subscription events
        // only.
        if (TalnolorConfig.instance.getBoolean("RSS_IN_PUSH_HISTORY", false)) {
            Application application2 = getApplication();
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(application2, "getApplication()");
            PushSubscriptionsViewModel pushSubscriptionsViewModel = new PushSubscriptionsViewModel(application2);
            // A separate subscriptions model supplies the channel LiveData, and any change to it
            // also triggers a full rebuild.
            mediator.addSource(pushSubscriptionsViewModel.channels, new HistoryObserver(mediator, this));
            this.rssSource = pushSubscriptionsViewModel;
        }
        this.items = mediator;
        // isEmpty follows items, so it is true after a refresh that found no events of any kind.
        LiveData<Boolean> emptyState = CoroutineUtils.map(mediator, IsEmptyMapper.INSTANCE);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(emptyState, "Transformations.map(mess\u2026el<*>> -> obj.isEmpty() }");
        this.isEmpty = emptyState;
    }

    /**
     * Called from the observers on every source change; it rebuilds the whole list each time
     * instead of patching it.
     */
    public static final void refreshHistory(PushHistoryViewModel pushHistoryViewModel) {
        Objects.requireNonNull(pushHistoryViewModel);
        ArrayList arrayList = new ArrayList();
        List<AboWithEvents> abos = pushHistoryViewModel.historyItems.getValue();
        // Before the first emission no subscription rows are added, but RSS rows can still appear.
        if (abos != null) {
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(abos, "it");
            ArrayList arrayList2 = new ArrayList();
            Iterator<AboWithEvents> it = abos.iterator();
            while (it.hasNext()) {
                AboWithEvents aboWithEvents = it.next();
                for (PushEvent pushEvent : aboWithEvents.getEvents()) {
                    CalendarDate received = pushEvent.getReceived();
                    // Each event becomes one row titled with its received date and time, with its
                    // message as text; interval subscriptions get the interval icon and every
                    // other kind gets the connection icon.
                    arrayList2.add(new PushHistoryItem<>(pushHistoryViewModel.getApplication(), aboWithEvents, TravelTextFormatter.formatDate(pushHistoryViewModel.getApplication(), received, true, 1) + ", " + TravelTextFormatter.formatTime(pushHistoryViewModel.getApplication(), received), pushEvent.getMessage(), received, pushEvent.isNew(), pushHistoryViewModel.getApplication().getDrawable(aboWithEvents.getAbo() instanceof IntervalPushAbo ? R.drawable.haf_ic_push_interval : R.drawable.haf_ic_connection)));
                }
            }
            arrayList.addAll(arrayList2);
        }
        PushSubscriptionsViewModel pushSubscriptionsViewModel = pushHistoryViewModel.rssSource;
        if (pushSubscriptionsViewModel != null) {
            LiveData<List<RssChannelWithEvents>> channels = pushSubscriptionsViewModel.channels;
            if (channels != null) {
                List<RssChannelWithEvents> channelList = channels.getValue();
                if (channelList != null) {
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(channelList, "it");
                    ArrayList arrayList3 = new ArrayList();
                    try {
                        if (false) {
                            throw (JSONException) null;
                        }
                        // Cleared here so that rssItems reflects only this rebuild.
                        pushHistoryViewModel.rssItems.clear();
                        Iterator<RssChannelWithEvents> it2 = channelList.iterator();
                        while (it2.hasNext()) {
                            RssChannelWithEvents next = it2.next();
                            List<RssEvent> list = next.events;
                            RssChannel channel = next.channelWithItems.channel;
                            channel.getPushId();
                            // A channel with a null event list contributes no rows.
                            int size = list != null ? list.size() : 0;
                            Application application = pushHistoryViewModel.getApplication();
                            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(application, "getApplication()");
                            // The channel icon, with the RSS icon as fallback argument, is scaled
                            // once per channel and shared by all its rows; if the drawable is
                            // null, those rows have no icon.
                            Drawable iconDrawable = channel.getIconDrawable(application, R.drawable.haf_ic_rss);
                            BitmapDrawable bitmapDrawable = null;
                            if (iconDrawable != null) {
                                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(pushHistoryViewModel.getApplication(), "getApplication<Application>()");
                                Resources resources = pushHistoryViewModel.getApplication().getResources();
                                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(pushHistoryViewModel.getApplication(), "getApplication<Application>()");
                                bitmapDrawable = new BitmapDrawable(resources, GraphicUtils.toScaledBitmap(iconDrawable, (int) pushHistoryViewModel.getApplication().getResources().getDimension(de.talnolor.common.R.dimen.haf_rss_history_img_bounds)));
                            }
                            for (int i = 0; i < size; i++) {
                                channel.getPushId();
                                CalendarDate receivedDate = list != null ? list.get(i).getReceivedDate() : null;
                                String str = TravelTextFormatter.formatDate(pushHistoryViewModel.getApplication(), receivedDate, true, 1) + ", " + TravelTextFormatter.formatTime(pushHistoryViewModel.getApplication(), receivedDate);
                                // Inside the loop the list is never null, because a null list
                                // gives size 0; a null received date fails this check.
                                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(receivedDate, "received");
                                RssItem findNearestRssItem = pushHistoryViewModel.findNearestRssItem(receivedDate, next.channelWithItems.items);
                                pushHistoryViewModel.rssItems.add(findNearestRssItem);
                                Application application2 = pushHistoryViewModel.getApplication();
                                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(application2, "getApplication()");
                                channel.getPushId();
                                // Here the message is the title and the formatted date is the
                                // text, the reverse of subscription rows; a null message makes the
                                // constructor build the title from the date. A row counts as new
                                // unless a matched item exists and has been visited.
                                arrayList3.add(new PushHistoryItem<>(application2, channel, list != null ? list.get(i).getMessage() : null, str, receivedDate, findNearestRssItem == null || !findNearestRssItem.isVisited(), bitmapDrawable));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    arrayList.addAll(arrayList3);
                }
            }
        }
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(arrayList, "$this$sort");
        if (arrayList.size() > 1) {
            // Subscription and RSS rows are sorted together by PushHistoryItem's order.
            Collections.sort(arrayList);
        }
        // postValue lets this run on any thread; observers receive the value on the main thread.
        pushHistoryViewModel.items.postValue(arrayList);
    }

    /**
     * Returns the item published most recently before calendarDate, or null if none was; for
     * example, with a receipt at 10000 ms and items at 9000, 4000 and 11000, the 11000 item is
     * dropped and 9000 wins with distance 1000.
     */
    public final RssItem findNearestRssItem(CalendarDate calendarDate, List<RssItem> list) {
        RssItem nearest = null;
        ArrayList<RssItem> arrayList = new ArrayList<>();
        Iterator<RssItem> it = list.iterator();
        while (it.hasNext()) {
            RssItem next = it.next();
            // The difference must be strictly positive, so an item published in the same
            // millisecond as the event is excluded.
            if (calendarDate.getMillis() - next.getPublishDate() > 0) {
                arrayList.add(next);
            }
        }
        Iterator<RssItem> it2 = arrayList.iterator();
        if (it2.hasNext()) {
            nearest = it2.next();
            if (it2.hasNext()) {
                long minDistance = calendarDate.getMillis() - nearest.getPublishDate();
                do {
                    RssItem next2 = it2.next();
                    long distance = calendarDate.getMillis() - next2.getPublishDate();
                    // Strict greater-than keeps the earlier item when two distances are equal.
                    if (minDistance > distance) {
                        nearest = next2;
                        minDistance = distance;
                    }
                } while (it2.hasNext());
            }
        }
        return nearest;
    }
}
