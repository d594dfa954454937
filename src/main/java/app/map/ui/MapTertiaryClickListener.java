/*
 * Click listener that ignores the clicked view and posts a Unit event to tertiaryClickEvent on the
 * map view model through CoroutineUtils.postEvent, so that observers of that event handle each
 * click.
 */
package app.map.ui;

import kotlin.Unit;
import app.coroutine.util.CoroutineUtils;
import android.view.View;

import de.talnolor.map.viewmodel.MapViewModel;
import de.talnolor.maps.view.DefaultMapContent;

public final class MapTertiaryClickListener implements View.OnClickListener {

    public final MapViewModel viewModel;

    public MapTertiaryClickListener(MapViewModel mapViewModel) {
        this.viewModel = mapViewModel;
    }

    @Override
    public final void onClick(View view) {
        MapViewModel mapViewModel = this.viewModel;
        int i = DefaultMapContent.NONE;
        CoroutineUtils.postEvent(mapViewModel.tertiaryClickEvent, Unit.INSTANCE);
    }
}
