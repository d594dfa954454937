package app.cache.details;

import app.conn.search.ConnectionRequestParams;
import app.screen.DurationPicker;

public final class IntervalSelectionListener implements DurationPicker.OnValueSetListener {
    public final ConnectionDetailsFragment owner;
    public final ConnectionRequestParams connection;
    public final int index;

    @Override
    public final void onValueSet(int value) {
        ConnectionDetailsFragment owner = this.owner;
        ConnectionRequestParams params = this.connection;
        int index = this.index;
        // Writes the picked value into this index's via duration slot, then hands the whole params
        // back to the options screen. The index must be below the slots' length, or the write throws.
        params.getViaDurations()[index] = value;
        owner.optionsAdapter.repository.setParams(params);
    }

    public IntervalSelectionListener(ConnectionDetailsFragment owner, ConnectionRequestParams connection, int index) {
        this.owner = owner;
        this.connection = connection;
        this.index = index;
    }
}
