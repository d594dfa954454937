package app.cache.details;

import app.conn.search.ConnectionRequestParams;
import app.screen.DurationPicker;

public final class IntervalSelectionListener implements DurationPicker.OnValueSetListener {
    public final ViaOptionsFragment.ViaDurationListener owner;
    public final ConnectionRequestParams connection;
    public final int index;

    @Override
    public final void onValueSet(int value) {
        ViaOptionsFragment.ViaDurationListener listener = this.owner;
        ConnectionRequestParams params = this.connection;
        int index = this.index;
        // Writes the picked value into this index's limits slot, then resubmits the whole params.
        // The index must be below limits' length, or the write throws.
        params.limits[index] = value;
        listener.this$0.requestState.searchService.submit(params);
    }

    public IntervalSelectionListener(ViaOptionsFragment.ViaDurationListener owner, ConnectionRequestParams connection, int index) {
        this.owner = owner;
        this.connection = connection;
        this.index = index;
    }
}
