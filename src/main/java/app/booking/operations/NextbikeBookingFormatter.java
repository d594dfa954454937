/*
 * Formats booking values for the Nextbike flow using Android string resources. Durations, counts
 * and prices follow the same null-in, null-out rules as DefaultBookingFormatter, but prices go
 * through NextbikePriceFunction. formatNextbikeTariffInfo builds a tariff sentence from a free
 * time, a price and a rental interval. All lookups use the Context held from construction.
 */
package app.booking.operations;

import android.content.Context;

import app.coroutine.util.CoroutineUtils;

import de.talnolor.booking.R;

import kotlin.jvm.internal.Intrinsics;

public class NextbikeBookingFormatter implements TextFormatter {
    public final Context context;

    public NextbikeBookingFormatter(Context context2) {
        Intrinsics.checkNotNullParameter(context2, "context");
        this.context = context2;
    }

    public final String formatNextbikeTariffInfo(int freeTime, int price, int rentalRunningInterval) {
        // The free-time resource is chosen only when freeTime is above 0. freeTime and
        // rentalRunningInterval are divided by 60 with integer division, so 1800 becomes 30 and 90
        // becomes 1. The price is always formatted as EUR.
        String string = this.context.getString(freeTime > 0 ? R.string.haf_xbook_nextbike_tariff_info_with_free_time : R.string.haf_xbook_nextbike_tariff_info, Integer.valueOf(freeTime / 60), CoroutineUtils.formatPrice(this.context, price, "EUR", null, 4), Integer.valueOf(rentalRunningInterval / 60));
        // Asserts that getString returned a non-null string, so callers of this method can rely on
        // getting text back.
        Intrinsics.checkNotNullExpressionValue(string, "context.getString(\n     \u2026ntalRunningInterval / 60)");
        return string;
    }

    @Override // app.booking.operations.TextFormatter
    public String formatDuration(Integer num) {
        String str;
        if (num != null) {
            int intValue = num.intValue();
            // Splits the total into minutes and seconds: 125 gives 2 and 5.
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
            // The amount, the currency and a NextbikePriceFunction bound to this formatter are
            // passed to letBoth. The result is cast to String and inserted into the price
            // template.
            str2 = this.context.getString(R.string.haf_xbook_booking_price_format, (String) CoroutineUtils.letBoth(Integer.valueOf(intValue), currency, new NextbikePriceFunction(this)));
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
