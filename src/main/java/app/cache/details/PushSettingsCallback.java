/*
 * Applies the push choices made in the navigate-options dialog for the details screen held by the
 * save listener. It stores the connection, then, unless the connection has expired, optionally
 * refreshes the menu on the background executor and optionally saves an alert for it through
 * AlertManager.
 */
package app.cache.details;

import android.content.Context;

import app.connection.json.PushChannelJson;
import app.coroutine.util.CoroutineUtils;
import app.data.push.PushChannel;
import app.display.BackgroundExecutor;
import app.net.PushManager;
import app.push.alert.AlertManager;
import app.push.abo.AboRequestData;
import app.rss.RssChannelEventLoader;
import app.rss.RssChannelListLoader;
import app.rss.RssDao;
import app.rss.RssRepository;
import app.screen.NavigateOptionsDialog;

import de.talnolor.notification.registration.PushRegistrationHandler;
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen;

import java.util.ArrayList;

public class PushSettingsCallback implements NavigateOptionsDialog.NavigateOptionsListener {
    public final ConnectionDetailsScreen.SaveClickListener owner;

    public PushSettingsCallback(ConnectionDetailsScreen.SaveClickListener saveClickListener) {
        this.owner = saveClickListener;
    }

    public final void applyPushOptions(boolean updateMenu, boolean showAlert) {
        ConnectionDetailsScreen screen = this.owner.screen;
        // Expiry is read before storeConnection runs, so the checks below use the state from
        // before storing.
        boolean isConnectionExpired = screen.isConnectionExpired(screen.connection);
        this.owner.storeConnection();
        // An expired connection is still stored but gets neither the menu update nor the alert.
        if (updateMenu && !isConnectionExpired) {
            ConnectionDetailsScreen connectionDetailsScreen = this.owner.screen;
            BackgroundExecutor.EXECUTOR.execute(new UpdateMenuRunnable(connectionDetailsScreen));
        }
        if (showAlert && !isConnectionExpired) {
            CoroutineUtils.trackEvent(1, 3);
            AlertManager instance = AlertManager.getInstance(this.owner.screen.getContext());
            Context context = this.owner.screen.getContext();
            ConnectionDetailsScreen connectionDetailsScreen = this.owner.screen;
            AboRequestData create = AboRequestData.create(context, connectionDetailsScreen.connection, connectionDetailsScreen.requestParams, 3);
            Context requireContext = this.owner.screen.requireContext();
            // Channel LiveData and flow are built here, their results are not used
            new androidx.lifecycle.MutableLiveData<>(new ArrayList());
            RssDao channelDao = (RssDao) RssRepository.getInstance().rssDao;
            // Both queries select channel rows with a non-empty pushId; the first builder watches
            // the item and channel tables, the flow also the event table.
            androidx.room.RoomSQLiteQuery channelQuery = androidx.room.RoomSQLiteQuery.acquire("SELECT * FROM channel WHERE pushId IS NOT NULL AND LENGTH(pushId) > 0", 0);
            channelDao.database.getInvalidationTracker().createLiveData(new String[]{"item", "channel"}, true, new RssChannelListLoader(channelDao, channelQuery));
            RssDao eventDao = (RssDao) RssRepository.getInstance().rssDao;
            androidx.room.RoomSQLiteQuery eventQuery = androidx.room.RoomSQLiteQuery.acquire("SELECT * FROM channel WHERE pushId IS NOT NULL AND LENGTH(pushId) > 0", 0);
            androidx.lifecycle.FlowLiveDataConversions.asLiveData(androidx.room.CoroutinesRoom.createFlow(eventDao.database, true, new String[]{"event", "item", "channel"}, new RssChannelEventLoader(eventDao, eventQuery)));
            // The channel is looked up by the user id that PushRegistrationHandler returns for the
            // context.
            PushChannel loadChannel = PushManager.loadChannel(PushRegistrationHandler.getInstance().getUserId(requireContext));
            // The last argument is true only when a channel was found and it is not active; with
            // no channel it is false. The other two flags are fixed as true and false.
            instance.saveAlert(create, true, false, loadChannel != null && !((PushChannelJson) loadChannel).isActive());
        }
    }
}
