/*
 * Minimal TariffProductData that carries only a reconstruction key and a path, and requires the
 * EOS ticketing library. BelteTroBridge builds it for the relation type of showTicketProductScreen
 * and passes it to the EOS connector's showProduct.
 */
package app.ticket.web;

import de.talnolor.data.TalnolorDataTypes;

import app.data.push.Categorized;

import de.talnolor.data.TalnolorDataTypes.TicketingLibraryType;
import de.talnolor.data.TariffProductData;

import java.util.Date;
import java.util.List;

public final class EosTariffProduct implements TariffProductData {
    public final String reconstructionKey;
    public final String path;

    /**
     * Every getter before requiredLibrary returns a fixed default (null, 0 or false), so only the
     * key and path identify the product.
     */
    @Override
    public String getComfortLevelIdentifier() {
        return null;
    }

    @Override
    public String getCurrency() {
        return null;
    }

    @Override
    public String getCustomerTypeIdentifier() {
        return null;
    }

    @Override
    public Categorized getDestinationLocation() {
        return null;
    }

    @Override
    public int getPrice() {
        return 0;
    }

    @Override
    public String getProductIdentifier() {
        return null;
    }

    @Override
    public String getProductOwnerIdentifier() {
        return null;
    }

    @Override
    public int getQuantity() {
        return 0;
    }

    @Override
    public Categorized getStartLocation() {
        return null;
    }

    @Override
    public String getTariffLevelIdentifier() {
        return null;
    }

    @Override
    public List<String> getTariffZoneIdentifiers() {
        return null;
    }

    @Override
    public Date getValidityBegin() {
        return null;
    }

    @Override
    public Categorized getViaLocation() {
        return null;
    }

    @Override
    public boolean isFlatFare() {
        return false;
    }

    @Override
    public TalnolorDataTypes.TicketingLibraryType requiredLibrary() {
        // Marks the product as needing EOS, which matches the connector it is passed to.
        return TalnolorDataTypes.TicketingLibraryType.EOS;
    }

    /**
     * In BelteTroBridge, the page's data argument becomes the key and extra becomes the path.
     */
    public EosTariffProduct(String reconstructionKey, String path) {
        this.reconstructionKey = reconstructionKey;
        this.path = path;
    }

    @Override
    public String getPath() {
        return this.path;
    }

    @Override
    public String getReconstructionKey() {
        return this.reconstructionKey;
    }
}
