package app.booking.ui;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.display.ViewUtils;

import de.talnolor.tariff.xbook.ui.TaxiDetailBookingEntryView;

import androidx.lifecycle.Observer;

/**
 * A null value counts as not loading.
 */
public final class LoadingObserver<T> implements Observer {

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
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(refreshLayout, "swipeRefreshLayout");
        refreshLayout.setRefreshing(kotlin.jvm.internal.Intrinsics.areEqual(loading, Boolean.TRUE));
        // The header is hidden while loading and shown again afterwards.
        ViewUtils.setVisible(headerView, !kotlin.jvm.internal.Intrinsics.areEqual(loading, Boolean.TRUE), 0, 2);
    }
}
