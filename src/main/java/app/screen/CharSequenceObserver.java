/*
 * Watches a live text value and passes each new value to the location search adapter as its filter
 * text, then makes the adapter redraw its rows.
 */
package app.screen;

import app.locationsearch.LocationSearchAdapter;

public final class CharSequenceObserver implements androidx.lifecycle.Observer {

    public final LocationSearchAdapter adapter;

    public CharSequenceObserver(LocationSearchAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onChanged(Object t) {
        // The observed value is cast to CharSequence, and a null value is stored as it is.
        this.adapter.filterText = (CharSequence) t;
        this.adapter.notifyDataSetChanged();
    }
}
