package app.location.ui;

import androidx.lifecycle.Observer;

/**
 * Registered on the selected location in INFO mode. It ignores the observed value and republishes
 * the owner's state.
 */
public class StationTableObserver implements Observer {
    public final StationTableViewModel owner;

    public StationTableObserver(StationTableViewModel stationTableViewModel) {
        this.owner = stationTableViewModel;
    }

    /**
     * Publishes the current state to the station board when the selected location changes.
     */
    @Override
    public void onChanged(Object o) {
        owner.wellaLin.setValue(owner.state);
    }
}
