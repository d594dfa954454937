package de.talnolor.map.screen;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import java.util.function.Supplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.navigation2.NavigationService;
import app.ui.dialog.TutorialDialog;
import de.talnolor.android.R;
import de.talnolor.haconmap.component.HaconMapComponent;
import de.talnolor.main.TalnolorApp;
import stubs.StandInServers;

/**
 * The map screen from the start: the drawer's 'Mobility map' entry opens the map stack's screen with the
 * "mobilitymap" configuration on the app's own tile map (MAP_STYLE=OSM), its quick selection of the map's
 * layers ('Stops', 'Live map') on top.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MobilityMapScreenTest {

    private TalnolorApp activity;

    @Test
    public void drawerEntryOpensTheMobilityMap() throws Exception {
        StandInServers.start();
        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_CONTACTS);
        Intent service = new Intent(app, NavigationService.class);
        Shadows.shadowOf(app).setComponentNameAndServiceForBindService(service.getComponent(),
                Robolectric.setupService(NavigationService.class).onBind(service));
        activity = Robolectric.buildActivity(TalnolorApp.class).setup().get();
        Dialog tutorial = await(() -> ShadowDialog.getShownDialogs().stream()
                .filter(dialog -> dialog instanceof TutorialDialog).findFirst().orElse(null));
        while (tutorial.isShowing()) {
            tutorial.findViewById(R.id.button_tutorial_next).performClick();
        }

        await(this::screen);
        DrawerLayout drawer = await(() -> drawer(activity.getWindow().getDecorView()));
        drawer.openDrawer(Gravity.START, false);
        View entry = await(() -> find(drawer, "Mobility map"));
        while (!entry.isClickable()) {
            entry = (View) entry.getParent();
        }
        entry.performClick();

        MapScreen map = (MapScreen) await(() -> screen() instanceof MapScreen && find(screen().getView(), "Stops") != null ? screen() : null);
        assertNotNull(map);
        assertTrue(map.mapComponent instanceof HaconMapComponent);
        assertNotNull(find(map.getView(), "Live map"));
    }

    private Fragment screen() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_field_view1);
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static DrawerLayout drawer(View view) {
        if (view instanceof DrawerLayout) {
            return (DrawerLayout) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            DrawerLayout found = drawer(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static <T> T await(Supplier<T> value) throws InterruptedException {
        for (int i = 0; i < 600 && value.get() == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        return value.get();
    }
}
