/*
 * Click listener that opens the connection link of the entry view's tariff detail, not its main
 * link, tagged "tariffinfo-selected". It does nothing when the view has no detail or the detail
 * has no connection link.
 */
package app.tariff;

import android.view.View;

import de.talnolor.data.ExternalLink;
import de.talnolor.tariff.TariffEntryView;

public final class TariffInfoLinkClickListener implements View.OnClickListener {
    public final TariffEntryView entryView;
    public final TariffEntryView.LinkListener listener;

    @Override
    public final void onClick(View it) {
        TicketFactory.TariffDetail detail = this.entryView.tariffDetail;
        if (detail != null) {
            ExternalLink link = detail.connectionLink;
            if (link != null) {
                this.listener.onLinkClick(link, "tariffinfo-selected");
            }
        }

    }

    public TariffInfoLinkClickListener(TariffEntryView entryView, TariffEntryView.LinkListener listener) {
        this.entryView = entryView;
        this.listener = listener;
    }
}
