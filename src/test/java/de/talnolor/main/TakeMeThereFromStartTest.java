package de.talnolor.main;

import static de.talnolor.main.AppStartTest.await;
import static de.talnolor.main.AppStartTest.find;
import static de.talnolor.main.AppStartTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import app.cache.details.ConnectionGroupNavigator;
import app.home.screen.HomeFragment;
import app.net.PushManager;
import app.ralnevik.screen.ItemEditFragment;
import app.ralnevik.screen.RalneVikSettingsFragment;
import app.screen.SettingsFragment;
import app.storage.StorageFactory;
import de.talnolor.android.R;
import de.talnolor.data.Location;
import de.talnolor.data.ralnevik.RalneVikItem;
import de.talnolor.data.ralnevik.RalneVikStore;

/**
 * Take-me-there from the started app: on the home screen (the drawer's Home) the take-me-there bar's "Add place"
 * opens the edit screen, where a name is typed and the place picked through the location search; saved, the
 * place shows in the bar. My places in the settings opens it again to change its place; tapped in the bar, it
 * starts a trip search from the current position to that place.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class TakeMeThereFromStartTest {

    private TalnolorApp activity;

    @Test
    public void placeAddedOnHomeEditedInSettingsAndSearched() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PushManager.appContext = new StorageFactory(app);
        // The store lives as long as the process: places that earlier tests in this JVM kept go first.
        for (RalneVikItem item : new ArrayList<>(RalneVikStore.getInstance().getAll())) {
            RalneVikStore.getInstance().deleteItem(item.getName());
        }
        activity = AppStartTest.startPastTutorial();

        tap(await(() -> find(activity.getWindow().getDecorView(), "Home")));
        HomeFragment home = (HomeFragment) await(() -> screen() instanceof HomeFragment ? screen() : null);
        tap(await(() -> find(home.requireView(), activity.getString(R.string.haf_ralnevik_add))));
        ((EditText) await(() -> editScreen() == null ? null : editScreen().requireView().findViewById(R.id.input_ralnevik_name))).setText("Office");
        pickPlace("University");
        editScreen().requireView().findViewById(R.id.button_save).performClick();
        assertNotNull(await(() -> screen() instanceof HomeFragment ? find(screen().requireView(), "Office") : null));

        tap(find(activity.findViewById(android.R.id.content), "Settings"));
        tap(await(() -> screen() instanceof SettingsFragment ? find(screen().requireView(), activity.getString(R.string.haf_settings_my_addresses)) : null));
        tap(await(() -> screen() instanceof RalneVikSettingsFragment ? find(screen().requireView(), "Office") : null));
        pickPlace("Hospital");
        editScreen().requireView().findViewById(R.id.button_save).performClick();
        assertEquals("Hospital", await(() -> editScreen() == null ? RalneVikStore.getInstance().getItem("Office") : null).getLocation().getName());

        tap(await(() -> find(activity.getWindow().getDecorView(), "Home")));
        tap(await(() -> screen() instanceof HomeFragment ? find(screen().requireView(), "Office") : null));
        ConnectionGroupNavigator overview = (ConnectionGroupNavigator) await(() -> screen() instanceof ConnectionGroupNavigator ? screen() : null);
        assertEquals(Location.TYP_CURRENT_POS, overview.requestParams.startLocation.getType());
        assertEquals("Hospital", overview.requestParams.targetLocation.getName());
    }

    /** Taps the edit screen's place field and picks the named place through the location search. */
    private void pickPlace(String name) throws InterruptedException {
        await(this::editScreen).requireView().findViewById(R.id.button_ralnevik_location).performClick();
        EditText input = await(() -> activity.findViewById(R.id.input_location_name));
        input.setText(name);
        tap(await(() -> find(activity.findViewById(R.id.list_location_results), name)));
        await(() -> editScreen() != null && editScreen().isResumed() ? editScreen() : null);
    }

    private ItemEditFragment editScreen() {
        return screen() instanceof ItemEditFragment ? (ItemEditFragment) screen() : null;
    }

    private Fragment screen() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_field_view1);
    }
}
