/*
 * A two-argument function that formats an integer amount in a given currency with the Context of
 * the NextbikeBookingFormatter it holds. NextbikeBookingFormatter.formatPrice hands it to
 * CoroutineUtils.letBoth.
 */
package app.booking.operations;

import app.coroutine.util.CoroutineUtils;

import kotlin.jvm.internal.Intrinsics;

public final class NextbikePriceFunction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function2 {
    public final NextbikeBookingFormatter formatter;

    public NextbikePriceFunction(NextbikeBookingFormatter nextbikeBookingFormatter) {
        super(2);
        this.formatter = nextbikeBookingFormatter;
    }

    @Override // kotlin.jvm.functions.Function2
    public Object invoke(Object num, Object str) {
        // The first argument must be a Number and the second a non-null String. Any other type
        // fails the cast, and a null currency fails the Intrinsics check.
        int intValue = ((Number) num).intValue();
        String str2 = (String) str;
        Intrinsics.checkNotNullParameter(str2, "c");
        return CoroutineUtils.formatPrice(this.formatter.context, intValue, str2, null, 4);
    }
}
