/*
 * Click listener that passes the link of the entry view's tariff detail to the link listener,
 * tagged "tariff-selected". The detail is read from the view at click time, not when the listener
 * is built.
 */
package app.tariff;

import android.view.View;

import de.talnolor.data.ExternalLink;
import de.talnolor.tariff.SimpleTariffEntryView;
import de.talnolor.tariff.TariffEntryView;

public final class SimpleTariffClickListener implements View.OnClickListener {
    public final SimpleTariffEntryView entryView;
    public final TariffEntryView.LinkListener listener;

    @Override
    public final void onClick(View it) {
        ExternalLink link = this.entryView.tariffDetail.link;

        this.listener.onLinkClick(link, "tariff-selected");
    }

    public SimpleTariffClickListener(SimpleTariffEntryView entryView, TariffEntryView.LinkListener listener) {
        this.entryView = entryView;
        this.listener = listener;
    }
}
