/*
 * Copies the fragment's state onto its views and adapter in one pass on the UI thread. Progress
 * goes either to the adapter's progress row or to the swipe indicator, depending on the same
 * config and screen check that enables swipe refresh. The pass then sets the error row, quick
 * actions, map button, subscribe view and outer menu. It ends with notifyDataSetChanged, so the
 * adapter flags set above are drawn.
 */
package app.screen;

import app.navigation.TalnolorConfig;
import app.ui.list.JourneyDetailsAdapter;

import java.util.Objects;

    public final class JourneyDetailsUiUpdater implements Runnable {
    public final JourneyDetailsFragment journeyFragment;

    @Override
    public final void run() {
        JourneyDetailsFragment journeyFragment = this.journeyFragment;
        Objects.requireNonNull(journeyFragment);
        // With no swipe refresh in use, progress appears as a row in the adapter; otherwise the
        // swipe indicator is updated through a posted RefreshRunnable.
        if (!TalnolorConfig.instance.isPullOrHybridRefresh() || !journeyFragment.scopeOwner.canShowTakeAsTrain()) {
            JourneyDetailsAdapter journeyDetailsAdapter = journeyFragment.adapter;
            if (journeyDetailsAdapter != null) {
                journeyDetailsAdapter.showProgress = journeyFragment.refreshing;
            }
        } else if (journeyFragment.swipeRefresh != null) {
            JourneyDetailsFragment journeyDetailsFragment = journeyFragment;
            journeyFragment.swipeRefresh.post(new RefreshRunnable(journeyDetailsFragment));
        }
        if (journeyFragment.directionView != null) {
            journeyFragment.directionView.setMessageAdapter(journeyFragment.headerInfoAdapter);
        }
        JourneyDetailsAdapter journeyDetailsAdapter2 = journeyFragment.adapter;
        if (journeyDetailsAdapter2 != null) {
            // An error row only shows after loading has finished without stops, e.g. refreshing
            // false and getAllStops null gives true.
            journeyDetailsAdapter2.showErrorMessage = !journeyFragment.refreshing && journeyFragment.getAllStops() == null;
            if (journeyFragment.quickActions == null) {
                journeyFragment.quickActions = journeyFragment.new QuickActions();
            }
            journeyDetailsAdapter2.quickActionsListener = journeyFragment.quickActions;
            journeyDetailsAdapter2.mapButtonEnabled = journeyFragment.isJourneyReady();
        }
        if (journeyFragment.pushSetView != null) {
            journeyFragment.updateSubscribeVisibility(journeyFragment.pushSetView);
        }
        ((JourneyDetailsScreen.ImageLoadTask) journeyFragment.callback).outer.updateMenuVisibility();
        // Comes last so every flag set above takes effect in one redraw.
        if (journeyFragment.adapter != null) {
            journeyFragment.adapter.notifyDataSetChanged();
        }
    }

    public JourneyDetailsUiUpdater(JourneyDetailsFragment journeyDetailsFragment) {
        this.journeyFragment = journeyDetailsFragment;
    }
}
