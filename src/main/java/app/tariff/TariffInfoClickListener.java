/*
 * Handles a click on a tariff info box in the overview list. If the offer has a link with content,
 * the link gets the connection, search params and offer attached and is opened through
 * PushManager. Otherwise, if the offer has tariff sets, a TariffFragment for the offer and its
 * group is shown and the selection is tracked. In all other cases the click does nothing.
 */
package app.tariff;

import android.view.View;

import app.data.push.TicketCategory;

import app.net.PushManager;
import app.tariff.TariffOverviewAdapter.TariffOverviewNavigation;

import de.talnolor.data.ExternalLink;
import de.talnolor.tracking.Webbug;

import java.util.Collection;

public final class TariffInfoClickListener implements View.OnClickListener {
    public final TariffOverviewAdapter.TariffInfoBoxViewHolder owner;
    public final TicketFactory.OfferGroup item;
    public final TicketFactory.TicketOffer tariffInfo;

    public TariffInfoClickListener(TariffOverviewAdapter.TariffInfoBoxViewHolder tariffInfoBoxViewHolder, TicketFactory.OfferGroup offerGroup, TicketFactory.TicketOffer ticketOffer) {
        this.owner = tariffInfoBoxViewHolder;
        this.item = offerGroup;
        this.tariffInfo = ticketOffer;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        TariffOverviewAdapter.TariffInfoBoxViewHolder tariffInfoBoxViewHolder = this.owner;
        TicketFactory.OfferGroup offerGroup = this.item;
        TicketFactory.TicketOffer ticketOffer = this.tariffInfo;
        // With no navigation on the adapter the click is ignored; when present it must be a
        // TariffOverviewArgs, or the cast throws.
        TariffOverviewNavigation tariffOverviewNavigation = tariffInfoBoxViewHolder.adapter.navigation;
        if (tariffOverviewNavigation != null) {
            TariffOverviewArgs tariffOverviewArgs = (TariffOverviewArgs) tariffOverviewNavigation;
            ExternalLink externalLink = ticketOffer.link;
            // A link without content counts as no link and falls through to the tariff set check.
            if (externalLink == null || externalLink.getContent() == null) {
                Collection<TicketCategory> collection = ticketOffer.tariffSets;
                // A null or empty tariff set collection ends the click with no navigation and no
                // tracking.
                if (collection != null && !collection.isEmpty()) {
                    TariffFragment tariffFragment = new TariffFragment(ticketOffer, offerGroup);
                    Webbug.trackEvent("tariffinfobox-selected", new Webbug.Param("type", "tariff-overview"));
                    tariffOverviewArgs.navigation.showView(tariffFragment, 7);
                    return;
                }
                return;
            }
            // Connection and search params must be attached before openLink so the opened link
            // carries them.
            externalLink.setConnection(tariffOverviewArgs.connection, tariffOverviewArgs.searchParams);
            externalLink.setTariffInfoBox(ticketOffer);
            PushManager.openLink(tariffOverviewArgs.activity, externalLink, tariffOverviewArgs.navigation, "tariffinfobox-selected");
        }
    }
}
