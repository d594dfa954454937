package de.talnolor.tariff;

import android.content.Context;
import android.util.AttributeSet;

import app.tariff.TicketFactory;

/** A tariff info box in the tariff overview: the offer without its details; a tap opens its fares. */
public class TariffInfoBoxView extends TariffInfoBoxContentView {

    public TariffInfoBoxView(Context context) {
        super(context);
    }

    public TariffInfoBoxView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTariffInfoBox(TicketFactory.TicketOffer offer) {
        setTariffInfoBox(offer, "TariffOverviewInfo", false);
    }
}
