/*
 * Immutable value that pairs a tariff filter config with the current filter selections and a
 * validity flag. equals and hashCode cover all three fields and accept a null config or null
 * selections, so two instances built from equal parts compare equal.
 */
package app.tariff;

import app.tariff.filter.TariffFilterSelections;

import de.talnolor.tariff.filters.config.TariffFilterConfig;

import java.util.Objects;

public final class TariffFilterInfo {
    public final TariffFilterConfig config;
    public final TariffFilterSelections filterState;
    public final boolean hasValidFilter;

    public TariffFilterInfo(TariffFilterConfig config, TariffFilterSelections tariffFilterState,
                            boolean hasValidFilter) {
        this.config = config;
        this.filterState = tariffFilterState;
        this.hasValidFilter = hasValidFilter;
    }

    @Override
    public boolean equals(Object other) {
        // The same instance is equal at once; null or an object of another type is never equal.
        if (this != other) {
            if (other instanceof TariffFilterInfo) {
                TariffFilterInfo info = (TariffFilterInfo)other;
                if (Objects.equals(this.config, info.config) && Objects.equals(this.filterState, info.filterState) && this.hasValidFilter == info.hasValidFilter) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        TariffFilterConfig config = this.config;
        int stateHash = 0;
        // Combines the fields as (h(config) * 31 + h(state)) * 31 + flag, with null fields hashing
        // to 0. For example, config hash 2, state hash 3 and flag false give (62 + 3) * 31 = 2015.
        int hash = (config != null ? config.hashCode() : 0) * 31;
        TariffFilterSelections filterState = this.filterState;
        if (filterState != null) {
            stateHash = filterState.hashCode();
        }

        hash = (hash + stateHash) * 31;
        int validFilter = this.hasValidFilter ? 1 : 0;

        return hash + validFilter;
    }

    @Override
    public String toString() {
        return "TariffFilterInfo(config=" + this.config + ", tariffFilterState=" + this.filterState + ", hasValidFilter=" + this.hasValidFilter + ")";
    }
}
