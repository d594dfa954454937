/*
 * Click listener that passes the link of the entry view's current tariff detail to the link
 * listener, tagged "tariff-selected"; if there is no detail, the click is ignored.
 */
package app.tariff;

import android.view.View;

import de.talnolor.tariff.TariffEntryView;

public final class TariffEntryClickListener implements View.OnClickListener {
    public final TariffEntryView entryView;
    public final TariffEntryView.LinkListener listener;

    @Override
    public final void onClick(View it) {
        TicketFactory.TariffDetail detail = this.entryView.tariffDetail;
        if (detail != null) {
            this.listener.onLinkClick(detail.link, "tariff-selected");
        }

    }

    public TariffEntryClickListener(TariffEntryView entryView, TariffEntryView.LinkListener listener) {
        this.entryView = entryView;
        this.listener = listener;
    }
}
