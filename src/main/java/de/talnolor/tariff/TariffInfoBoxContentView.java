/*
 * Shows one ticket offer in an inflated linear layout. The constructor looks up all six child
 * views, so the setters work only on a fully built view. Each text part goes to
 * ViewUtils.setTextOrGone, with null passed for a part the offer lacks or the caller leaves out.
 * The message list is filled and shown only when a message container name is given, resolves to a
 * container, and the offer carries messages.
 */
package de.talnolor.tariff;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.config.messages.MessageContainer;
import app.config.messages.MessageMappingParser;
import app.display.ViewUtils;
import app.tariff.TicketFactory;
import app.ui.list.ConnectionListView;
import app.ui.message.MessageClickListener;

import de.talnolor.android.R;
import de.talnolor.ui.view.CustomListView;

/**
 * A tariff info box (a ticket offer): its title and subtitle, from where to where, its price with
 * prefix and suffix, and (with details) its description; its messages as the message container of
 * the given name lays them out.
 */
public class TariffInfoBoxContentView extends LinearLayout {

    private final TextView titleView;
    private final TextView subtitleView;
    private final TextView routeView;
    private final TextView priceView;
    private final TextView descriptionView;
    private final CustomListView messageList;

    public TariffInfoBoxContentView(Context context) {
        this(context, null);
    }

    public TariffInfoBoxContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.haf_view_tariff_info_box_content, this);
        titleView = findViewById(R.id.text_tariff_infobox_title);
        subtitleView = findViewById(R.id.text_tariff_infobox_subtitle);
        routeView = findViewById(R.id.text_tariff_infobox_route);
        priceView = findViewById(R.id.text_tariff_infobox_price);
        descriptionView = findViewById(R.id.text_tariff_infobox_description);
        messageList = findViewById(R.id.message_list);
    }

    public void setTariffInfoBox(TicketFactory.TicketOffer offer, String messageContainer) {
        setTariffInfoBox(offer, messageContainer, false);
    }

    public void setTariffInfoBox(TicketFactory.TicketOffer offer, String messageContainer, boolean showDetails) {
        ViewUtils.setTextOrGone(titleView, offer.title);
        ViewUtils.setTextOrGone(subtitleView, offer.subtitle);
        // A route is built only when both names are present: "A" and "B" give "A – B", and a
        // missing name gives null for the whole route.
        String route = offer.startName != null && offer.endName != null ? offer.startName + " – " + offer.endName : null;
        ViewUtils.setTextOrGone(routeView, route);
        // A null price gives null even if a prefix or suffix is set. Prefix "from", price "12,50"
        // and no suffix give "from 12,50"; each present extra part is joined with one space.
        String price = offer.price == null ? null
                : (offer.pricePrefix != null ? offer.pricePrefix + " " : "") + offer.price + (offer.priceSuffix != null ? " " + offer.priceSuffix : "");
        ViewUtils.setTextOrGone(priceView, price);
        // The description is passed only when showDetails is set, so the two-argument setter never
        // shows it.
        ViewUtils.setTextOrGone(descriptionView, showDetails ? offer.description : null);
        // The container lookup is skipped for a null name, which counts the same as a container
        // that does not resolve.
        MessageContainer container = messageContainer != null ? MessageMappingParser.getInstance(getContext()).getContainer(messageContainer) : null;
        if (container != null && offer.getMessageCount() > 0) {
            messageList.setAdapter(new ConnectionListView<>(getContext(), container, offer));
            messageList.setOnItemClickListener(new MessageClickListener(getContext()));
        }
        ViewUtils.setVisibleOrGone(messageList, container != null && offer.getMessageCount() > 0);
    }
}
