package de.talnolor.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.function.Predicate;
import java.util.function.Supplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import app.cache.details.ConnectionGroupNavigator;
import app.cache.details.ConnectionRequestScreen;
import app.history.screen.SavedConnectionsFragment;
import app.navigation2.NavigationService;
import app.net.PushManager;
import app.push.abo2.AboRepository;
import app.storage.StorageFactory;
import app.ui.dialog.TutorialDialog;
import de.talnolor.android.R;
import de.talnolor.app.menu.navigationactions.SavedConnections;
import de.talnolor.data.push.PushDatabase;
import de.talnolor.utils.GraphicUtils;
import stubs.StandInServers;

/**
 * The start, as a new user meets it: the Application and the launcher activity run their startup queue; a first
 * start shows the tutorial, then the main stack of the shipped config (MAIN_STACK=connection) shows the trip
 * planner. Picking a start and a destination through the location search and tapping search lists the
 * connections that the HCI stand-in found.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AppStartTest {

    private TalnolorApp activity;

    @Test
    public void firstStartShowsTheTutorialThenThePlannerWhichSearchesATrip() throws Exception {
        activity = start();

        // The history sync of a first start may show its progress dialog beside the tutorial.
        Dialog tutorial = await(() -> ShadowDialog.getShownDialogs().stream()
                .filter(dialog -> dialog instanceof TutorialDialog).findFirst().orElse(null));
        assertNotNull(tutorial);
        TextView next = tutorial.findViewById(R.id.button_tutorial_next);
        while (tutorial.isShowing()) {
            next.performClick();
        }
        assertTrue(await(this::screen) instanceof ConnectionRequestScreen);
        assertEquals("connection", activity.navigation.getBottomScreen().getTag());

        pick(R.id.input_start, "Central", "Central Station");
        pick(R.id.input_target, "Univ", "University");
        activity.findViewById(R.id.button_search_start).performClick();

        ConnectionGroupNavigator overview = (ConnectionGroupNavigator) await(
                () -> screen() instanceof ConnectionGroupNavigator && ((ConnectionGroupNavigator) screen()).connectionList != null ? screen() : null);
        assertTrue(overview.connectionList.getCount() > 0);
        assertEquals("Central Station", overview.connectionList.getConnection(0).getDepartureStop().getLocation().getName());
        assertEquals("University", overview.connectionList.getConnection(0).getArrivalStop().getLocation().getName());
    }

    /** A screen asked for while the app is in the background (a late answer opens it) shows once the app is back. */
    @Test
    public void screenOpenedInTheBackgroundShowsWhenTheAppIsBack() throws Exception {
        activity = startPastTutorial();
        ActivityController<? extends TalnolorApp> controller = started;
        controller.pause().stop();
        activity.navigation.pushScreen(SavedConnections.INSTANCE);
        ShadowLooper.idleMainLooper();
        controller.start().resume();
        assertNotNull(await(() -> screen() instanceof SavedConnectionsFragment ? screen() : null));
    }

    /** Starts the stand-in servers and the launcher activity. */
    static TalnolorApp start() {
        return start(null);
    }

    /** Starts the stand-in servers and the launcher activity with the given intent (null: the launcher's own). */
    static TalnolorApp start(Intent intent) {
        return start(TalnolorApp.class, intent);
    }

    /** Starts the stand-in servers and the given activity of the manifest with the intent. */
    static <T extends TalnolorApp> T start(Class<T> activity, Intent intent) {
        StandInServers.start();
        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_CONTACTS);
        // The activity binds the navigation service; Robolectric hands its binder over only when told.
        Intent service = new Intent(app, NavigationService.class);
        Shadows.shadowOf(app).setComponentNameAndServiceForBindService(service.getComponent(),
                Robolectric.setupService(NavigationService.class).onBind(service));
        ActivityController<T> controller = Robolectric.buildActivity(activity, intent).setup();
        started = controller;
        return controller.get();
    }

    /** The activity that the last start set up. */
    private static ActivityController<? extends TalnolorApp> started;

    /**
     * Leaves the screen of the app that the test started, as the device's Home button does: the activity stops, and
     * with it a live map shown, whose fetch and redraw threads would post their vehicles to the main looper of later tests.
     */
    static void leave() {
        if (started != null) {
            started.pause().stop();
            started = null;
        }
    }

    /**
     * A first start with the tutorial paged through, for a test that may start the app after others did in its JVM:
     * the Application keeps the storage of the first app of the JVM, so this app gets its own, and its own alerts'
     * database (one of an earlier app held alerts without a push user, whose sync retried to the end of the JVM); GraphicUtils draws
     * icons on one canvas made when the class loaded, which Robolectric forgets after that test, so the canvas is
     * pointed at one of this test's.
     */
    static TalnolorApp startPastTutorial() throws InterruptedException {
        return startPastTutorial(TalnolorApp.class, null);
    }

    /** A first start of the given activity of the manifest with the intent, the tutorial paged through. */
    static <T extends TalnolorApp> T startPastTutorial(Class<T> type, Intent intent) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        PushManager.appContext = new StorageFactory(app);
        PushDatabase.instance = null;
        AboRepository.init(app);
        ReflectionHelpers.setField(GraphicUtils.scratchCanvas, "mNativeCanvasWrapper",
                ReflectionHelpers.getField(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)), "mNativeCanvasWrapper"));
        T activity = start(type, intent);
        Dialog tutorial = await(() -> ShadowDialog.getShownDialogs().stream()
                .filter(dialog -> dialog instanceof TutorialDialog).findFirst().orElse(null));
        while (tutorial.isShowing()) {
            tutorial.findViewById(R.id.button_tutorial_next).performClick();
        }
        // The startup goes on once the tutorial closed; at its end the screens are laid out and the main stack shown
        await(() -> activity.getSupportFragmentManager().findFragmentById(R.id.content_field_view1));
        return activity;
    }

    /** Gives the device this last known position, as its GPS reports it now. */
    public static void positionAt(double latitude, double longitude) {
        Location position = new Location(LocationManager.GPS_PROVIDER);
        position.setLatitude(latitude);
        position.setLongitude(longitude);
        position.setAccuracy(20);
        position.setTime(System.currentTimeMillis());
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, position);
    }

    /** Taps the field, types the text into the location search and taps the named result. */
    private void pick(int field, String typed, String result) throws InterruptedException {
        pick(activity, field, typed, result);
    }

    /** Taps the planner's field, types the text into the location search and taps the named result. */
    static void pick(TalnolorApp activity, int field, String typed, String result) throws InterruptedException {
        pick(activity, field, typed, result, ConnectionRequestScreen.class);
    }

    /** Taps the field of the screen, types the text into the location search and taps the named result. */
    static void pick(TalnolorApp activity, int field, String typed, String result, Class<?> screen) throws InterruptedException {
        activity.findViewById(field).performClick();
        EditText input = await(() -> activity.findViewById(R.id.input_location_name));
        input.setText(typed);
        View row = await(() -> find(activity.findViewById(R.id.list_location_results), result));
        ((View) row.getParent()).performClick();
        await(() -> screen.isInstance(activity.getSupportFragmentManager().findFragmentById(R.id.content_field_view1)) ? activity : null);
    }

    private Fragment screen() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_field_view1);
    }

    static View find(View view, String text) {
        return first(view, shown -> text.equals(shown.getText().toString()));
    }

    /** The shown text view under view whose text starts with the given text. */
    static View startingWith(View view, String text) {
        return first(view, shown -> shown.isShown() && shown.getText().toString().startsWith(text));
    }

    /** The first text view under view (the view itself included) that matches. */
    private static View first(View view, Predicate<TextView> matches) {
        if (view instanceof TextView && matches.test((TextView) view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = first(((ViewGroup) view).getChildAt(i), matches);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the view, or the nearest of its parents that takes taps. */
    static void tap(View view) {
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    static <T> T await(Supplier<T> value) throws InterruptedException {
        for (int i = 0; i < 600 && value.get() == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        return value.get();
    }
}
