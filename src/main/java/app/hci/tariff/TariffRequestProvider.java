/*
 * Supplies the tariff request read by RequestBuilder.getTariffRequest.
 */
package app.hci.tariff;

import de.talnolor.hci.model.HCITariffRequest;

public interface TariffRequestProvider {
    HCITariffRequest getTariffRequest();
}
