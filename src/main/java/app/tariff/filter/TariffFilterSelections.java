/*
 * Holds the chosen option of each tariff filter, keyed by filter category. The constructor walks
 * every filter of every group in the config and settles one option per category, starting from
 * stored defaults for persistent filters. selectedIndex then maps a filter back to the position of
 * its chosen option.
 */
package app.tariff.filter;

import app.net.PushManager;
import app.storage.KeyValueStore;

import de.talnolor.tariff.filters.config.TariffFilter;
import de.talnolor.tariff.filters.config.TariffFilterConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TariffFilterSelections {

    /**
     * Maps a category to its selected option; if two filters share a category, the later filter's
     * value wins.
     */
    public final Map<String, String> selectedValues = new HashMap<>();
    public final KeyValueStore defaults = PushManager.getSharedStorage(
            "tariff_filter_defaults");

    public TariffFilterSelections(TariffFilterConfig config) {
        for (List<TariffFilter> filterGroup : config.getFilters()) {
            for (TariffFilter filter : filterGroup) {
                // stored value if persistent, else the default option, else the first option
                selectedValues.put(filter.getCategory(), filter.isPersistent() ? defaults.get(
                        filter.getCategory()) : filter.getDefaultOption());
                // Example: with options [A, B], a stored value C and default B, this step yields
                // B.
                if (!filter.getOptions().contains(selectedValues.get(filter.getCategory()))) {
                    selectedValues.put(filter.getCategory(), filter.getDefaultOption());
                }
                if (!filter.getOptions().contains(selectedValues.get(filter.getCategory()))) {
                    // If the options list is empty, get(0) throws IndexOutOfBoundsException.
                    selectedValues.put(filter.getCategory(), filter.getOptions().get(0));
                }
            }
        }
    }

    /**
     * Returns -1 when the category has no entry or its value is not among this filter's options.
     */
    public int selectedIndex(TariffFilter filter) {
        return filter.getOptions().indexOf(selectedValues.get(filter.getCategory()));
    }
}
