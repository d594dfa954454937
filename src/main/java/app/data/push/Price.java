/*
 * Price given as a currency, an integer amount with a count of decimals, a symbol and a ready-made
 * text.
 */
package app.data.push;

public interface Price {
    String getCurrency();

    int getAmountValue();

    String getSymbol();

    String getAmountText();

    int getDecimals();
}
