/*
 * Click listener that calls zoomToDefault on the map view model on every click, whatever view was
 * clicked.
 */
package app.map.ui;

import android.view.View;

import de.talnolor.map.viewmodel.MapViewModel;
import de.talnolor.maps.view.DefaultMapContent;

public final class MapActionClickListener implements View.OnClickListener {

    public final MapViewModel viewModel;

    public MapActionClickListener(MapViewModel mapViewModel) {
        this.viewModel = mapViewModel;
    }

    @Override
    public final void onClick(View view) {
        MapViewModel mapViewModel = this.viewModel;
        int i = DefaultMapContent.NONE;
        mapViewModel.zoomToDefault();
    }
}
