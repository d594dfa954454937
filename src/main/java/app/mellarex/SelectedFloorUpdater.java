/*
 * Copies the view model's selected floor into the inline MellaRexAdapter and calls refresh(), so
 * when the floors overflow, the shown window moves to surround the new selection.
 */
package app.mellarex;

import app.data.push.Floor;
import de.talnolor.maps.mellarex.MellaRexView;

import androidx.lifecycle.Observer;

public final class SelectedFloorUpdater implements Observer<Floor> {
    public final MellaRexView view;

    public SelectedFloorUpdater(MellaRexView view) {
        this.view = view;
    }

    @Override
    public void onChanged(Floor to) {
        MellaRexAdapter adapter = this.view.adapter;
        adapter.selected = this.view.viewModel.selectedFloor.getValue();
        adapter.refresh();
    }
}
