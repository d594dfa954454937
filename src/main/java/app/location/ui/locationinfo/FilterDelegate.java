package app.location.ui.locationinfo;

import app.location.ui.StationTableSources;

/**
 * The station table view model's part for the location info filter: it keeps the view model whose
 * selected location and options the filter works on.
 */
public class FilterDelegate {
    public final StationTableSources viewModel;

    public FilterDelegate(StationTableSources viewModel) {
        this.viewModel = viewModel;
    }
}
