/*
 * Revalidates saved locations on a background thread. The constructor gathers history, connection,
 * search-option and take-me-there locations into one map. run sends that map through
 * AboDatabase.fetchMessages, stores the results in HistoryRevalidation, then updates or deletes
 * take-me-there items and refreshes shortcuts. Tracking events report counts and bucketed shares
 * of updated and broken entries. SyncListener can interrupt the thread and cancel the session
 * during the fetch; run then returns without storing anything or calling the callback.
 */
package app.ralnevik.sync;

import app.talnolor.util.AboDatabase;
import android.content.Context;
import android.util.Log;

import app.data.push.RevitalisationInfo;
import app.history.CacheManager;
import app.history.SearchOptionsFactory;
import app.core.data.history.HistoryRevalidation;
import app.kernel.RequestCallback;
import app.kernel.RequestStatus;
import app.conn.search.ConnectionRequestParams;
import app.conn.search.RequestDispatcher;
import app.display.LocationMapCache;
import app.display.TripLocationResolver;
import app.net.NetworkSession;
import app.net.PushManager;
import app.shortcuts.ShortcutUpdater;

import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.Location;
import de.talnolor.data.ralnevik.RalneVikItem;
import de.talnolor.data.ralnevik.RalneVikStore;
import de.talnolor.tracking.Webbug;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;


/**
 * Thread that revalidates the take-me-there items and the history locations,
 * updating changed take-me-there items and removing broken ones.
 */
public class RalneVikSync extends Thread
{
    /**
     * Used in run for the network session, the database fetch and the shortcut updater.
     */
    public Context context;
    /**
     * Take-me-there items are keyed "tmt$$" plus the item name, so run can tell their results
     * apart from history entries.
     */
    public final Map<String, Location> locations;
    /**
     * Set at the start of run and passed to the fetch; onStart cancels it.
     */
    public NetworkSession syncTask;
    public SyncCallback callback;

    public RalneVikSync(Context c, RalneVikSync.SyncCallback callback)
    {
        context = c;
        this.callback = callback;
        LocationMapCache converter = new LocationMapCache();
        TripLocationResolver resolver = new TripLocationResolver();
        // Later puts overwrite earlier ones with the same key, so connection history wins over
        // location history, and search options win over both.
        Map<String, Location> locs = new HashMap<>(CacheManager.getLocationHistory().getLocations(converter));
        locs.putAll(CacheManager.getConnectionHistory().getLocations(resolver));
        locs.putAll(SearchOptionsFactory.getInstance().getLocations(resolver));
        locations = locs;
        // The store is asked for its count and items on each step, and null items are skipped.
        for (int i = 0; i < RalneVikStore.getInstance().getItemCount(); i++)
        {
            RalneVikItem item = RalneVikStore.getInstance().getItem(i);
            if (item != null)
            {
                locations.put("tmt$$" + item.getName(), item.getLocation());
            }
        }
    }

    public void onStart()
    {
        // Interrupting first makes the isInterrupted check after the fetch end run before any
        // result is stored.
        interrupt();
        syncTask.cancel();
    }

    /**
     * Calculates percent value rounded to buckets
     * @param value the amount of which the percent value is calculated
     * @param total the total amount
     * @return string like "0P", "1-10P", "11-20P", "21-30P", "31-50P", "51-70P", "71-80P", "81-90P", "91-99P", "100P",
     * or null if the percent value is out of range
     */
    public final String bucketPercent(int value, int total) {
        // percent uses integer division and so rounds down. For example, value 5 of total 40 gives
        // 12, which is "11-20P", and 39 of 40 gives 97, which is "91-99P". A total of 0 or less
        // leaves percent at 0, giving "0P"; a negative value, or one above the total, gives null.
        int percent = 0;
        if (total > 0)
        {
            percent = (value * 100) / total;
        }
        if (percent < 0 || percent > 100)
        {
            // error case
            return null;
        }
        else if (percent == 0)
        {
            return "0P";
        }
        else if (percent <= 10)
        {
            return "1-10P";
        }
        else if (percent <= 20)
        {
            return "11-20P";
        }
        else if (percent <= 30)
        {
            return "21-30P";
        }
        else if (percent <= 50)
        {
            return "31-50P";
        }
        else if (percent <= 70)
        {
            return "51-70P";
        }
        else if (percent <= 80)
        {
            return "71-80P";
        }
        else if (percent <= 90)
        {
            return "81-90P";
        }
        else if (percent < 100)
        {
            return "91-99P";
        }
        else
        {
            return "100P";
        }
    }

    /**
     * The count event is always sent. The share events follow only when count is above zero, so
     * bucketPercent never sees a zero total from here.
     */
    public final void trackCounts(String tracking, int count, int updates, int broken)
    {
        Webbug.trackEvent(tracking + "-count", new Webbug.Param("counter", String.valueOf(count)));
        if (count > 0)
        {
            Webbug.trackEvent(tracking + "-update", new Webbug.Param("percent", bucketPercent(updates, count)));
            Webbug.trackEvent(tracking + "-broken", new Webbug.Param("percent", bucketPercent(broken, count)));
        }
    }

    @Override
    public void run()
    {
        // The session is created on the sync thread itself, right before the fetch that uses it.
        syncTask = PushManager.createSession(context);
        Vector<RevitalisationInfo> result = AboDatabase.fetchMessages(context, locations, syncTask, new SyncListener());
        if (isInterrupted())
        {
            return;
        }
        // The syncing flag is shared through the HistoryRevalidation class lock and is cleared only at the
        // end of this method.
        synchronized (HistoryRevalidation.class)
        {
            HistoryRevalidation.syncing = true;
        }
        HistoryRevalidation.store(HistoryRevalidation.toList(result), true);
        // The total for history locations is the size of the whole map, so take-me-there entries
        // count toward it too.
        int count = locations.size();
        int updateCount = 0;
        int brokenCount = 0;
        // Only UPDATE and BROKEN states are counted; every other state adds to neither counter.
        for (RevitalisationInfo info : result)
        {
            if (TalnolorDataTypes.RevitalisationState.UPDATE.equals(info.state))
            {
                updateCount++;
            }
            if (TalnolorDataTypes.RevitalisationState.BROKEN.equals(info.state))
            {
                brokenCount++;
            }
        }
        trackCounts("history-check-location", count, updateCount, brokenCount);
        boolean refreshShortCutNeeded = false;
        // The take-me-there total is the store's current item count, not the number of "tmt$$"
        // keys collected in the constructor.
        int ralneVikCount = RalneVikStore.getInstance().getItemCount();
        int ralneVikUpdateCount = 0;
        int ralneVikBrokenCount = 0;
        ShortcutUpdater shortcutUpdater = new ShortcutUpdater(context);
        for (RevitalisationInfo info : result)
        {
            String name = info.title;
            // Results are matched to take-me-there items only by the "tmt$$" title prefix.
            if (!name.startsWith("tmt$$"))
            {
                // only take-me-there entries are handled here
                continue;
            }
            // replace removes every occurrence of the prefix, so "tmt$$Home" becomes "Home".
            name = name.replace("tmt$$", "");
            boolean validWhileSyncing = false;
            // A VALID result counts as an update only while HistoryRevalidation.syncing is set.
            if (info.state == TalnolorDataTypes.RevitalisationState.VALID)
            {
                synchronized (HistoryRevalidation.class)
                {
                    validWhileSyncing = HistoryRevalidation.syncing;
                }
            }
            // run set syncing before this loop, so a VALID result is also counted and rewritten as
            // an update, unless the flag was cleared under the same lock in between.
            if (info.state.equals(TalnolorDataTypes.RevitalisationState.UPDATE) || validWhileSyncing)
            {
                // Take-me-there updated, or still valid while syncing
                ralneVikUpdateCount++;
                RalneVikItem item = RalneVikStore.getInstance().getItem(name);
                if (item != null)
                {
                    // The item gets the revalidated location and is written back under its own
                    // name.
                    item.setLocation(info.location);
                    RalneVikStore.getInstance().overwriteItem(item.getName(), item);
                }
                // The flag only records that something changed, so shortcuts are refreshed once
                // per run however many items were updated.
                refreshShortCutNeeded = true;
            }
            else
            {
                if (info.state.equals(TalnolorDataTypes.RevitalisationState.BROKEN))
                {
                    // Take-me-there is broken
                    ralneVikBrokenCount++;
                    // The item is read before deleteItem, so the removed item can still be handed
                    // to saveRalneVik.
                    RalneVikItem item = RalneVikStore.getInstance().getItem(name);
                    RalneVikStore.getInstance().deleteItem(name);
                    shortcutUpdater.saveRalneVik(item);
                }
            }
        }
        if (refreshShortCutNeeded)
        {
            shortcutUpdater.refreshShortcuts();
        }

        trackCounts("history-check-takeme", ralneVikCount, ralneVikUpdateCount, ralneVikBrokenCount);
        // syncing is cleared only on this path; the early return above happens before it is ever
        // set.
        synchronized (HistoryRevalidation.class)
        {
            HistoryRevalidation.syncing = false;
        }
        // Resets the dispatcher's connection request parameters to all-null values once the sync
        // is done.
        RequestDispatcher.INSTANCE.setParams(new ConnectionRequestParams(null, null, null));
        // The callback runs on this sync thread, not on the thread that started it.
        callback.onSyncFinished();
    }

    /**
     * Callback for the fetch. Both its start and a server connection error stop the sync through
     * the outer onStart.
     */
    public class SyncListener implements RequestCallback {

        @Override
        public void onStart() {
            RalneVikSync.this.onStart();
        }

        @Override
        public void onResult(RequestStatus status) {
            // Every result is logged at error level with its state, before the state is checked.
            Log.e("Error", "ErrorCode = " + status.state);
            if (status.state == RequestStatus.ErrorCode.SERVER_CONNECTION_ERROR) {
                RalneVikSync.this.onStart();
            }
        }

        @Override
        public void onFinish() {

        }
    }

    public interface SyncCallback {
        void onSyncFinished();
    }
}
