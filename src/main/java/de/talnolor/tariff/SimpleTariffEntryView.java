package de.talnolor.tariff;

import android.content.Context;

import app.tariff.SimpleTariffClickListener;

import de.talnolor.android.R;

/** A fare in the simple tariff layout: name and price; a tap opens the fare's link. */
public class SimpleTariffEntryView extends TariffEntryView {

    public SimpleTariffEntryView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.haf_view_tariff_entry_simple;
    }

    @Override
    public void setTariffClickListener(LinkListener listener) {
        setOnClickListener(listener != null ? new SimpleTariffClickListener(this, listener) : null);
    }
}
