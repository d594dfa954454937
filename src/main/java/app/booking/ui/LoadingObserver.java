package app.booking.ui;

import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.display.ViewUtils;

import de.talnolor.tariff.xbook.ui.TaxiDetailBookingEntryView;

/**
 * While loading, only the progress bar shows. The success text, unlock hint and button return when
 * loading ends.
 * Built with a swipe refresh layout and a taxi booking's header instead, the layout shows the
 * refresh while loading and the header is hidden meanwhile; a null value counts as not loading.
 */
public final class LoadingObserver<T> implements Observer {

    public final Button unlockButton;
    public final TextView borrowingSuccessfulText;
    public final TextView unlockHintText;
    public final ProgressBar progressBar;

    public final SwipeRefreshLayout swipeRefreshLayout;
    public final TaxiDetailBookingEntryView headerView;

    public LoadingObserver(ProgressBar progressBar, TextView borrowingTextView, TextView unlockHintTextView, Button unlockButton) {
        this.progressBar = progressBar;
        this.borrowingSuccessfulText = borrowingTextView;
        this.unlockHintText = unlockHintTextView;
        this.unlockButton = unlockButton;
        this.swipeRefreshLayout = null;
        this.headerView = null;
    }

    public LoadingObserver(SwipeRefreshLayout swipeRefreshLayout, TaxiDetailBookingEntryView headerView) {
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.headerView = headerView;
        this.progressBar = null;
        this.borrowingSuccessfulText = null;
        this.unlockHintText = null;
        this.unlockButton = null;
    }

    @Override
    public void onChanged(Object t) {
        Boolean loading = (Boolean)t;
        if (swipeRefreshLayout != null) {
            SwipeRefreshLayout refreshLayout = swipeRefreshLayout;
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(refreshLayout, "swipeRefreshLayout");
            refreshLayout.setRefreshing(kotlin.jvm.internal.Intrinsics.areEqual(loading, Boolean.TRUE));
            // The header is hidden while loading and shown again afterwards.
            ViewUtils.setVisibleOrGone(headerView, !kotlin.jvm.internal.Intrinsics.areEqual(loading, Boolean.TRUE), 0, 2);
            return;
        }
        ProgressBar bar = progressBar;
        ViewUtils.setVisibleOrGone(bar, loading, 0, 2);
        // The negation unboxes the value, so a null loading state throws a NullPointerException.
        ViewUtils.setVisibleOrGone(borrowingSuccessfulText, !loading, 0, 2);
        ViewUtils.setVisibleOrGone(unlockHintText, !loading, 0, 2);
        ViewUtils.setVisibleOrGone(unlockButton, !loading, 0, 2);
    }
}
