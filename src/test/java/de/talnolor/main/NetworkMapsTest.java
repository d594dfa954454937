package de.talnolor.main;

import static de.talnolor.main.AppStartTest.await;
import static de.talnolor.main.AppStartTest.find;
import static de.talnolor.main.AppStartTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import app.map.MapDownloadService;
import app.map.expand.NetworkMapFragment;
import app.map.expand.NetworkMapScreen;
import app.map.overlay2.NetworkMap;
import app.net.PushManager;
import app.storage.StorageFactory;
import app.ui.dialog.TutorialDialog;
import de.talnolor.android.R;
import de.talnolor.utils.GraphicUtils;

/**
 * Network maps from the start: the app started with its network maps action (the launcher shortcut's
 * ACTION_SHOW_NETWORKMAPS; the shipped menus have no entry for them) lists the plans of the network map
 * stand-in; a tapped plan is downloaded by the download service and is then saved on the device, and tapped again
 * opens in the viewer, which shows the plan.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class NetworkMapsTest {

    private TalnolorApp activity;

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void listedPlanIsDownloadedWhenTappedAndThenShown() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // a fresh app's storage, and GraphicUtils' icon canvas on one of this test's (as DeparturesTest does)
        PushManager.appContext = new StorageFactory(app);
        ReflectionHelpers.setField(GraphicUtils.scratchCanvas, "mNativeCanvasWrapper",
                ReflectionHelpers.getField(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)), "mNativeCanvasWrapper"));
        // The list binds the download service; Robolectric hands its binder over only when told.
        Intent service = new Intent(app, MapDownloadService.class);
        Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(service, service.getComponent(),
                Robolectric.setupService(MapDownloadService.class).onBind(service));
        activity = AppStartTest.start(new Intent("de.talnolor.android.ACTION_SHOW_NETWORKMAPS"));
        Dialog tutorial = await(() -> ShadowDialog.getShownDialogs().stream()
                .filter(dialog -> dialog instanceof TutorialDialog).findFirst().orElse(null));
        while (tutorial != null && tutorial.isShowing()) {
            tutorial.findViewById(R.id.button_tutorial_next).performClick();
        }

        NetworkMapFragment list = (NetworkMapFragment) await(() -> screen() instanceof NetworkMapFragment ? screen() : null);
        assertNotNull(list);
        View plan = await(() -> find(list.requireView(), "City network"));
        assertNotNull(plan);
        NetworkMap city = (NetworkMap) list.adapter.getItem(list.recyclerView
                .getChildAdapterPosition(row(plan)));
        assertFalse(city.isDownloaded());
        tap(plan);

        assertNotNull(await(() -> find(list.requireView(), "Saved on this device")));
        assertTrue(city.isDownloaded());

        // tapped again, the saved plan opens in the viewer, which shows its tiles at once (light, with a line across)
        tap(find(list.requireView(), "City network"));
        NetworkMapScreen viewer = (NetworkMapScreen) await(() -> screen() instanceof NetworkMapScreen
                && ((NetworkMapScreen) screen()).mapView.getWidth() > 0 ? screen() : null);
        assertNotNull(viewer);
        Bitmap shown = Bitmap.createBitmap(viewer.mapView.getWidth(), viewer.mapView.getHeight(), Bitmap.Config.ARGB_8888);
        viewer.mapView.draw(new Canvas(shown));
        assertEquals(0xFFECEFF1, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2 + 60));
    }

    /** The list row that holds the view. */
    private static View row(View view) {
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    private Fragment screen() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_field_view1);
    }
}
