/*
 * Brings locally stored push subscriptions (abos) and RSS channel push ids into line with the
 * server. syncAbos replaces the push channels and deletes local abos the server no longer lists.
 * It copies server state onto abos already stored, which updateExistingAbos removes from the
 * working list. Each remaining new abo is then checked against its push-type flag and its
 * resolvable data before the survivors are saved. Interval abos gathered along the way are
 * re-subscribed when their end date is near, and pending push events are dispatched last. The
 * Async methods run this work on new threads, and syncChannel handles a single push id.
 */
package app.push.abo;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import app.concurrency.LockUtils;
import app.config.ConfigCache;
import app.data.push.CalendarDate;
import app.data.push.Connection;
import app.data.push.Journey;
import app.data.push.AbstractKey;
import app.data.push.MonitorData;
import app.data.push.NamedPair;
import app.data.push.PushChannel;
import app.data.push.SettingsStore;
import app.data.push.Subscription;
import app.push.abo2.AboRepository;
import app.push.abo2.PushAboDaoImpl;
import app.push.abo2.SaveAbosAction;
import app.push.abo2.SavePushEventsAction;
import app.conn.search.ConnectionRequestParams;
import app.rss.state.RssSyncState;
import app.rss.ChannelPushSync;
import app.rss.RssDao;
import app.rss.RssImage;
import app.rss.RssRepository;
import app.connection.section.ConnectionImpl;
import app.connection.section.ConnectionStopInfo;
import app.connection.section.JourneyHandle;
import app.hci.request.JourneyDetailsRequestBuilder;
import app.net.NetworkSession;
import app.net.PushManager;
import app.hci.options.HciCommunicator;
import app.hci.options.RequestFactory;
import app.storage.KeyValueStore;
import app.storage.ReminderMap;
import de.talnolor.app.MainConfig;
import de.talnolor.data.ConnectionPushAbo;
import de.talnolor.data.IntervalPushAbo;
import de.talnolor.data.JourneyPushAbo;
import de.talnolor.data.Location;
import de.talnolor.data.PushEvent;
import de.talnolor.data.RegionPushAbo;
import de.talnolor.data.rss.RssChannel;
import de.talnolor.hci.model.HCIRequest;
import de.talnolor.hci.model.HCIResult;
import de.talnolor.notification.registration.PushRegistrationHandler;
import app.talnolor.util.AboDatabase;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Sync all ABOs with the backend, to get all created and deleted subscriptions and possible notification, which occurred in the meantime.
 */
public class PushAboSync {

    /**
     * Static, so one monitor is shared by every PushAboSync instance.
     */
    public static final Object LOCK = new Object();
    /**
     * Filled by updateExistingAbos and by the interval validation pass in syncAbos, and read by
     * the renewal loop at the end of syncAbos. It is cleared at the start of each syncAbos call.
     */
    public final List<Subscription> intervalAbos = new ArrayList<>();
    public final Context context;
    /**
     * Used only by removeAbo; the sync paths create fresh sessions through
     * PushManager.createSession for each request.
     */
    public final NetworkSession storage;

    public PushAboSync(Context context, NetworkSession storage) {
        this.context = context;
        this.storage = storage;
    }

    public final void syncChannelAsync(String pushId, PushSyncCallback callback) {
        // Each call starts a new thread; PushSyncTask runs the syncs one at a time (LOCK).
        new Thread(new PushSyncTask(this, callback, pushId)).start();
    }

    /**
     * Deletes the subscription with this id on a thread of its own, one push request at a time
     * (LOCK), and reports to the callback as the sync tasks do.
     */
    public final void deleteAbo(String id, PushSyncCallback callback) {
        // Overrides only sync(), so the task's flow and callback reporting stay the same while the
        // work becomes removeAbo on the id given as the task's third argument.
        new Thread(new PushSyncTask(this, callback, id) {
            @Override
            protected void sync() throws Exception {
                removeAbo(pushId);
            }
        }).start();
    }

    /** Deletes the subscription with this id on the server, then from the local database. */
    public final void removeAbo(String id) throws Exception {
        // The server call runs first; if it throws, the local delete is not reached and the abo
        // stays stored.
        PushManager.fetchSubscriptionInfo(context, storage, PushRegistrationHandler.getInstance().getUserId(context), id);
        AboRepository.getInstance().deleteByAboId(id);
    }

    public final void syncAbosAsync(PushSyncCallback callback, boolean forceChannelRefresh) {
        // Integer.MAX_VALUE sets every non-sign bit, so the mask covers all the flag bits this
        // class tests (1, 2, 4, 8, 16). When the check fails, the callback succeeds at once on the
        // calling thread without any network work.
        if (MainConfig.instance.hasPushFlag(Integer.MAX_VALUE)) {
            new Thread(new SyncAbosTask(this, forceChannelRefresh, callback)).start();
        } else {
            callback.onSuccess();
        }
    }

    /**
     * Blocks the calling thread on network and database work. An exception from the channel, id or
     * subscription fetches, or from the journey batch, propagates and stops everything after it,
     * including saving and event dispatch.
     */
    public void syncAbos() throws Exception {
        // Cleared first because updateExistingAbos and the interval pass only append; otherwise
        // abos from an earlier run would be renewed again.
        intervalAbos.clear();
        // get the push channel list
        List<PushChannel> pushChannels = PushManager.fetchChannelList(context);
        PushManager.replaceChannels(context, pushChannels);

        // the abos stored before the server's list is fetched: one that a subscribe beside this sync stores
        // meanwhile is not in that list yet, and is no abo the server dropped
        List<String> storedBefore = AboDatabase.getAllAboIds(AboRepository.getInstance().dao);
        // fetch all subscription ids
        List<String> ids = PushManager.fetchSubscriptionIds(context, PushManager.createSession(context));
        final String userId = PushRegistrationHandler.getInstance().getUserId(context);
        // The result carries the subscriptions, RSS URL to push id pairs (channels), and pending
        // event data (settings), which the steps below consume in turn.
        MonitorData monitorData = PushManager.fetchSubscriptions(context, userId, ids);
        List<Subscription> subscriptions = monitorData.subscriptions;

        // Skipped only when the server returns no subscriptions and nothing is stored. If the
        // server returns none but abos are stored, the block still runs, so stale ones get
        // deleted.
        if (subscriptions.size() > 0 || AboRepository.getInstance().hasAbos()) {
            final AboRepository aboRepository = AboRepository.getInstance();

            // read all stored abo ids within one transaction
            PushAboDaoImpl aboDao = (PushAboDaoImpl) aboRepository.dao;
            aboDao.database.beginTransaction();
            List<String> currentAbos;
            try {
                currentAbos = AboDatabase.getAllAboIds(aboDao);
                // Marking success before endTransaction commits the read; if getAllAboIds throws,
                // this is skipped and the finally ends the transaction without it.
                aboDao.database.setTransactionSuccessful();
            } finally {
                aboDao.database.endTransaction();
            }
            // Example: stored {A, B, C}, storedBefore {A, B}, server ids {A}. B is deleted, while
            // C is kept because it appeared after the snapshot.
            for (String currentAbo : currentAbos) {
                // This compares against the id list from fetchSubscriptionIds, not against the
                // fetched subscription objects. Any abo stored before that list was fetched that
                // the server no longer lists is deleted.
                if (!ids.contains(currentAbo) && storedBefore.contains(currentAbo)) {
                    aboRepository.deleteByAboId(currentAbo);
                }
            }

            // remove abos for disabled push types
            for (Iterator<Subscription> iterator = subscriptions.iterator(); iterator.hasNext(); ) {
                Subscription subscription = iterator.next();
                // Maps each abo type to its flag bit: connection 1, interval 2, journey 4, region
                // 8. Any other type gets 0, so whether it survives depends on hasPushFlag(0).
                int mask;
                if (subscription instanceof ConnectionPushAbo) {
                    mask = 1;
                } else if (subscription instanceof IntervalPushAbo) {
                    mask = 2;
                } else if (subscription instanceof JourneyPushAbo) {
                    mask = 4;
                } else if (subscription instanceof RegionPushAbo) {
                    mask = 8;
                } else {
                    mask = 0;
                }
                if (!MainConfig.instance.hasPushFlag(mask)) {
                    iterator.remove(); // remove the subscription if the push mode is not activated
                }
            }

            // update existing abos...
            updateExistingAbos(subscriptions);

            // drop abos whose data or locations can no longer be resolved

            // Connections
            if (MainConfig.instance.hasPushFlag(1)) {
                // Only abos not already stored are still in the list here. Each one's connection
                // is searched again from its stored request, and an abo whose search returns null
                // is dropped.
                for (Iterator<Subscription> iterator = subscriptions.iterator(); iterator.hasNext(); ) {
                    Subscription subscription = iterator.next();
                    if (subscription instanceof ConnectionPushAbo) {
                        ConnectionPushAbo abo = (ConnectionPushAbo) subscription;
                        Connection connection = AboDatabase.reconstructConnectionFromRequest(context, abo.getReqParams(), PushManager.createSession(context), null);
                        if (connection != null) {
                            abo.setConnection(connection);
                            ConnectionImpl connectionImpl = (ConnectionImpl) connection;
                            // Rebuilds the request from the found trip: the departure and arrival
                            // stop locations, plus a date made of the connection's day and the
                            // departure time. The casts require a ConnectionImpl with
                            // ConnectionStopInfo stops, or a ClassCastException aborts the sync.
                            abo.setReqParams(new ConnectionRequestParams(
                                    ((ConnectionStopInfo) connectionImpl.getDepartureStop()).location,
                                    ((ConnectionStopInfo) connectionImpl.getArrivalStop()).location,
                                    CalendarDate.fromDayAndTime(connectionImpl.getCalendar().getDay(), ((ConnectionStopInfo) connectionImpl.getDepartureStop()).departureTime)));
                        } else {
                            iterator.remove();
                        }
                    }
                }
            }

            // Interval
            if (MainConfig.instance.hasPushFlag(2)) {
                for (Iterator<Subscription> iterator = subscriptions.iterator(); iterator.hasNext(); ) {
                    Subscription subscription = iterator.next();
                    if (subscription instanceof IntervalPushAbo) {
                        IntervalPushAbo abo = (IntervalPushAbo) subscription;
                        // Start, target and then each via are checked in turn. A later check runs
                        // only while valid is still true, so the first failing location ends the
                        // requests for this abo.
                        boolean valid = s.c.a.d.t.h.INSTANCE.requestLocationDetails(context, abo.getReqParams().startLocation, 1, PushManager.createSession(context), null);
                        if (valid) {
                            valid = s.c.a.d.t.h.INSTANCE.requestLocationDetails(context, abo.getReqParams().targetLocation, 1, PushManager.createSession(context), null);
                        }
                        // A null via is skipped rather than counted as invalid. The loop keeps
                        // iterating after valid turns false but sends no more requests.
                        for (Location via : abo.getReqParams().vias) {
                            if (valid && via != null) {
                                valid = s.c.a.d.t.h.INSTANCE.requestLocationDetails(context, via, 1, PushManager.createSession(context), null);
                            }
                        }
                        if (valid) {
                            // Added for the renewal loop at the end, beside the interval abos that
                            // updateExistingAbos already recorded.
                            intervalAbos.add(subscription);
                        } else {
                            iterator.remove();
                        }
                    }
                }
            }

            // Journey
            if (MainConfig.instance.hasPushFlag(4)) {
                // One handle per journey abo, so all journey details come back from a single batch
                // request.
                List<AbstractKey> journeyHandles = new ArrayList<>();
                for (Subscription subscription : subscriptions) {
                    if (subscription instanceof JourneyPushAbo) {
                        journeyHandles.add(new JourneyHandle(((JourneyPushAbo) subscription).getJourneyId()));
                    }
                }
                List<Journey> journeys;
                // No request is sent when there are no journey abos, and the loop below then drops
                // nothing it cannot match.
                if (journeyHandles.size() == 0) {
                    journeys = Collections.emptyList();
                } else {
                    try {
                        JourneyDetailsRequestBuilder builder = RequestFactory.createJourneyDetailsRequestBuilder(context);
                        HCIRequest request = builder.buildJourneyDetailsBatch(journeyHandles);
                        HCIResult hciResult = new HciCommunicator(context).executeRequest(PushManager.createSession(context), request);
                        journeys = builder.detailsConfig.getJourneyDetailsList(hciResult);
                    } catch (Exception e) {
                        // A failed batch aborts the whole sync before anything is saved, keeping
                        // the original exception as the cause.
                        throw new Exception("Could not get journeys from server", e);
                    }
                }
                for (Iterator<Subscription> iterator = subscriptions.iterator(); iterator.hasNext(); ) {
                    Subscription subscription = iterator.next();
                    if (subscription instanceof JourneyPushAbo) {
                        JourneyPushAbo abo = (JourneyPushAbo) subscription;
                        final String journeyId = abo.getJourneyId();
                        Journey journey = null;
                        // Linear search of the batch result by handle key. A journey the server
                        // did not return leaves journey null, and the abo is dropped below.
                        for (Journey j : journeys) {
                            if (j.getHandle().getKey().equals(journeyId)) {
                                journey = j;
                                break;
                            }
                        }
                        if (journey != null) {
                            // Both journey end locations must resolve, with the arrival checked
                            // only if the departure passed. Otherwise the abo is removed even
                            // though its journey was found.
                            boolean valid = s.c.a.d.t.h.INSTANCE.requestLocationDetails(context, abo.getJourneyDepartureLocation(), 1, PushManager.createSession(context), null);
                            if (valid) {
                                valid = s.c.a.d.t.h.INSTANCE.requestLocationDetails(context, abo.getJourneyArrivalLocation(), 1, PushManager.createSession(context), null);
                            }
                            if (valid) {
                                abo.setJourney(journey);
                            } else {
                                iterator.remove();
                            }
                        } else {
                            iterator.remove();
                        }
                    }
                }
            }

            // Regions
            if (MainConfig.instance.hasPushFlag(8)) {
                // The state is passed in already marked as loading. After the request, each region
                // id is looked up in ConfigCache's labelsById; an id without a label drops the
                // abo, and a found label becomes its region name.
                RssSyncState state = new RssSyncState();
                state.isLoading = true;
                AboDatabase.sendRequestAndNotify(context, state, PushManager.createSession(context), null);
                for (Iterator<Subscription> iterator = subscriptions.iterator(); iterator.hasNext(); ) {
                    Subscription subscription = iterator.next();
                    if (subscription instanceof RegionPushAbo) {
                        RegionPushAbo regionPushAbo = (RegionPushAbo) subscription;
                        String regionName = ConfigCache.getInstance().labelsById.get(regionPushAbo.getRegionId());
                        if (regionName != null) {
                            regionPushAbo.setRegionName(regionName);
                        } else {
                            iterator.remove();
                        }
                    }
                }
            }

            final AboRepository repository = AboRepository.getInstance();
            // Saves only the new abos that passed every check above, while holding the
            // repository's lock.
            LockUtils.runLocking(repository.lock, new SaveAbosAction(repository, subscriptions));

            // renew repeating interval abos whose end date is near
            for (Subscription interval : intervalAbos) {
                // Entries from updateExistingAbos are the server's objects, not the stored ones,
                // and only abos with both an end date and a repetition are considered.
                if (interval.getEndDate() != null && interval.isRepetitionSet()) {
                    // Example: an end day value of 250 and a current day value of 180 give 70,
                    // which is under 100, so the abo is subscribed again. A value of 300 gives
                    // 120, and nothing happens.
                    if (interval.getEndDate().getDay() - new CalendarDate().getDay() < 100) {
                        try {
                            // A failed renewal is only printed, so the remaining interval abos are
                            // still tried and the sync still succeeds.
                            PushManager.subscribe(context, PushManager.createSession(context), interval);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

        // SYNC RSS
        if (monitorData.channels.size() > 0 || RssRepository.getInstance().getHasAnyPushId()) {
            List<NamedPair> channels = monitorData.channels;
            if (MainConfig.instance.hasPushFlag(16)) {
                final RssRepository rssRepository = RssRepository.getInstance();

                // load the stored channels
                RssDao rssDao = (RssDao) rssRepository.rssDao;
                // Reads the channel table directly through Room's query helpers, in list order.
                // The 0 is the number of bind arguments, since the SQL has none.
                RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM channel ORDER BY listPosition", 0);
                rssDao.database.assertNotSuspendingTransaction();
                Cursor cursor = DBUtil.query(rssDao.database, query, false, null);
                final List<RssChannel> rssChannels;
                try {
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                    int urlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "url");
                    int linkIndex = CursorUtil.getColumnIndexOrThrow(cursor, "link");
                    int subscribableIndex = CursorUtil.getColumnIndexOrThrow(cursor, "subscribable");
                    int automaticDisplayIndex = CursorUtil.getColumnIndexOrThrow(cursor, "automaticDisplay");
                    int descriptionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "description");
                    int publishDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "publishDate");
                    int listPositionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "listPosition");
                    int pushIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "pushId");
                    int autoSubscribedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "autoSubscribed");
                    int hasSubscribedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "hasSubscribed");
                    int imageUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "image_url");
                    int imageExternalUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "image_externalUrl");
                    int imageDataIndex = CursorUtil.getColumnIndexOrThrow(cursor, "image_data");
                    // Presized to the row count, so the list holds one channel per row.
                    rssChannels = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        String id = cursor.getString(idIndex);
                        String name = cursor.getString(nameIndex);
                        String url = cursor.getString(urlIndex);
                        String link = cursor.getString(linkIndex);
                        // Booleans are stored as integers, and any nonzero value reads as true.
                        boolean subscribable = cursor.getInt(subscribableIndex) != 0;
                        boolean automaticDisplay = cursor.getInt(automaticDisplayIndex) != 0;
                        String description = cursor.getString(descriptionIndex);
                        long publishDate = cursor.getLong(publishDateIndex);
                        int listPosition = cursor.getInt(listPositionIndex);
                        String pushId = cursor.getString(pushIdIndex);
                        boolean autoSubscribed = cursor.getInt(autoSubscribedIndex) != 0;
                        boolean hasSubscribed = cursor.getInt(hasSubscribedIndex) != 0;
                        RssImage image;
                        // The image is null only when all three image columns are null. If any one
                        // is set, an RssImage is built and the other fields may be null.
                        if (cursor.isNull(imageUrlIndex) && cursor.isNull(imageExternalUrlIndex) && cursor.isNull(imageDataIndex)) {
                            image = null;
                        } else {
                            String imageUrl = cursor.getString(imageUrlIndex);
                            String imageExternalUrl = cursor.getString(imageExternalUrlIndex);
                            byte[] imageData = cursor.getBlob(imageDataIndex);
                            image = new RssImage(imageUrl, imageExternalUrl, imageData);
                        }
                        rssChannels.add(new RssChannel(id, name, url, link, subscribable, automaticDisplay, description, publishDate,
                                listPosition, image, pushId, autoSubscribed, hasSubscribed));
                    }
                } finally {
                    // Closing the cursor and returning the query to Room's pool happen even if a
                    // column lookup or row read throws.
                    cursor.close();
                    query.release();
                }

                // clear push ids that are no longer subscribed
                for (RssChannel rssChannel : rssChannels) {
                    // Null or empty push ids are skipped. A push id missing from the server's id
                    // list is overwritten with the empty string.
                    if (!TextUtils.isEmpty(rssChannel.getPushId()) && !ids.contains(rssChannel.getPushId())) {
                        rssRepository.updatePushId(rssChannel.getId(), "");
                    }
                }

                // Each pair maps an RSS URL (key) to a push id (value). The stored channel with an
                // equal URL gets that id, and URLs without a stored channel are ignored. Because
                // this runs after the clearing loop, a channel cleared above but listed here ends
                // with the server's id.
                for (NamedPair channel : channels) {
                    final String rssUrl = channel.key;
                    RssChannel rssChannel = null;
                    for (RssChannel channel2 : rssChannels) {
                        if (rssUrl.equals(channel2.getUrl())) {
                            rssChannel = channel2;
                            break;
                        }
                    }
                    if (rssChannel != null) {
                        rssRepository.updatePushId(rssChannel.getId(), channel.value);
                    }
                }
            }
        }

        // handle push event if any
        SettingsStore settingsStore = monitorData.settings;
        if (settingsStore != null) {
            // By this point the list holds only the new abos that were saved, or it is the empty
            // fetched list when the abo block was skipped, so only those ids can set event
            // timestamps.
            dispatchEvents(subscriptions, settingsStore);
        }
    }

    /**
     * Fetches only this id. A stored abo gets its status, channels and pause limit updated, while
     * an abo not stored locally is neither validated nor saved here. Events are dispatched with an
     * empty list, so no event timestamp is set from a subscription. The RSS feed is refreshed in
     * the background only when a stored channel carries this push id.
     */
    public void syncChannel(String pushId) throws Exception {
        final List<String> ids = new ArrayList<>();
        ids.add(pushId);
        final String userId = PushRegistrationHandler.getInstance().getUserId(context);
        MonitorData monitorData = PushManager.fetchSubscriptions(context, userId, ids);
        List<Subscription> subscriptions = monitorData.subscriptions;
        updateExistingAbos(subscriptions);
        SettingsStore settingsStore = monitorData.settings;
        if (settingsStore != null) {
            dispatchEvents(Collections.emptyList(), settingsStore);
        }

        if (RssRepository.getInstance().hasPushId(pushId)) {
            RssRepository.getInstance().refreshRssInBackground(context);
        }
    }

    /**
     * For each subscription already stored under the same id, copies status, subscribed channel
     * ids and pause limit onto the stored object and writes it back with insert. The subscription
     * is then removed from the passed list, so the list must be mutable and afterwards holds only
     * unstored subscriptions. Interval abos are also recorded in intervalAbos.
     */
    public final void updateExistingAbos(List<Subscription> subscriptions) {
        for (Iterator<Subscription> iterator = subscriptions.iterator(); iterator.hasNext(); ) {
            Subscription subscription = iterator.next();
            final AboRepository aboRepository = AboRepository.getInstance();
            Subscription abo = aboRepository.getAboById(subscription.getId());
            if (abo != null) {
                abo.setStatus(subscription.getStatus());
                abo.setSubscribedChannelIds(subscription.getSubscribedChannelIds());
                abo.setPauseLimit(subscription.getPauseLimit());
                ((PushAboDaoImpl) aboRepository.dao).insert(abo);
                if (subscription instanceof IntervalPushAbo) {
                    intervalAbos.add(subscription);
                }
                iterator.remove();
            }
        }
    }

    /**
     * Stores the current time in milliseconds, as a decimal string, under pushSyncLastTimestamp;
     * the cast requires the shared storage to be a ReminderMap.
     */
    public final void saveSyncTimestamp() {
        // Save pushSync timistamp...
        KeyValueStore storage = PushManager.getSharedStorage("pushSyncMap");
        String timestamp = String.valueOf(new CalendarDate().getMillis());
        StringUtils.putString(((ReminderMap) storage).preferences, "pushSyncLastTimestamp", timestamp);
    }

    /**
     * For each key, getInt gives an entry count, and each index yields a date and a text that form
     * one PushEvent. Example: key A with count 2 gives events A/0 and A/1. When a passed
     * subscription has the same id, the event's timestamp is set to its date. Events are saved
     * under the abo repository lock, then the same store goes to ChannelPushSync under the RSS
     * channel lock.
     */
    public final void dispatchEvents(List<Subscription> subscriptions, SettingsStore settingsStore) {
        List<PushEvent> events = new ArrayList<>();
        for (String id : settingsStore.getKeys()) {
            for (int i = 0; i < settingsStore.getInt(id); ++i) {
                CalendarDate eventDate = settingsStore.getDate(id, i);
                PushEvent event = new PushEvent(id, eventDate, settingsStore.getString(id, i));
                for (Subscription subscription : subscriptions) {
                    if (subscription.getId().equals(id)) {
                        event.setTimestamp(eventDate);
                    }
                }
                events.add(event);
            }
        }

        final AboRepository aboRepository = AboRepository.getInstance();
        LockUtils.runLocking(aboRepository.lock, new SavePushEventsAction(aboRepository, events));

        final RssRepository rssRepository = RssRepository.getInstance();
        LockUtils.runLocking(rssRepository.channelLock, new ChannelPushSync(rssRepository, settingsStore));
    }
}
