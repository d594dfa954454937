package app.location.ui.locationinfo;

import app.location.ui.StationTableViewModel2;

/**
 * The station table view model's part for the location info filter: it keeps the view model whose
 * selected location and options the filter works on.
 */
public class FilterDelegate {
    public final StationTableViewModel2 viewModel;

    public FilterDelegate(StationTableViewModel2 viewModel) {
        this.viewModel = viewModel;
    }
}
