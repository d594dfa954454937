/*
 * Holds one fare product as a Product2, copying name, texts, price and extra category out of
 * either an HCI tariff ticket or an HCI tariff fare at construction. Price goes through
 * PriceMapper and the category through HciExtCont. All fields are final, and the getters return
 * them unchanged.
 */
package app.connection.section;

import app.data.push.Category;
import app.data.push.Price;
import app.data.push.Product2;

import de.talnolor.hci.model.HCICommon;
import de.talnolor.hci.model.HCITariffFare;
import de.talnolor.hci.model.HCITariffTicket;

import java.util.List;
import java.util.Map;

public final class TariffTicket implements Product2 {

    public final boolean special;
    public final String name, description, details;
    public final Price price;
    public final Category extra;
    public final String buttonText;
    public final Map<String, List<String>> properties;

    /**
     * Builds from a tariff ticket: buttonText and properties stay null, so getCode and
     * getAttributes return null.
     */
    public TariffTicket(HCITariffTicket ticket, HCICommon common, boolean zeroCharge,
                 Map properties, int defaultFlags) {

        name = ticket.getName();
        description = ticket.getDesc();
        details = ticket.getDtl();
        price = PriceMapper.toPrice(ticket.getPrice());
        extra = HciExtCont.toCategory(ticket.getExtCont(), common);
        buttonText = null;
        this.properties = null;
        this.special = zeroCharge;

    }

    /**
     * Builds from a tariff fare: buttonText comes from the fare, and the properties map is stored
     * by reference after an unchecked cast, so later changes to it show through getAttributes.
     */
    @SuppressWarnings("unchecked")
    public TariffTicket(HCITariffFare ticket, HCICommon common, boolean zeroCharge,
                 Map<String, ? extends List<String>> properties) {

        name = ticket.getName();
        description = ticket.getDesc();
        details = ticket.getDtl();
        price = PriceMapper.toPrice(ticket.getPrice());
        extra = HciExtCont.toCategory(ticket.getExtCont(), common);
        buttonText=ticket.getButtonText();
        this.properties = (Map<String, List<String>>) (Map) properties;
        this.special = zeroCharge;
    }

    @Override
    public boolean isFree() {
        // Reports the zeroCharge flag given to the constructor, not a check of the price.
        return special;
    }

    /**
     * @return the description
     */
    @Override
    public String getDescription() {
        return description;
    }

    /**
     * @return the details
     */
    @Override
    public String getDetails() {
        return details;
    }

    /**
     * @return the name
     */
    @Override
    public String getName() {
        return name;
    }

    /**
     * @return the price
     */
    @Override
    public Price getPrice() {
        return price;
    }

    @Override
    public Category getType() {
        return extra;
    }

    @Override
    public String getCategory() {
        // Always returns null.
        return null;
    }

    @Override
    public String getCode() {
        // Returns the button text under the name code.
        return buttonText;
    }

    @Override
    public Map<String,List<String>> getAttributes() {
        return properties;
    }
}
