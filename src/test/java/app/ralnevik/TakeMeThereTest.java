/*
 * Walks one take-me-there item through its life in order, since each step reads what the one
 * before saved. One RalneVikViewModel creates "Work", a second reloads it from RalneVikStore and
 * moves it to "Library", and the store's live list is checked. A RalneVikHandler click on it is
 * then checked for the search it queues on RecordingNavigation and for the dynamic launcher
 * shortcut it leaves. Config, PushManager.appContext and the store are process-wide state that
 * this setup prepares.
 */
package app.ralnevik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.ShortcutManager;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import app.cache.details.ConnectionGroupNavigator;
import app.cache.details.ConnectionLoadRunnable;
import app.history.actions.RalneVikHandler;
import app.navigation.RecordingNavigation;
import app.navigation.TalnolorConfig;
import app.net.PushManager;
import app.ralnevik.ui.RalneVikViewModel;
import app.storage.StorageFactory;

import de.talnolor.app.MainConfig;
import de.talnolor.data.Location;
import de.talnolor.data.ralnevik.RalneVikItem;
import de.talnolor.data.ralnevik.RalneVikStore;

/**
 * Take-me-there items: one is added and then edited through the edit screen's view model, the
 * settings list sees it, and tapping it (as the home bar does) starts a connection search from the
 * current position to its place and records its launcher shortcut.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TakeMeThereTest {

    @Test
    public void itemAddedEditedAndUsedForASearch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The static setup comes before any view model or handler is built, so each of them is
        // created against this state.
        TalnolorConfig.init(app);
        PushManager.appContext = new StorageFactory(app);
        // Fine location is granted before the click, because the search checked below must start
        // at the current position.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);

        RalneVikViewModel add = new RalneVikViewModel(app);
        // An empty item is packed into arguments, and its name and icon are read back under the
        // same keys the edit model uses.
        Bundle newItem = RalneVikViewModel.createArguments(new RalneVikItem());
        add.initialize(newItem.getString("RalneVikItemEditModel.name"), newItem.getString("RalneVikItemEditModel.icon"));
        add.setName("Work");
        add.setLocation(new Location("University", 4, 13421100, 52512400));
        // saveEnabled's value is unboxed, so a null value fails here with a NullPointerException
        // rather than an assertion error.
        assertTrue(add.saveEnabled.getValue());
        add.saveItem(add.originalName);

        RalneVikViewModel edit = new RalneVikViewModel(app);
        // The lookup by the name "Work" only succeeds if the first save reached RalneVikStore.
        Bundle stored = RalneVikViewModel.createArguments(RalneVikStore.getInstance().getItem("Work"));
        edit.initialize(stored.getString("RalneVikItemEditModel.name"), stored.getString("RalneVikItemEditModel.icon"));
        // This proves the stored location, not just the name, was loaded into the second edit
        // model.
        assertEquals("University", edit.locationNameData.getValue());
        edit.setLocation(new Location("Library", 5, 13410000, 52515000));
        edit.saveItem(edit.originalName);
        // Runs the posted main-looper work so the live list read next already holds the edit.
        ShadowLooper.idleMainLooper();

        // The live value is read without an observer. findFirst().get() throws
        // NoSuchElementException when no item is named "Work".
        RalneVikItem work = RalneVikStore.getInstance().getAllLive().getValue().stream().filter(item -> "Work".equals(item.getName())).findFirst().get();
        assertEquals("Library", work.getLocation().getName());

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RecordingNavigation navigation = new RecordingNavigation();
        RalneVikHandler handler = new RalneVikHandler(activity, navigation, activity, MainConfig.instance.getOnHistoryItemSelected());
        handler.onItemClick(null, work);

        // Takes the first shown screen and the first queued action of that screen. Any other type
        // throws ClassCastException.
        ConnectionLoadRunnable search = (ConnectionLoadRunnable) ((ConnectionGroupNavigator) navigation.shown.get(0)).readyActions.peek();
        assertEquals(Location.TYP_CURRENT_POS, search.requestParams.startLocation.getType());
        assertEquals("Library", search.requestParams.targetLocation.getName());

        ShortcutManager shortcutManager = app.getSystemService(ShortcutManager.class);
        // The shortcut appears later. The loop polls up to 200 times, 50 ms apart (about 10 s),
        // idling the main looper each round, and stops once any dynamic shortcut exists.
        for (int i = 0; i < 200 && shortcutManager.getDynamicShortcuts().isEmpty(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // contentEquals is used because getShortLabel returns a CharSequence, not a String.
        assertTrue(shortcutManager.getDynamicShortcuts().stream().anyMatch(shortcut -> "Work".contentEquals(shortcut.getShortLabel())));
    }
}
