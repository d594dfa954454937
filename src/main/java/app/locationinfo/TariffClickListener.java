package app.locationinfo;

/**
 * A {@link android.view.View.OnClickListener} implementation that hands the tariff content link to the fragment
 * when the "Tariff Button" was clicked.
 */
public final class TariffClickListener implements android.view.View.OnClickListener {
    public final LocationInfoFragment fragment;

    public final TariffViews builder;

    public TariffClickListener(LocationInfoFragment fragment, TariffViews builder) {
        this.fragment = fragment;
        this.builder = builder;
    }

    @java.lang.Override()
    public final void onClick(android.view.View view) {
        LocationInfoFragment fragment = this.fragment;
        TariffViews builder = this.builder;
        // Read at click time from the value TariffObserver set; it may be null before the first
        // update.
        fragment.openExternalLink(builder.contentLink.getValue(), "tariffcontent-pressed");
    }
}
