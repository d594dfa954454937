package app.cache.details;

import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import app.ui.base.ScreenFragment;
import de.talnolor.android.R;
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen;

import androidx.fragment.app.FragmentTransaction;

public final class ShowDetailsRunnable implements Runnable {
    public final ConnectionDetailsScreen screen;

    public ShowDetailsRunnable(ConnectionDetailsScreen connectionDetailsScreen) {
        this.screen = connectionDetailsScreen;
    }

    // Hides the map fragment and fades the details back in, only once.
    @Override
    public final void run() {
        ConnectionDetailsScreen connectionDetailsScreen = this.screen;
        // The animating flag is set at the end, so repeated posts after the first run do nothing.
        if (!connectionDetailsScreen.animating) {
            ScreenFragment screenFragment = connectionDetailsScreen.mapScreen;
            if (screenFragment != null) {
                // Clears the map screen's pending action before the fragment transaction below, so
                // that action is dropped.
                screenFragment.pendingAction = null;
            }
            FragmentTransaction aVar = new FragmentTransaction(connectionDetailsScreen.getChildFragmentManager());
            aVar.m(R.anim.haf_fade_in, R.anim.haf_fade_out);
            aVar.k(connectionDetailsScreen.mapScreen);
            aVar.d();
            ViewGroup viewGroup = connectionDetailsScreen.detailsContainer;
            if (viewGroup != null) {
                // 0 is View.VISIBLE. The container must be visible before its fade-in starts, or
                // the animation has nothing to show.
                viewGroup.setVisibility(0);
                Animation loadAnimation = AnimationUtils.loadAnimation(connectionDetailsScreen.getContext(), R.anim.haf_fade_in);
                loadAnimation.setAnimationListener(connectionDetailsScreen.new FadeInAnimationListener(null));
                connectionDetailsScreen.detailsContainer.startAnimation(loadAnimation);
                // The sticky container fades in only when the history panel flag is set, and it
                // gets its own listener.
                if (connectionDetailsScreen.historyPanel && connectionDetailsScreen.externalContentStickyContainer != null) {
                    Animation loadAnimation2 = AnimationUtils.loadAnimation(connectionDetailsScreen.getContext(), R.anim.haf_fade_in);
                    loadAnimation2.setAnimationListener(connectionDetailsScreen.new HistoryFadeInListener(true));
                    connectionDetailsScreen.externalContentStickyContainer.startAnimation(loadAnimation2);
                }
            }
            s.c.a.d.t.h.INSTANCE.setNavigationBannerVisibility(connectionDetailsScreen.requireActivity(), connectionDetailsScreen.allowsNavigationBar());
            // Set even when the details container is null, so the transition still counts as done.
            connectionDetailsScreen.animating = true;
        }
    }
}
