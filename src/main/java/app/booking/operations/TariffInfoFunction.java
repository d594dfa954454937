/*
 * Builds a tier tariff sentence from two integer amounts. Each amount is priced in the stored
 * currency through its own PriceFormatFunction and CoroutineUtils.letBoth, and the two results
 * fill the tier tariff resource in argument order.
 */
package app.booking.operations;

import app.coroutine.util.CoroutineUtils;

import de.talnolor.booking.R;

public final class TariffInfoFunction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function2 {
    public final String currency;
    public final DefaultBookingFormatter formatter;

    public TariffInfoFunction(DefaultBookingFormatter defaultBookingFormatter, String str) {
        super(2);
        this.formatter = defaultBookingFormatter;
        this.currency = str;
    }

    @Override // kotlin.jvm.functions.Function2
    public Object invoke(Object num, Object num2) {
        int intValue = ((Number) num).intValue();
        int intValue2 = ((Number) num2).intValue();
        // A separate PriceFormatFunction is created for each amount, but both share the same
        // formatter and currency, so the two prices come out in the same format.
        String string = this.formatter.context.getString(R.string.haf_xbook_tier_tariff_info, (String) CoroutineUtils.letBoth(Integer.valueOf(intValue), this.currency, new PriceFormatFunction(this.formatter)), (String) CoroutineUtils.letBoth(Integer.valueOf(intValue2), this.currency, new PriceFormatFunction(this.formatter)));
        return string;
    }
}
