package de.talnolor.hci.handler.options;

/**
 * How one request option goes into the HCI requests, read with Gson from
 * raw/haf_hci_connection_options (one entry per option key; see HciClientFactory).
 *
 * @param <T> the option's value type (String, Integer or Boolean)
 */
public class HciOptionHandler<T> {
}
