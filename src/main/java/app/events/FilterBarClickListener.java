/*
 * Toggles the filter bar's group selector on click; clicks arriving while the selector is null do
 * nothing.
 */
package app.events;

import android.view.View;

import de.talnolor.events.EventFilterBar;

public final class FilterBarClickListener implements View.OnClickListener {

    public final EventFilterBar filterBar;

    public FilterBarClickListener(EventFilterBar filterBar) {
        this.filterBar = filterBar;
    }

    @Override
    public final void onClick(View view) {
        if (filterBar.groupSelector != null) {
            filterBar.groupSelector.toggle();
        }
    }
}
