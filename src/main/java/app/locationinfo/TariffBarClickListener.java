package app.locationinfo;

/**
 * A {@link android.view.View.OnClickListener} implementation that hands the tariff bar link to the fragment
 * when the "Tariff Bar" was clicked.
 */
public final class TariffBarClickListener implements android.view.View.OnClickListener {
    public final LocationInfoFragment fragment;

    public final TariffViews builder;

    public TariffBarClickListener(LocationInfoFragment fragment, TariffViews builder) {
        this.fragment = fragment;
        this.builder = builder;
    }

    @java.lang.Override()
    public final void onClick(android.view.View view) {
        LocationInfoFragment fragment = this.fragment;
        TariffViews builder = this.builder;
        // The link is read at click time, so it is the one TariffObserver set last; it may be null
        // before the first update.
        fragment.openExternalLink(builder.barLink.getValue(), "tariffcontent-bar-pressed");
    }
}
