package de.talnolor.hci.handler.options;

import de.talnolor.hci.model.HCIJourneyFilter;

import java.util.List;

/**
 * How one request option goes into the HCI requests, read with Gson from
 * raw/haf_hci_connection_options (one entry per option key; see HciClientFactory).
 *
 * @param <T> the option's value type (String, Integer or Boolean)
 */
public class HciOptionHandler<T> {

    /** The journey filter a set option adds (its type, mode and meta; a flag's value too), or null. */
    public HCIJourneyFilter jnyFltr;

    /**
     * Adds the option's journey filter for its value: a flag adds it when set, with the handler's
     * value; another option adds it with its own value as text. An unset option adds none.
     */
    public void addFilters(List<HCIJourneyFilter> filters, T value) {
        if (jnyFltr == null || value == null || Boolean.FALSE.equals(value)) {
            return;
        }
        HCIJourneyFilter filter = new HCIJourneyFilter();
        filter.setType(jnyFltr.getType());
        filter.setMode(jnyFltr.getMode());
        filter.setValue(value instanceof Boolean ? jnyFltr.getValue() : String.valueOf(value));
        filter.setMeta(jnyFltr.getMeta());
        filters.add(filter);
    }
}
