/*
 * Describes a tariff product: start, via and destination locations, identifiers for comfort level,
 * customer type, owner, product, tariff level and zones, plus price, currency, quantity, validity
 * start and the ticketing library it requires.
 */
package de.talnolor.data;

import app.data.push.Categorized;

import java.util.Date;
import java.util.List;

public interface TariffProductData {

    Categorized getStartLocation();

    Categorized getViaLocation();

    Categorized getDestinationLocation();

    String getComfortLevelIdentifier();

    String getCurrency();

    Date getValidityBegin();

    int getQuantity();

    int getPrice();

    String getPath();

    List<String> getTariffZoneIdentifiers();

    boolean isFlatFare();

    String getCustomerTypeIdentifier();

    String getProductOwnerIdentifier();

    String getProductIdentifier();

    String getTariffLevelIdentifier();

    String getReconstructionKey();

    TalnolorDataTypes.TicketingLibraryType requiredLibrary();
}
