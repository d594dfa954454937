/*
 * A frame layout row that shows one booking: its price, date and time, provider name and icon, and
 * a status. The constructor calls the overridable inflateLayout and then looks up the child views
 * by id, so subclasses can swap the layout as long as it keeps those ids. setOrder stores the
 * order and fills the date, provider text and icon. setStatus reads that stored order to choose a
 * status binder, so the taxi-specific binder can only be chosen after setOrder. setError clears
 * the price and date, shows a message in the provider field and sets a network error status.
 */
package de.talnolor.tariff.xbook.ui;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.booking.operations.OrderWrapper;
import app.booking.operations.UsagePriceItem;
import app.booking.operations.UsageState;
import app.core.booking.status.BookingStatusBinder;
import app.core.booking.status.TaxiBookingStatusBinder;
import app.data.push.CalendarDate;
import app.display.ProductIcon;
import app.display.TravelTextFormatter;
import app.display.ViewUtils;
import app.coroutine.util.CoroutineUtils;

import de.talnolor.android.R;
import de.talnolor.booking.ui.BookingStatusView;


public class BookingEntryView extends FrameLayout {
    public final TextView priceView;
    public final TextView dateView;
    public final TextView providerView;
    public final ImageView providerIconView;
    public final BookingStatusView statusView;
    /**
     * Null until setOrder runs. setStatus reads its offer description to pick the binder.
     */
    public OrderWrapper order;

    public BookingEntryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BookingEntryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The row fills the parent's width and wraps its content height.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // This runs inside the constructor, so a subclass override runs before that subclass's own
        // field initializers. The lookups below need the inflated children.
        inflateLayout();
        // A layout that lacks one of these ids leaves the field null, which is why every setter
        // checks for null first.
        priceView = (TextView) findViewById(R.id.text_booking_price);
        dateView = (TextView) findViewById(R.id.text_booking_date);
        providerView = (TextView) findViewById(R.id.text_booking_provider);
        providerIconView = (ImageView) findViewById(R.id.icon_booking_provider);
        statusView = (BookingStatusView) findViewById(R.id.view_booking_status);
    }

    /**
     * Returns "" when the item, its amount or its currency is null. Otherwise intValue truncates
     * the amount, so 12.9 becomes 12, before formatAmount formats it. Subclasses override this and
     * call it for the raw text.
     */
    public String formatPrice(UsagePriceItem uc) {
        if (uc != null) {
            Number amount = uc.amount;
            if (amount != null) {
                int intValue = amount.intValue();
                String currency = uc.currency;
                if (currency != null) {
                    Context context = getContext();
                    return CoroutineUtils.formatAmount(context, intValue, currency, null, 4);
                }
            }
        }
        return "";
    }

    public View inflateLayout() {
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.haf_view_booking_entry, this, true);
        return inflate;
    }

    /**
     * A null string, or one that parseDateTime cannot turn into millis, shows empty text. The view
     * keeps nothing from an earlier value.
     */
    public void setDateTimeText(String dateTime) {
        TextView textView = dateView;
        if (textView != null) {
            String str = null;
            if (dateTime != null) {
                // The parse result is a Number of epoch millis, or null when the text cannot be
                // parsed.
                Number millis = s.c.a.d.t.h.INSTANCE.parseDateTime(dateTime);
                CalendarDate date;
                if (millis != null) {
                    long longValue = millis.longValue();
                    date = new CalendarDate();
                    date.setTimeInMillis(longValue);
                } else {
                    date = null;
                }
                if (date != null) {
                    String formatDate = TravelTextFormatter.formatDate(getContext(), date, true, 1);
                    String formatTime = TravelTextFormatter.formatTime(getContext(), date);
                    // The formatted date and time fill the two format arguments of the booking
                    // date-time string.
                    str = getContext().getString(de.talnolor.common.R.string.haf_xbook_booking_datetime, formatDate, formatTime);
                }
            }
            if (str == null) {
                str = "";
            }
            textView.setText(str);
        }
    }

    /**
     * Price and date are cleared, and the provider field shows the given message instead of a
     * provider name.
     */
    public final void setError(int textResId) {
        TextView textView = priceView;
        if (textView != null) {
            textView.setText("");
        }
        TextView textView2 = dateView;
        if (textView2 != null) {
            textView2.setText("");
        }
        TextView textView3 = providerView;
        if (textView3 != null) {
            textView3.setText(textResId);
        }
        // This goes through setStatus, so the binder still depends on the last order set, or the
        // general binder is used if there is none.
        setStatus(UsageState.networkError);
    }

    public final void setOrder(OrderWrapper order) {
        Integer iconResId;
        this.order = order;
        if (order != null) {
            setDateTimeText(order.orderResponseDto.dateTime);
            Resources resources = getResources();
            // The provider name is a string resource looked up by a built name. For example, offer
            // description "abc" looks for haf_xbook_provider_abc.
            String providerKey = "haf_xbook_provider_" + order.getOfferDescription();
            Context context = getContext();
            Integer identifier = resources.getIdentifier(providerKey, "string", context.getPackageName());
            // getIdentifier gives 0 for an unknown name. In that case the provider text is left as
            // it was.
            if (identifier <= 0) {
                identifier = null;
            }
            if (identifier != null) {
                int intValue = identifier.intValue();
                TextView textView = providerView;
                if (textView != null) {
                    textView.setText(intValue);
                }
            }
            ImageView imageView = providerIconView;
            if (imageView != null) {
                Context context2 = getContext();
                // iconResId is null only when there is no icon view, so the null check below also
                // covers a missing view.
                iconResId = Integer.valueOf(new ProductIcon(context2, "prod_" + order.getOfferDescription()).getDrawableResId());
            } else {
                iconResId = null;
            }
            if (iconResId != null) {
                imageView.setImageResource(iconResId.intValue());
            }
        }
    }

    /**
     * formatPrice is called virtually, so a subclass's formatting is used here too.
     */
    public final void setPrice(UsagePriceItem usagePrice) {
        if (priceView != null) {
            ViewUtils.setTextOrHide(priceView, formatPrice(usagePrice), null, 2);
        }
    }

    public final void setStatus(UsageState usageState) {
        BookingStatusView bookingStatusView = statusView;
        if (bookingStatusView != null) {
            OrderWrapper orderWrapper = this.order;
            String offerDescription = orderWrapper != null ? orderWrapper.getOfferDescription() : null;
            // Only the offer "taxi_deutschland" gets the taxi binder, and both the hash check and
            // equals must pass. A null order, or any other offer, gets the general binder.
            BookingStatusBinder bookingStatusBinder = (offerDescription != null && offerDescription.hashCode() == -1564254590 && offerDescription.equals("taxi_deutschland")) ? new TaxiBookingStatusBinder(bookingStatusView) : new BookingStatusBinder(bookingStatusView);
            // A new binder is created on every call and binds the state to the status view.
            bookingStatusBinder.bind(usageState);
        }
    }
}
