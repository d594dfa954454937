package app.connection.section;

import app.data.push.Price;

import de.talnolor.hci.model.HCIPrice;

/**
 * Prices of an HCI tariff reply as the app's Price. An HCI price has an amount (in the
 * currency's smallest unit; absent: -1) and a currency; it names no upper bound (-1), prefix or
 * suffix.
 */
public final class PriceMapper {

    private PriceMapper() {
    }

    /** Null for a missing price. */
    public static Price toPrice(HCIPrice price) {
        return price != null ? new HciPrice(price) : null;
    }

    public static final class HciPrice implements Price {

        public final HCIPrice price;

        public HciPrice(HCIPrice price) {
            this.price = price;
        }

        @Override
        public String getCurrency() {
            return price.getCurrency();
        }

        /** The upper bound of a price range; an HCI price names none. */
        @Override
        public int getAmountValue() {
            return -1;
        }

        @Override
        public String getSymbol() {
            return null;
        }

        @Override
        public String getAmountText() {
            return null;
        }

        /** The amount (JsonPrice keeps it under "amount" too). */
        @Override
        public int getDecimals() {
            return price.getAmount() != null ? price.getAmount() : -1;
        }
    }
}
