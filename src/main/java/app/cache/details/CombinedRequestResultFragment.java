/*
 * Stacks a connection search form above a result fragment supplied by the caller, placing both as
 * child fragments in one app-bar layout. The constructor wires both children's parentScreen to
 * this fragment, and onAttach links the top form back through plannerMode. onCreateView inflates
 * the layout, commits both children and sets the app-bar scroll flags. When the bottom fragment is
 * a DetailsViewModel, observeViewModel binds its refreshing and detail streams to the push
 * interval button, and onStart runs it again on every start.
 */
package app.cache.details;

import android.animation.ObjectAnimator;
import android.animation.StateListAnimator;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.material.appbar.AppBarLayout;

import app.conn.search.ConnectionRequestParams;
import app.conn.search.RequestDispatcher;
import app.display.ViewUtils;
import app.navigation.TalnolorConfig;
import app.trm.TrmRequest;
import app.ui.base.ScreenFragment;

import de.talnolor.app.MainConfig;
import de.talnolor.common.R;
import de.talnolor.trm.TrmLocationType;

import androidx.fragment.app.FragmentTransaction;

public class CombinedRequestResultFragment extends ScreenFragment {
    /**
     * Result fragment shown below the form. It may be any ScreenFragment, but only
     * DetailsViewModel instances drive the push interval button.
     */
    public ScreenFragment bottomScreen;
    public boolean compactStyle;
    /**
     * Found in onCreateView. If the layout lacks it, the refreshing observer skips it and no click
     * listener is set.
     */
    public View pushIntervalButton;
    public ConnectionRequestScreen topScreen;

    public CombinedRequestResultFragment(ScreenFragment screenFragment) {
        screenFragment.parentScreen = this;
        this.bottomScreen = screenFragment;
        this.topScreen = new ConnectionRequestScreen(MainConfig.SearchTrigger.ANY_INPUT);
        this.topScreen.parentScreen = this;
        // The overview title is set only once the fragment is attached.
        this.keepAlive = true;
        this.runWhenAttached(new ShowOverviewTitleRunnable(this));
    }

    @Override
    public TrmRequest getTooltipController() {
        ConnectionRequestParams requestParams = RequestDispatcher.INSTANCE.getParams();
        // Targets the destination of the request params that RequestDispatcher holds when this is
        // called, not when the fragment was built.
        return new TrmRequest(2, TrmLocationType.DESTINATION, requestParams.targetLocation);
    }

    public final void observeViewModel(DetailsViewModel detailsViewModel) {
        // First removes this view owner's earlier observers from the bottom screen. Both callers
        // pass that same bottom screen, so running this in onCreateView and again in onStart
        // leaves one observer per stream instead of two.
        ScreenFragment screen = this.bottomScreen;
        if (screen instanceof DetailsViewModel) {
            ((DetailsViewModel) screen).getRefreshing().removeObservers(getViewLifecycleOwner());
            ((DetailsViewModel) this.bottomScreen).getDetail().removeObservers(getViewLifecycleOwner());
        }
        detailsViewModel.dismiss();
        detailsViewModel.getRefreshing().observe(getViewLifecycleOwner(), new androidx.lifecycle.Observer() {
            @Override
            public void onChanged(Object o) {
                Boolean enabled = (Boolean) o;
                View button = CombinedRequestResultFragment.this.pushIntervalButton;
                if (button != null) {
                    // A null value counts as false, so the button stays disabled until refreshing
                    // emits true.
                    button.setEnabled(enabled != null && enabled);
                }
            }
        });
        detailsViewModel.getDetail().observe(getViewLifecycleOwner(), new androidx.lifecycle.Observer() {
            @Override
            public void onChanged(Object o) {
                Boolean visible = (Boolean) o;
                // Shows the button only for a non-null true value; null or false hides it.
                ViewUtils.setVisibleOrGoneSimple(CombinedRequestResultFragment.this.pushIntervalButton, visible != null && visible);
            }
        });
        View button = this.pushIntervalButton;
        if (button != null) {
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ScreenFragment screen = CombinedRequestResultFragment.this.bottomScreen;
                    if (screen instanceof DetailsViewModel) {
                        ((DetailsViewModel) screen).clear();
                    }
                }
            });
        }
    }

    public final void adjustAppBarScroll(View view) {
        if (view == null) {
            return;
        }
        View topScreenView = view.findViewById(R.id.uplanner_top_screen);
        AppBarLayout.LayoutParams layoutParams = (AppBarLayout.LayoutParams) topScreenView.getLayoutParams();
        // Flag 1 lets the top screen scroll away with the content unless the compact style is active
        layoutParams.setScrollFlags(compactStyle ? layoutParams.getScrollFlags() & ~1 : layoutParams.getScrollFlags() | 1);
        topScreenView.setLayoutParams(layoutParams);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ConnectionRequestScreen topScreen = this.topScreen;
        // The back link is set at attach time, and SetPendingRunnable is queued on the top form to
        // run when that form is attached.
        topScreen.plannerMode = this;
        topScreen.runWhenAttached(new SetPendingRunnable(topScreen, this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        View view = inflater.inflate(de.talnolor.android.R.layout.haf_screen_combined_request_result, viewGroup, false);
        if (TalnolorConfig.getInstance().getBoolean("REQUEST_COMPACT_STYLE", false)) {
            LinearLayout appBarLayout = (AppBarLayout) view.findViewById(de.talnolor.android.R.id.uplanner_appbarlayout);
            if (appBarLayout != null) {
                StateListAnimator animator = new StateListAnimator();
                // An empty state set matches every state, so this single entry holds the app bar's
                // elevation at 0 in any state and removes its shadow in compact style.
                animator.addState(new int[0], ObjectAnimator.ofFloat(appBarLayout, "elevation", new float[]{0.0f}));
                appBarLayout.setStateListAnimator(animator);
            }
        }
        // Must be looked up before observeViewModel below, which reads this field when setting the
        // click listener.
        this.pushIntervalButton = view.findViewById(R.id.button_push_interval_setup_combined);
        ScreenFragment screen = this.bottomScreen;
        if (screen instanceof DetailsViewModel) {
            this.observeViewModel((DetailsViewModel) screen);
        }
        androidx.fragment.app.FragmentManager childFragmentManager = this.getChildFragmentManager();
        FragmentTransaction transaction = childFragmentManager.beginTransaction();
        // Reordering lets the fragment manager optimise the two replace operations that are
        // committed together.
        transaction.setReorderingAllowed(true);
        transaction.replace(R.id.uplanner_top_screen, this.topScreen);
        if (this.bottomScreen != null) {
            if (TalnolorConfig.getInstance().getConnectionGroupMode() != 3) {
                view.findViewById(R.id.uplanner_bottom_screen).setElevation(0.0f);
            }
            transaction.replace(R.id.uplanner_bottom_screen, this.bottomScreen);
        }
        // commit schedules the transaction, so the children are added after onCreateView returns.
        transaction.commit();
        // The scroll flags are applied to the freshly inflated view, because getView is still null
        // while onCreateView runs.
        this.adjustAppBarScroll(view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        ScreenFragment screen = this.bottomScreen;
        if (screen instanceof DetailsViewModel) {
            // Re-binds on every start; the removal at the top of observeViewModel keeps the
            // observers from stacking up.
            this.observeViewModel((DetailsViewModel) screen);
        }
    }

}
