/*
 * Turns nullable numbers into display strings using Android string resources, and returns null for
 * null input. formatDuration splits seconds into minutes and seconds. formatPrice formats the
 * amount through a PriceFormatFunction bound to this formatter, then places it in a price
 * template. formatCount and resolveText do no resource lookup.
 */
package app.booking.operations;

import android.content.Context;

import app.coroutine.util.CoroutineUtils;

import de.talnolor.booking.R;

import kotlin.jvm.internal.Intrinsics;

public class DefaultBookingFormatter implements TextFormatter {
    public final Context context;

    public DefaultBookingFormatter(Context context2) {
        Intrinsics.checkNotNullParameter(context2, "context");
        this.context = context2;
    }

    @Override // app.booking.operations.TextFormatter
    public String formatDuration(Integer num) {
        String str;
        if (num != null) {
            int intValue = num.intValue();
            // Integer division and remainder split the total, for example 125 seconds gives
            // minutes 2 and seconds 5. A negative total keeps its sign in both parts: -65 gives -1
            // and -5.
            int minutes = intValue / 60;
            int seconds = intValue % 60;
            str = this.context.getString(R.string.haf_xbook_counter, Integer.valueOf(minutes), Integer.valueOf(seconds));
        } else {
            str = null;
        }
        return str;
    }

    @Override // app.booking.operations.TextFormatter
    public String formatCount(Integer num) {
        if (num != null) {
            return String.valueOf(num.intValue());
        }
        return null;
    }

    @Override // app.booking.operations.TextFormatter
    public String formatPrice(Integer amount, String currency) {
        String str2;
        if (amount != null) {
            int intValue = amount.intValue();
            // CoroutineUtils.letBoth receives the boxed amount, the currency and a new
            // PriceFormatFunction that reads this formatter's context. Its result is cast to
            // String and fills the price format resource.
            str2 = this.context.getString(R.string.haf_xbook_booking_price_format, (String) CoroutineUtils.letBoth(Integer.valueOf(intValue), currency, new PriceFormatFunction(this)));
        } else {
            str2 = null;
        }
        return str2;
    }

    @Override // app.booking.operations.TextFormatter
    public String resolveText(String str) {
        return str;
    }
}
