package de.talnolor.main;

import static de.talnolor.main.AppStartTest.await;
import static de.talnolor.main.AppStartTest.find;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import app.net.PushManager;
import app.storage.StorageFactory;

import app.ui.dialog.TutorialDialog;
import de.talnolor.android.R;
import de.talnolor.haconmap.component.HaconMapComponent;
import de.talnolor.map.screen.MapScreen;
import de.talnolor.utils.GraphicUtils;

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
        Application app = RuntimeEnvironment.getApplication();
        // a fresh app's storage, and GraphicUtils' icon canvas on one of this test's (as DeparturesTest does)
        PushManager.appContext = new StorageFactory(app);
        ReflectionHelpers.setField(GraphicUtils.scratchCanvas, "mNativeCanvasWrapper",
                ReflectionHelpers.getField(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)), "mNativeCanvasWrapper"));
        activity = AppStartTest.start();
        Dialog tutorial = await(() -> ShadowDialog.getShownDialogs().stream()
                .filter(dialog -> dialog instanceof TutorialDialog).findFirst().orElse(null));
        while (tutorial.isShowing()) {
            tutorial.findViewById(R.id.button_tutorial_next).performClick();
        }
        await(this::screen);

        DrawerLayout drawer = drawer(activity.getWindow().getDecorView());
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
}
