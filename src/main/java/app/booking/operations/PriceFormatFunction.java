package app.booking.operations;

import app.coroutine.util.CoroutineUtils;

import u.y.c.l;

/**
 * Price callback: the first argument is an amount as any Number, narrowed by intValue; the second
 * is the currency string.
 */
public final class PriceFormatFunction extends u.y.c.m implements u.y.b.p {
    public final DefaultBookingFormatter formatter;

    public PriceFormatFunction(DefaultBookingFormatter defaultBookingFormatter) {
        super(2);
        this.formatter = defaultBookingFormatter;
    }

    @Override // u.y.b.p
    public Object i(Object num, Object str) {
        int intValue = ((Number) num).intValue();
        String str2 = (String) str;
        l.e(str2, "c");
        return CoroutineUtils.formatPrice(this.formatter.context, intValue, str2, null, 4);
    }
}
