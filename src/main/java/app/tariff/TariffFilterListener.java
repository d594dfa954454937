package app.tariff;

import de.talnolor.tariff.filters.config.TariffFilter;

/**
 * Takes the value chosen for a tariff filter (TariffFilterDialog calls it, TariffFragment applies
 * it to the tariff search).
 */
public interface TariffFilterListener {

    void applyFilter(TariffFilter filter, int selectedValue);
}
