package de.talnolor.main;

import static de.talnolor.main.AppStartTest.await;
import static de.talnolor.main.AppStartTest.find;
import static de.talnolor.main.AppStartTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import app.calrotro.avatar.AvatarSelectFragment;
import app.calrotro.avatar.AvatarViewModel;
import app.connection.details.ConnectionDetailsFragment;
import app.connections.overview.ConnectionsOverviewFragment;
import app.data.push.ConnectionList;
import app.dial.screen.DialEditFragment;
import app.dial.screen.DialRequestFragment;
import app.kids.navigate.KidsNavigateFragment;
import app.kids.onboarding.AvatarPage;
import app.kids.onboarding.ContactsPage;
import app.kids.onboarding.KidsOnboardingFragment;
import app.kids.onboarding.RalneVikEditPage;
import app.navigation.TalnolorConfig;
import app.net.PushManager;
import app.ralnevik.screen.ItemEditScreen;
import app.screen.SettingsPushTest;
import app.storage.StorageFactory;
import de.talnolor.android.R;
import de.talnolor.data.ralnevik.RalneVikItem;
import de.talnolor.data.ralnevik.RalneVikStore;
import de.talnolor.positioning.LocationServiceFactory;
import de.talnolor.ui.view.ErasableEditText;

/**
 * The kids configuration from the start (CALROTRO_ENABLE_ONBOARDING=1, MAIN_STACK=calrotro_connection): the first
 * screen pushed is the kids onboarding, passed page by page (location permission, an emergency contact, an avatar
 * picked from the list, home and a favourite place picked through the location search); the main stack, the dial,
 * then shows the places, a tap on the favourite plans the trip from where the device is (the HCI stand-in's
 * connections), whose connection's navigate button starts the kids navigation, and the dial's edit action renames
 * the favourite.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class KidsTest {

    private TalnolorApp activity;

    @Before
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PushManager.appContext = new StorageFactory(app);
        // The take-me-there items live as long as the process: what earlier tests in this JVM stored goes first
        for (RalneVikItem item : RalneVikStore.getInstance().getAll()) {
            RalneVikStore.getInstance().deleteItem(item.getName());
        }
        TalnolorConfig.instance.store.properties.setProperty("CALROTRO_ENABLE_ONBOARDING", "1");
        TalnolorConfig.instance.store.properties.setProperty("MAIN_STACK", "calrotro_connection");
        // The app's one location service is made in the first test of this JVM that asks for it; this test's
        // device position is that of this test's app
        ReflectionHelpers.setStaticField(LocationServiceFactory.class, "service", null);
        AppStartTest.positionAt(52.5200, 13.4050);
        activity = SettingsPushTest.startPastTheTutorial();
    }

    @After
    public void shippedMainStack() {
        TalnolorConfig.instance.store.properties.setProperty("MAIN_STACK", "connection");
        // without the kids onboarding, which would take the place of later tests' main stacks
        TalnolorConfig.instance.store.properties.remove("CALROTRO_ENABLE_ONBOARDING");
    }

    @Test
    public void onboardingThenTheDialPlansATripAndEditsAFavourite() throws Exception {
        KidsOnboardingFragment onboarding = (KidsOnboardingFragment) await(() -> screen() instanceof KidsOnboardingFragment ? screen() : null);
        assertNotNull(onboarding);
        next(onboarding, 0);

        View contact = ((ContactsPage) onboarding.pages.get(1)).view;
        ((ErasableEditText) contact.findViewById(de.talnolor.common.R.id.emergency_contact_input_name)).editText.setText("Mum");
        ((ErasableEditText) contact.findViewById(de.talnolor.common.R.id.emergency_contact_input_phonenumber)).editText.setText("0123");
        next(onboarding, 1);

        // The avatar's picture opens the menu, whose first entry lists the avatars
        ((AvatarPage) onboarding.pages.get(2)).avatarContainer.performClick();
        tap(await(() -> find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Choose avatar")));
        AvatarSelectFragment select = (AvatarSelectFragment) await(() -> screen() instanceof AvatarSelectFragment ? screen() : null);
        RecyclerView avatars = select.requireView().findViewById(de.talnolor.common.R.id.calrotro_avatar_selection);
        avatars.getChildAt(1).findViewById(de.talnolor.common.R.id.calrotro_avatar_icon).performClick();
        select.requireView().findViewById(de.talnolor.common.R.id.calrotro_button_avatar_confirm).performClick();
        await(() -> screen() == onboarding && onboarding.isResumed() ? onboarding : null);
        next(onboarding, 2);

        pickPlace(onboarding, 3, "Old Mill");
        next(onboarding, 3);
        // The favourite's name typed first stays when its place is picked afterwards
        ((ErasableEditText) ((RalneVikEditPage) onboarding.pages.get(4)).view.findViewById(de.talnolor.common.R.id.input_ralnevik_name)).editText.setText("Grandma");
        pickPlace(onboarding, 4, "Theatre");
        assertEquals("Grandma", ((ErasableEditText) ((RalneVikEditPage) onboarding.pages.get(4)).view.findViewById(de.talnolor.common.R.id.input_ralnevik_name)).editText.getText().toString());
        next(onboarding, 4);
        await(() -> onboarding.pager.getCurrentItem() == 5 ? onboarding : null);
        tapEnabled(onboarding.requireView().findViewById(de.talnolor.common.R.id.button_close));
        await(() -> screen() instanceof KidsOnboardingFragment ? null : screen());
        // The picked avatar is stored
        assertEquals(activity.getResources().getStringArray(de.talnolor.common.R.array.calrotro_avatars)[1],
                new AvatarViewModel(activity.getApplication()).pendingAvatar.getValue().name);

        // The main stack (MAIN_STACK=calrotro_connection) is the dial
        DialRequestFragment dial = (DialRequestFragment) await(() -> screen() instanceof DialRequestFragment ? screen() : null);
        assertNotNull(await(() -> find(dial.requireView(), "Home")));
        tap(await(() -> find(dial.requireView(), "Grandma")));
        ConnectionsOverviewFragment overview = (ConnectionsOverviewFragment) await(() -> screen() instanceof ConnectionsOverviewFragment ? screen() : null);
        ConnectionList found = await(() -> overview.searchModel.locationResults.getValue() == null ? null : overview.searchModel.locationResults.getValue().data);
        assertTrue(found.getCount() > 0);
        // From the stop nearest the device's position
        assertEquals("Central Station", found.getConnection(0).getDepartureStop().getLocation().getName());
        assertEquals("Theatre", found.getConnection(0).getArrivalStop().getLocation().getName());
        // The connection's navigate button starts the kids step-by-step navigation
        RecyclerView list = overview.requireView().findViewById(de.talnolor.common.R.id.list_connection);
        await(() -> list.getChildCount() > 0 ? list : null).getChildAt(0).performClick();
        Fragment details = await(() -> screen() instanceof ConnectionDetailsFragment ? screen() : null);
        tapEnabled(details.requireView().findViewById(de.talnolor.common.R.id.fab_start_navigation));
        assertNotNull(await(() -> screen() instanceof KidsNavigateFragment ? screen() : null));

        // Back through the details and the overview to the dial
        for (Class<?> back : Arrays.asList(ConnectionDetailsFragment.class, ConnectionsOverviewFragment.class, DialRequestFragment.class)) {
            activity.onBackPressed();
            assertNotNull(await(() -> back.isInstance(screen()) ? screen() : null));
        }
        ArrayList<View> edit = new ArrayList<>();
        await(() -> {
            activity.getWindow().getDecorView().findViewsWithText(edit, "Edit favourites", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
            return edit.isEmpty() ? null : edit;
        });
        edit.get(0).performClick();
        DialEditFragment editor = (DialEditFragment) await(() -> screen() instanceof DialEditFragment ? screen() : null);
        tap(await(() -> find(editor.requireView(), "Grandma")));
        ItemEditScreen item = (ItemEditScreen) await(() -> screen() instanceof ItemEditScreen ? screen() : null);
        ((ErasableEditText) item.requireView().findViewById(de.talnolor.common.R.id.input_ralnevik_name)).editText.setText("Granny");
        tapEnabled(item.requireView().findViewById(de.talnolor.common.R.id.button_save));
        DialEditFragment edited = (DialEditFragment) await(() -> screen() instanceof DialEditFragment ? screen() : null);
        assertNotNull(await(() -> find(edited.requireView(), "Granny")));
        assertEquals("Theatre", RalneVikStore.getInstance().getItem("Granny").getLocation().getName());

        // A place added in the editor keeps the name typed before its place is picked, and can be saved
        tap(find(edited.requireView(), "Add place"));
        ItemEditScreen added = (ItemEditScreen) await(() -> screen() instanceof ItemEditScreen ? screen() : null);
        ((ErasableEditText) added.requireView().findViewById(de.talnolor.common.R.id.input_ralnevik_name)).editText.setText("School");
        added.requireView().findViewById(de.talnolor.common.R.id.button_ralnevik_location).performClick();
        ((EditText) await(() -> activity.findViewById(R.id.input_location_name))).setText("Hospital");
        tap(await(() -> find(activity.findViewById(R.id.list_location_results), "Hospital")));
        await(() -> screen() == added && added.isResumed() ? added : null);
        assertEquals("School", ((ErasableEditText) added.requireView().findViewById(de.talnolor.common.R.id.input_ralnevik_name)).editText.getText().toString());
        tapEnabled(added.requireView().findViewById(de.talnolor.common.R.id.button_save));
        assertEquals("Hospital", RalneVikStore.getInstance().getItem("School").getLocation().getName());
    }

    /**
     * The screen turned on the contact page (the activity and the onboarding are made anew, the onboarding's view
     * model and page are kept): next then follows the contact as entered on the page shown.
     */
    @Test
    public void onboardingNextFollowsTheContactEnteredAfterTheScreenTurned() throws Exception {
        KidsOnboardingFragment first = (KidsOnboardingFragment) await(() -> screen() instanceof KidsOnboardingFragment ? screen() : null);
        next(first, 0);
        ActivityController<?> controller = ReflectionHelpers.getField(Shadows.shadowOf(activity), "controller");
        activity.recreate();
        ShadowLooper.idleMainLooper();
        activity = (TalnolorApp) controller.get();
        KidsOnboardingFragment onboarding = (KidsOnboardingFragment) await(() -> screen() instanceof KidsOnboardingFragment && screen() != first ? screen() : null);
        assertNotNull(onboarding);

        View contact = await(() -> ((ContactsPage) onboarding.pages.get(1)).view);
        ((ErasableEditText) contact.findViewById(de.talnolor.common.R.id.emergency_contact_input_name)).editText.setText("Mum");
        ((ErasableEditText) contact.findViewById(de.talnolor.common.R.id.emergency_contact_input_phonenumber)).editText.setText("0123");
        next(onboarding, 1);
    }

    /** Taps the onboarding's next button on the given page, once the page allows it. */
    private void next(KidsOnboardingFragment onboarding, int page) throws InterruptedException {
        await(() -> onboarding.pager.getCurrentItem() == page ? onboarding : null);
        tapEnabled(onboarding.requireView().findViewById(de.talnolor.common.R.id.button_next_item));
        assertNotNull(await(() -> onboarding.pager.getCurrentItem() == page + 1 ? onboarding : null));
    }

    /** Taps the place button of a take-me-there page and picks the named stop through the location search. */
    private void pickPlace(KidsOnboardingFragment onboarding, int page, String place) throws InterruptedException {
        ((RalneVikEditPage) onboarding.pages.get(page)).view.findViewById(de.talnolor.common.R.id.button_ralnevik_location).performClick();
        EditText input = await(() -> activity.findViewById(R.id.input_location_name));
        input.setText(place);
        tap(await(() -> find(activity.findViewById(R.id.list_location_results), place)));
        await(() -> screen() == onboarding && onboarding.isResumed() ? onboarding : null);
        assertNotNull(await(() -> place.equals(String.valueOf(((RalneVikEditPage) onboarding.pages.get(page)).viewModel.locationNameData.getValue())) ? place : null));
    }

    private static void tapEnabled(View view) throws InterruptedException {
        assertNotNull(await(() -> view.isEnabled() ? view : null));
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    private Fragment screen() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_field_view1);
    }
}
