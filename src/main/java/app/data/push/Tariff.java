package app.data.push;

import de.talnolor.data.TariffProductData;

import java.util.Collection;
import java.util.List;

/**
 * interface for accessing tariff data.
 */
public interface Tariff extends BaseItem {
    /**
     * Price categories below are given in this currency.
     */
    String getCurrency();

    Category getMinPrice();

    Category getMaxPrice();

    Category getAveragePrice();

    /**
     * get product specific data of this tariff.
     * 
     * @param prodName
     *            product name
     * @return tariff data object specific for the product with given name
     */
    TariffProductData getProductData(String prodName);

    String getCode();

    /**
     * getPrices holds Itinerary values and getFares holds TicketCategory values; as plain
     * Collections neither promises an order.
     */
    Collection<Itinerary> getPrices();

    /**
     * get list of all applying zones.
     * 
     * @return list of Message objects holding descriptions of the zone.
     */
    List<Message> getZones();

    List<Named> getRules();

    Collection<TicketCategory> getFares();

    Price getPriceInfo();
}
