/*
 * Callback for a chosen tariff filter and its position in the list.
 */
package app.tariff;

import de.talnolor.tariff.filters.config.TariffFilter;

public interface TariffFilterSelectionListener {
	void onFilterSelected(TariffFilter filter, int position);
}
