package app.location.ui.menu;

import androidx.lifecycle.Observer;

/**
 * Shows content unless the flag is true. A null value counts as false.
 */
class InverseFlagObserver implements Observer<Boolean> {
    private final StationTableAdapter adapter;

    InverseFlagObserver(StationTableAdapter adapter1) {
        adapter = adapter1;
    }

    @Override
    public void a(Boolean value) {
        // Shows content for null or false.
        adapter.setShowContent(value == null || !value);
    }
}
