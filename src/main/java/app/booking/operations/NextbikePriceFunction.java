package app.booking.operations;

import app.coroutine.util.CoroutineUtils;

import u.y.c.l;

public final class NextbikePriceFunction extends u.y.c.m implements u.y.b.p {
    public final NextbikeBookingFormatter formatter;

    public NextbikePriceFunction(NextbikeBookingFormatter nextbikeBookingFormatter) {
        super(2);
        this.formatter = nextbikeBookingFormatter;
    }

    @Override // u.y.b.p
    public Object i(Object num, Object str) {
        int intValue = ((Number) num).intValue();
        String str2 = (String) str;
        l.e(str2, "c");
        return CoroutineUtils.formatPrice(this.formatter.context, intValue, str2, null, 4);
    }
}
