/*
 * Reacts to a new search mode string on the connection request screen: it switches drag-and-drop
 * mode, tracks and sets up map mode, tells the map view model whether the target picker is active,
 * and always shows the history panel. It returns Unit so it can be passed as a Kotlin function.
 */
package app.cache.details;

import app.talnolor.util.AboDatabase;
import app.draganddrop.DragAndDropLayoutUpdater;
import app.map.params.MapScreenContext;

import de.talnolor.map.viewmodel.MapViewModel;
import de.talnolor.tracking.Webbug;
import de.talnolor.ui.draganddrop.DragAndDropLayout;
import de.talnolor.utils.AppUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SearchModeChangeListener implements Function1 {
    public final ConnectionRequestScreen screen;

    public SearchModeChangeListener(ConnectionRequestScreen connectionRequestScreen) {
        this.screen = connectionRequestScreen;
    }

    @Override
    public final Object invoke(Object obj) {
        ConnectionRequestScreen connectionRequestScreen = this.screen;
        // The mode must not be null: the constant-first check below tolerates it, but the later
        // str.equals calls throw.
        String str = (String) obj;
        DragAndDropLayout dragAndDropLayout = connectionRequestScreen.dragAndDropLayout;
        if (dragAndDropLayout != null) {
            dragAndDropLayout.dragAndDropMode = "drag_and_drop".equals(str);
            AppUtils.runOnUiThread(new DragAndDropLayoutUpdater(dragAndDropLayout));
        }
        if (str.equals("map")) {
            Webbug.trackScreen(connectionRequestScreen.requireActivity(), "locationsearch-frommap");
        }
        // setupMap(false) runs only for map mode when the map is already visible.
        if (str.equals("map") && connectionRequestScreen.mapVisible) {
            connectionRequestScreen.setupMap(false);
        }
        MapScreenContext mapHolder = connectionRequestScreen.mapHolder;
        if (mapHolder != null) {
            MapViewModel mapViewModel = mapHolder.mapViewModel;
            boolean equals = str.equals("map");
            AboDatabase.postValueOnUiThread(mapViewModel.targetPickerActive, equals);
        }
        connectionRequestScreen.historyPanel.setHistoryVisible(true);
        return Unit.INSTANCE;
    }
}
