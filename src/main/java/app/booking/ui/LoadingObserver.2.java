package app.booking.ui;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.display.ViewUtils;

import de.talnolor.tariff.xbook.ui.TaxiDetailBookingEntryView;

import r.p.g0;

/**
 * A null value counts as not loading.
 */
public final class LoadingObserver<T> implements g0 {

    public final SwipeRefreshLayout swipeRefreshLayout;

    public final TaxiDetailBookingEntryView headerView;

    public LoadingObserver(SwipeRefreshLayout swipeRefreshLayout, TaxiDetailBookingEntryView headerView) {
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.headerView = headerView;
    }

    @Override
    public void a(Object value) {
        Boolean loading = (Boolean) value;
        SwipeRefreshLayout refreshLayout = swipeRefreshLayout;
        u.y.c.l.d(refreshLayout, "swipeRefreshLayout");
        refreshLayout.setRefreshing(u.y.c.l.a(loading, Boolean.TRUE));
        // The header is hidden while loading and shown again afterwards.
        ViewUtils.setVisible(headerView, !u.y.c.l.a(loading, Boolean.TRUE), 0, 2);
    }
}
