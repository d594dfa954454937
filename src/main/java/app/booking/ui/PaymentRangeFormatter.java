/*
 * Two-argument function that formats a payment period: the entry view formats the start and the
 * end, which are joined with " - ", so formatted values F and T give "F - T".
 */
package app.booking.ui;

import de.talnolor.tariff.xbook.ui.PaymentOverviewEntryView;

public final class PaymentRangeFormatter extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function2 {

    public final PaymentOverviewEntryView entryView;

    public PaymentRangeFormatter(PaymentOverviewEntryView entryView) {
        super(2);
        this.entryView = entryView;
    }

    @Override
    public Object invoke(Object fromValue, Object toValue) {
        String from = (String) fromValue;
        String to = (String) toValue;
        return PaymentOverviewEntryView.formatPeriodDate(entryView, from) + " - " + PaymentOverviewEntryView.formatPeriodDate(entryView, to);
    }
}
