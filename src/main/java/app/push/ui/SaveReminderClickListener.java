/*
 * Saves the reminder settings on click. A one-shot observer on loadState is registered first. If
 * filterSet is exactly TRUE and alert data exists, the data goes to AlertManager.saveAlert, the
 * event is tracked, loadState receives the old editing value and editing is reset to false. The
 * screen is hidden afterwards in every case, including when nothing was saved.
 */
package app.push.ui;

import android.app.Application;
import android.view.View;

import app.coroutine.util.CoroutineUtils;
import app.data.push.PushChannel;
import app.connection.json.PushChannelJson;
import app.net.PushManager;
import app.notification.viewmodel.AlertViewModel;
import app.push.abo.AboRequestData;
import app.push.alert.AlertManager;
import app.rss.RssChannelEventLoader;
import app.rss.RssChannelListLoader;
import app.rss.RssDao;
import app.rss.RssRepository;

import de.talnolor.app.screennavigation.ScreenNavigation;
import de.talnolor.notification.registration.PushRegistrationHandler;

import java.util.ArrayList;
import java.util.Objects;

public final class SaveReminderClickListener implements View.OnClickListener {

    public final ReminderSettingsFragment fragment;

    public SaveReminderClickListener(ReminderSettingsFragment reminderSettingsFragment) {
        this.fragment = reminderSettingsFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ReminderSettingsFragment fragment = this.fragment;
        // Registered before saving, so the one-shot observer is in place before postEvent
        // acts on loadState.
        CoroutineUtils.observeSingleEvent(fragment.viewModel.loadState, fragment, new SaveResultObserver(view));
        AlertViewModel viewModel = fragment.viewModel;
        Object filterSet = viewModel.filterSet.getValue();
        Boolean isTrue = Boolean.TRUE;
        // Only Boolean.TRUE leads to a save; null or false skips straight to hiding the screen.
        if (Objects.equals(filterSet, isTrue)) {
            AboRequestData data = viewModel.alertLiveData.getValue();
            // A null alertLiveData value also skips the save, but the screen is still hidden.
            if (data != null) {
                // A type of 2 is changed to 3 before saving; any other type is kept.
                if (data.type == 2) {
                    data.type = 3;
                }
                AlertManager alertManager = AlertManager.getInstance(viewModel.getApplication());
                Application application = viewModel.getApplication();
                new androidx.lifecycle.MutableLiveData<>(new ArrayList());
                RssRepository repository = RssRepository.getInstance();
                RssDao dao = (RssDao) repository.rssDao;
                androidx.room.RoomSQLiteQuery channelQuery = androidx.room.RoomSQLiteQuery.acquire("SELECT * FROM channel WHERE pushId IS NOT NULL AND LENGTH(pushId) > 0", 0);
                dao.database.getInvalidationTracker().createLiveData(new String[]{"item", "channel"}, true, new RssChannelListLoader(dao, channelQuery));
                RssRepository repository2 = RssRepository.getInstance();
                RssDao dao2 = (RssDao) repository2.rssDao;
                androidx.room.RoomSQLiteQuery eventQuery = androidx.room.RoomSQLiteQuery.acquire("SELECT * FROM channel WHERE pushId IS NOT NULL AND LENGTH(pushId) > 0", 0);
                androidx.lifecycle.FlowLiveDataConversions.asLiveData(androidx.room.CoroutinesRoom.createFlow(dao2.database, true, new String[]{"event", "item", "channel"},
                        new RssChannelEventLoader(dao2, eventQuery)));
                // The last saveAlert flag is true only for a known, non-anonymous user; no
                // identity counts as false. A channel that is not a PushChannelJson fails the
                // cast.
                PushChannel user = PushManager.loadChannel(PushRegistrationHandler.getInstance().getUserId(application));
                alertManager.saveAlert(data, true, true, user != null && ((PushChannelJson) user).isActive());
                // Passes 1 when editing was TRUE and 2 otherwise, with null counted as otherwise;
                // the second argument is always 3.
                CoroutineUtils.trackEvent(Objects.equals((Boolean) viewModel.editing.getValue(), isTrue) ? 1 : 2, 3);
                CoroutineUtils.postEvent(viewModel.loadState, viewModel.editing.getValue());
                // Reset only after postEvent has received the previous editing value.
                viewModel.editing.postValue(Boolean.FALSE);
            }
        }
        ((ScreenNavigation) fragment.getViewNavigator()).hide();
    }
}
