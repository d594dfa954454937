package app.map.ui;

import android.view.View;

import app.coroutine.util.CoroutineUtils;

import de.talnolor.map.viewmodel.MapViewModel;

import kotlin.Unit;
import de.talnolor.maps.view.DefaultMapContent;

public final class MapSenaryClickListener implements View.OnClickListener {

    public final MapViewModel viewModel;

    public MapSenaryClickListener(MapViewModel mapViewModel) {
        this.viewModel = mapViewModel;
    }

    /**
     * Every click asks the screen for a QR code scan; the clicked view is not used.
     */
    @Override
    public final void onClick(View view) {
        MapViewModel mapViewModel = this.viewModel;
        int i = DefaultMapContent.NONE;
        CoroutineUtils.postEvent(mapViewModel.qrScanRequested, Unit.INSTANCE);
    }
}
