/*
 * Handles a tap on a floor row in the inline chooser: it posts the floor to the view model's
 * selectedFloor and calls onSelected on every SelectionListener of the view.
 */
package app.mellarex;

import android.view.View;

import app.data.push.Floor;
import de.talnolor.maps.mellarex.MellaRexView;

public final class FloorOptionClickListener implements View.OnClickListener {
    public final MellaRexAdapter.SelectionListener host;
    public final Floor floor;

    public FloorOptionClickListener(MellaRexAdapter.SelectionListener host, Floor floor) {
        this.host = host;
        this.floor = floor;
    }

    @Override
    public void onClick(View v) {
        if (host != null) {
            // The host must be a MoreListenerHost; the cast is how the listener reaches the view.
            MellaRexView view = ((MoreListenerHost)host).view;
            // postValue hands the value to observers such as SelectedFloorUpdater later on the
            // main thread, not before onClick returns.
            view.viewModel.selectedFloor.postValue(floor);
            for (MellaRexView.SelectionListener listener : view.listeners) listener.onSelected(floor);
        }
    }
}
