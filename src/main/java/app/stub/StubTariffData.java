/*
 * Tariff stub: fares, prices, rules, zones, codes and price categories are null and there are no
 * messages; only getPriceInfo yields an object, the shared StubRegistry.tariffNotice, which
 * StubTrip reaches through getTariff.
 */
package app.stub;

import app.data.push.Category;
import app.data.push.Itinerary;
import app.data.push.Message;
import app.data.push.Named;
import app.data.push.Price;
import app.data.push.Tariff;
import app.data.push.TicketCategory;

import de.talnolor.data.TariffProductData;

import java.util.Collection;
import java.util.List;

public class StubTariffData implements Tariff {
	/**
	 * Null, not an empty collection, so any iteration over it needs a null check.
	 */
	@Override
	public Collection<TicketCategory> getFares() {
		return null;
	}

	@Override
	public Collection<Itinerary> getPrices() {
		return null;
	}

	@Override
	public String getCode() {
		return null;
	}

	@Override
	public Category getMaxPrice() {
		return null;
	}

	@Override
	public List<Message> getZones() {
		return null;
	}

	@Override
	public String getCurrency() {
		return null;
	}

	@Override
	public Category getAveragePrice() {
		return null;
	}

	/**
	 * Null for every key.
	 */
	@Override
	public TariffProductData getProductData(String key) {
		return null;
	}

	@Override
	public Category getMinPrice() {
		return null;
	}

	@Override
	public Price getPriceInfo() {
		return StubRegistry.tariffNotice;
	}

	@Override
	public List<Named> getRules() {
		return null;
	}

	@Override
	public int getMessageCount() {
		return 0;
	}

	@Override
	public Message getMessage(int idx) {
		return null;
	}
}
