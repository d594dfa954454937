/*
 * Handles a tap on a bottom-sheet floor row: it closes the open dialog, posts the floor as the new
 * selection and tells every SelectionListener on the view.
 */
package app.mellarex;

import android.view.View;

import app.data.push.Floor;
import de.talnolor.maps.mellarex.MellaRexView;

public final class FloorEntryClickListener implements View.OnClickListener {
    public final FloorEntryAdapter.Listener host;
    public final Floor floor;

    public FloorEntryClickListener(FloorEntryAdapter.Listener host, Floor floor) {
        this.host = host;
        this.floor = floor;
    }

    @Override
    public void onClick(View v) {
        if (host != null) {
            // The host must be an EntryListenerHost; the cast is how the listener reaches the
            // view.
            MellaRexView view = ((EntryListenerHost)host).view;
            if (view.mapSupport != null) {
                view.mapSupport.dismiss();
                // The reference is cleared once dismissed, so a later tap finds null and skips
                // dismiss.
                view.mapSupport = null;
            }

            if (view.viewModel != null) {
                view.viewModel.selectedFloor.postValue(floor);
            }

            for (MellaRexView.SelectionListener listener : view.listeners) {
                listener.onSelected(floor);
            }
        }
    }
}
