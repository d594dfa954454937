/*
 * A two-argument function that formats an integer amount in a given currency with the Context of
 * the DefaultBookingFormatter it holds. It is used by DefaultBookingFormatter.formatPrice and
 * TariffInfoFunction.
 */
package app.booking.operations;

import app.coroutine.util.CoroutineUtils;

import kotlin.jvm.internal.Intrinsics;

public final class PriceFormatFunction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function2 {
    public final DefaultBookingFormatter formatter;

    public PriceFormatFunction(DefaultBookingFormatter defaultBookingFormatter) {
        super(2);
        this.formatter = defaultBookingFormatter;
    }

    @Override // kotlin.jvm.functions.Function2
    public Object invoke(Object num, Object str) {
        // The first argument must be a Number and the second a non-null String. Otherwise the cast
        // or the Intrinsics check fails.
        int intValue = ((Number) num).intValue();
        String str2 = (String) str;
        Intrinsics.checkNotNullParameter(str2, "c");
        return CoroutineUtils.formatPrice(this.formatter.context, intValue, str2, null, 4);
    }
}
