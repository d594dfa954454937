package app.cache.details;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import de.talnolor.android.R;
import de.talnolor.map.screen.MapScreen;
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen;

import androidx.fragment.app.FragmentTransaction;

/**
 * The list button of the details' map view: hides the map and shows the details again.
 */
public final class ListPressedRunnable implements Runnable {
    public final ConnectionDetailsScreen screen;

    public ListPressedRunnable(ConnectionDetailsScreen connectionDetailsScreen) {
        this.screen = connectionDetailsScreen;
    }

    // Hides the map fragment and fades the details back in, only once.
    @Override
    public final void run() {
        ConnectionDetailsScreen connectionDetailsScreen = this.screen;
        // The animating flag is set at the end, so repeated posts after the first run do nothing.
        if (!connectionDetailsScreen.animating) {
            MapScreen screenFragment = connectionDetailsScreen.mapScreen;
            if (screenFragment != null) {
                // Clears the map screen's listener before the fragment transaction below, so
                // map events no longer reach the details.
                screenFragment.mapListener = null;
            }
            FragmentTransaction aVar = connectionDetailsScreen.getChildFragmentManager().beginTransaction();
            aVar.setCustomAnimations(R.anim.haf_fade_in, R.anim.haf_fade_out);
            aVar.remove(connectionDetailsScreen.mapScreen);
            aVar.commitAllowingStateLoss();
            ViewGroup viewGroup = connectionDetailsScreen.detailContainer;
            if (viewGroup != null) {
                // The container must be visible before its fade-in starts, or
                // the animation has nothing to show.
                viewGroup.setVisibility(View.VISIBLE);
                Animation loadAnimation = AnimationUtils.loadAnimation(connectionDetailsScreen.getContext(), R.anim.haf_fade_in);
                loadAnimation.setAnimationListener(connectionDetailsScreen.new MapHideAnimationListener());
                connectionDetailsScreen.detailContainer.startAnimation(loadAnimation);
                // The sticky container fades in only when the external content button is sticky,
                // and it gets its own listener.
                if (connectionDetailsScreen.externalContentSticky && connectionDetailsScreen.externalContentStickyContainer != null) {
                    Animation loadAnimation2 = AnimationUtils.loadAnimation(connectionDetailsScreen.getContext(), R.anim.haf_fade_in);
                    loadAnimation2.setAnimationListener(connectionDetailsScreen.new AnimationEndListener(true));
                    connectionDetailsScreen.externalContentStickyContainer.startAnimation(loadAnimation2);
                }
            }
            s.c.a.d.t.h.INSTANCE.setNavigationBannerVisibility(connectionDetailsScreen.requireActivity(), connectionDetailsScreen.allowsNavigationBar());
            // Set even when the details container is null, so the transition still counts as done.
            connectionDetailsScreen.animating = true;
        }
    }
}
