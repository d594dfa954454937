/*
 * A row view for one invoice payment overview: it shows the billing period, a status text with a
 * status color, and the amount. The constructor inflates the layout and keeps the three text
 * views. setEntry fills all of them from the entry's paymentOverview. formatPeriodDate turns one
 * period date string into date text and uses the view only for its context.
 */
package de.talnolor.tariff.xbook.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.booking.operations.InvoicePaymentOverview;
import app.data.push.CalendarDate;
import app.booking.ui.PaymentRangeFormatter;
import app.display.TravelTextFormatter;
import app.coroutine.util.CoroutineUtils;

import de.talnolor.android.R;
import de.talnolor.booking.service.InvoiceGroupPaymentOverviewDto;
import de.talnolor.booking.service.InvoicePeriodDto;
import de.talnolor.booking.service.SlimInvoiceDto;

import java.util.List;



public final class PaymentOverviewEntryView extends FrameLayout {
    public final TextView paymentStatusView;
    public final TextView periodView;
    public final TextView priceView;

    public PaymentOverviewEntryView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        LayoutInflater.from(getContext()).inflate(R.layout.haf_view_payment_overview, this, true);
        View findViewById = findViewById(R.id.text_period);
        this.periodView = (TextView) findViewById;
        View findViewById2 = findViewById(R.id.text_payment_status);
        this.paymentStatusView = (TextView) findViewById2;
        View findViewById3 = findViewById(de.talnolor.common.R.id.text_price);
        this.priceView = (TextView) findViewById3;
    }

    /**
     * Returns null when parseDateTime gives null. Otherwise the parsed millis are formatted as a
     * date, with no time part.
     */
    public static final String formatPeriodDate(PaymentOverviewEntryView view, String date) {
        Number millis = s.c.a.d.t.h.INSTANCE.parseDateTime(date);
        String formatted;
        if (millis != null) {
            long longValue = millis.longValue();
            Context context = view.getContext();
            CalendarDate calendarDate = new CalendarDate();
            calendarDate.setTimeInMillis(longValue);
            formatted = TravelTextFormatter.formatDate(context, calendarDate, true, 4);
        } else {
            formatted = null;
        }
        return formatted;
    }

    public final void setEntry(InvoicePaymentOverview entry) {
        TextView textView = this.periodView;
        InvoicePeriodDto period = entry.paymentOverview.period;
        // Without a period, both dates passed to ifBothNotNull are null. A PaymentRangeFormatter
        // for this view is supplied to ifBothNotNull together with the two dates.
        textView.setText((String) CoroutineUtils.ifBothNotNull(period != null ? period.startDate : null, period != null ? period.endDate : null, new PaymentRangeFormatter(this)));
        TextView textView2 = this.paymentStatusView;
        String status = entry.paymentOverview.status;
        Context context = getContext();
        // The status text is a string resource looked up by name. For example, "PAYMENT_FAILED"
        // looks for haf_xbook_payment_PAYMENT_FAILED, and a null result shows empty text.
        String statusText = CoroutineUtils.getStringByName(context, "haf_xbook_payment_" + status, null);
        textView2.setText(statusText != null ? statusText : "");
        TextView textView3 = this.paymentStatusView;
        String status2 = entry.paymentOverview.status;
        Context context2 = getContext();
        // status must not be null, since hashCode is called on it. PAYMENT_COMPLETED is green,
        // PAYMENT_FAILED and REFUND_REQUIRED are red, and any other status uses dark text. The
        // hash checks only narrow the choice; equals decides.
        int hashCode = status2.hashCode();
        int i = de.talnolor.R.color.haf_text_dark;
        if (hashCode != -861151098) {
            if (hashCode != -784238410) {
                if (hashCode == 508696338 && status2.equals("PAYMENT_COMPLETED")) {
                    i = de.talnolor.R.color.haf_green;
                }
            } else if (status2.equals("PAYMENT_FAILED")) {
                i = de.talnolor.R.color.haf_red;
            }
        } else if (status2.equals("REFUND_REQUIRED")) {
            i = de.talnolor.R.color.haf_red;
        }
        textView3.setTextColor(context2.getColor(i));
        TextView textView4 = this.priceView;
        Context context3 = getContext();
        InvoiceGroupPaymentOverviewDto paymentOverview = entry.paymentOverview;
        // The narrowing cast to int drops any fractional part. invoices must not be null, because
        // its items are read next.
        int amount = (int) paymentOverview.amount;
        List<SlimInvoiceDto> items = paymentOverview.invoices.items;
        SlimInvoiceDto invoice;
        String currency;
        // The currency is taken from the invoice that firstOrNull picks from the items. Without items it
        // is null, and formatAmount gets no currency.
        if (items != null && (invoice = kotlin.collections.CollectionsKt.firstOrNull(items)) != null) {
            currency = invoice.currency;
        } else {
            currency = null;
        }
        textView4.setText(CoroutineUtils.formatAmount(context3, amount, currency, null, 4));
    }
}
