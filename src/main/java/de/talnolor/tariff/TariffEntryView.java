package de.talnolor.tariff;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.display.ViewUtils;
import app.tariff.TariffEntryClickListener;
import app.tariff.TariffInfoLinkClickListener;
import app.tariff.TariffSelectClickListener;
import app.tariff.TicketFactory;

import de.talnolor.android.R;
import de.talnolor.data.ExternalLink;

/**
 * One fare of the tariff list: its name, price and (with details) its description and details.
 * A tap on the fare or its buy button opens the fare's link; its info link opens the link of the
 * connection it belongs to. The simple layout shows less (SimpleTariffEntryView).
 */
public class TariffEntryView extends LinearLayout {

    public TicketFactory.TariffDetail tariffDetail;

    protected final TextView nameView;
    protected final TextView priceView;
    protected final TextView descriptionView;
    protected final TextView detailsView;
    protected final TextView buyButton;
    protected final TextView infoLinkView;

    public static TariffEntryView getInstance(Context context, boolean simpleLayout) {
        return simpleLayout ? new SimpleTariffEntryView(context) : new TariffEntryView(context);
    }

    public TariffEntryView(Context context) {
        this(context, null);
    }

    public TariffEntryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, getLayoutResource(), this);
        nameView = findViewById(R.id.text_tariff_name);
        priceView = findViewById(R.id.text_tariff_price);
        descriptionView = findViewById(R.id.text_tariff_description);
        detailsView = findViewById(R.id.text_tariff_details);
        buyButton = findViewById(R.id.button_tariff_buy);
        infoLinkView = findViewById(R.id.text_tariff_info_link);
    }

    protected int getLayoutResource() {
        return R.layout.haf_view_tariff_entry;
    }

    /** Shows the fare; its description and details only with showDetails. */
    public void setTariffDefinition(TicketFactory.TariffDetail detail, boolean showDetails) {
        this.tariffDetail = detail;
        ViewUtils.setTextOrGone(nameView, detail != null ? detail.name : null);
        ViewUtils.setTextOrGone(priceView, detail != null ? detail.price : null);
        ViewUtils.setTextOrGone(descriptionView, detail != null && showDetails ? detail.description : null);
        ViewUtils.setTextOrGone(detailsView, detail != null && showDetails ? detail.details : null);
        ViewUtils.setTextOrGone(buyButton, detail != null ? detail.buyLabel : null);
        ViewUtils.setVisibleOrGone(infoLinkView, detail != null && detail.connectionLink != null);
    }

    public void setTariffClickListener(LinkListener listener) {
        setOnClickListener(listener != null ? new TariffEntryClickListener(this, listener) : null);
        if (buyButton != null) {
            buyButton.setOnClickListener(listener != null ? new TariffSelectClickListener(this, listener) : null);
        }
    }

    public void setAdditionalInfoClickListener(LinkListener listener) {
        if (infoLinkView != null) {
            infoLinkView.setOnClickListener(listener != null ? new TariffInfoLinkClickListener(this, listener) : null);
        }
    }

    /** Opens a fare's link; the tag names the tap for tracking ("tariff-selected", "tariffinfo-selected"). */
    public interface LinkListener {
        void onLinkClick(ExternalLink link, String trackingTag);
    }
}
