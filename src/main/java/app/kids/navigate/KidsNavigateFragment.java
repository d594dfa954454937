/*
 * Shows the chosen connection, read from the search components' view model holder, as a pager of
 * step pages. Above it is a strip of step icons built from the same adapter, so strip child i and
 * page i describe the same step. The pager position is shared state: PageListener records it in
 * pagerState and highlights the matching icon. The strip's click listeners and the selection
 * handler pass positions as string keys, which getSelectionListener turns back into pager moves. A
 * time-tick receiver is registered only between onResume and onPause and posts its work onto the
 * pager.
 */
package app.kids.navigate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

import app.connection.navigate.items.AlternativesItem;
import app.connection.navigate.items.KidsNavigationViewModel;
import app.connection.navigate.items.LocationItem;
import app.connection.navigate.items.TransferItem;
import app.connection.search.SearchComponents;
import app.connection.search.SearchPresenter;
import app.connection.sections.OverviewItemBuilder;
import app.connection.selection.ItemSelectionHandler;
import app.data.push.Connection;
import app.nav.container.NavigationProvider;
import app.ui.base.ScreenFragment;

import de.talnolor.android.R;

/**
 * The kids' step-by-step navigation of the chosen connection: one page per step (walk to the
 * station, get on, ride and get off, walk to the destination) in a pager, with a strip of the
 * steps' icons above it to jump to a step. The texts that depend on the time are worked out again
 * every minute.
 */
public class KidsNavigateFragment extends ScreenFragment implements KidsNavigateHost {

    /** The pager's position, kept while the view is recreated. */
    public static final class PagerState {
        /**
         * Kept in the fragment, not in the view, so it survives a rebuilt view and is passed back
         * to setCurrentItem in onCreateView. It starts at 0, the first step.
         */
        public int position;
    }

    /** Refreshes the pages every minute while the screen is shown. */
    public final class DetachOwner extends BroadcastReceiver {
        public final KidsNavigateFragment fragment = KidsNavigateFragment.this;

        @Override
        public void onReceive(Context context, Intent intent) {
            // Before the first view exists, pager is null and the tick is ignored. Posting runs
            // the work on the pager's UI thread queue rather than inside the broadcast callback.
            if (pager != null) {
                pager.post(new DetachCheckRunnable(this));
            }
        }
    }

    /** Builds the click listeners of the route strip's steps. */
    public final class ClickOwner {
        public final KidsNavigateFragment fragment = KidsNavigateFragment.this;

        public View.OnClickListener create(int position, KidsNavigationViewModel viewModel) {
            // The key is the step's position as text: step 2 gets "2", which getSelectionListener
            // parses back to move the pager to page 2.
            String key = String.valueOf(position);
            // Walks only lead to a place; rides open their step with the stops passed.
            if (viewModel instanceof TransferItem || viewModel instanceof LocationItem) {
                return new LocationClickListener(this, key, viewModel);
            }
            return new RouteClickListener(this, key, viewModel);
        }
    }

    /** Follows the pager: keeps its position and marks the current step in the route strip. */
    public final class PageListener implements ViewPager.OnPageChangeListener {
        public final KidsNavigateFragment fragment = KidsNavigateFragment.this;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            pagerState.position = position;
            if (routeView != null) {
                // Matching by index relies on fillRoute adding one icon per page, in page order.
                // With four steps and position 1, only child 1 ends up selected.
                for (int i = 0; i < routeView.getChildCount(); i++) {
                    routeView.getChildAt(i).setSelected(i == position);
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    /** Opens a ride's step with the stops passed. */
    public final class RouteController {
        public void open(KidsNavigationViewModel viewModel) {
            viewModel.select();
        }
    }

    public final SearchComponents components;
    public final SearchPresenter presenter;
    public final PagerState pagerState = new PagerState();
    public final RouteController routeController = new RouteController();
    public final DetachOwner refreshReceiver = new DetachOwner();
    public NavigationProvider navigation;
    public ViewPager pager;
    public LinearLayout routeView;
    public KidsNavigatePagerAdapter pagerAdapter;
    public ViewPager.OnPageChangeListener pageListener;

    public KidsNavigateFragment(SearchComponents components, SearchPresenter presenter) {
        this.components = components;
        this.presenter = presenter;
        this.keepAlive = true;
        // Each tap of the map action builds a fresh MapShowRunnable from this fragment, its
        // components and its presenter.
        createMenuAction(R.string.haf_show_map, R.drawable.haf_action_map, 0, new Runnable() {
            @Override
            public void run() {
                new MapShowRunnable(KidsNavigateFragment.this, KidsNavigateFragment.this.components, KidsNavigateFragment.this.presenter).run();
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The hosting activity must implement NavigationProvider, otherwise this cast throws
        // ClassCastException during attach.
        navigation = (NavigationProvider) requireActivity();
        setTitle(context.getString(R.string.haf_kids_navigate_title));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.haf_screen_kids_navigate, container, false);
        pager = view.findViewById(R.id.kids_navigate_pager);
        routeView = view.findViewById(R.id.kids_navigate_route);
        Connection connection = components.getViewModelHolder().selectedConnection.getValue();
        // Without a selected connection nothing is attached: the pager has no adapter, the strip
        // stays empty and pageListener stays null.
        if (connection != null) {
            pagerAdapter = new KidsNavigatePagerAdapter(getViewLifecycleOwner(), new OverviewItemBuilder(requireContext(), connection));
            pagerAdapter.setListener(this);
            pager.setAdapter(pagerAdapter);
            fillRoute(pagerAdapter);
            pageListener = new PageListener();
            pager.addOnPageChangeListener(pageListener);
            // Restores the kept step without a smooth scroll. The listener is added just before
            // this, so it follows the move from here on.
            pager.setCurrentItem(pagerState.position, false);
            pager.post(new PageChangeRunner((PageListener) pageListener));
        }
        return view;
    }

    private void fillRoute(KidsNavigatePagerAdapter adapter) {
        ClickOwner clickOwner = new ClickOwner();
        // Clearing first makes the strip hold exactly one icon per adapter page, which the index
        // matching in PageListener depends on.
        routeView.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            KidsNavigationViewModel viewModel = adapter.prepareViewModel(i);
            ImageView step = (ImageView) LayoutInflater.from(getContext()).inflate(R.layout.haf_view_kids_navigate_route_step, routeView, false);
            step.setImageDrawable(viewModel.headerIcon);
            step.setContentDescription(viewModel.instructionText + " " + viewModel.stationName);
            step.setOnClickListener(clickOwner.create(i, viewModel));
            routeView.addView(step);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause must stay paired: unregisterReceiver
        // throws IllegalArgumentException for a receiver that is not registered.
        requireContext().registerReceiver(refreshReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
    }

    @Override
    public void onPause() {
        super.onPause();
        requireContext().unregisterReceiver(refreshReceiver);
    }

    /** Moves the pager to the step whose key (its position) was picked. */
    public ItemSelectionHandler getSelectionListener() {
        // Returns null until a view has been created, so callers must cope with null. A key that
        // is not a number makes parseInt throw NumberFormatException.
        if (pager == null) {
            return null;
        }
        return new ItemSelectionHandler() {
            @Override
            public void onItemSelected(String key) {
                pager.setCurrentItem(Integer.parseInt(key));
            }
        };
    }

    @Override
    public KidsNavigateFragment getOwner() {
        return this;
    }

    /** Lists the other departures of the step's line that would do as well. */
    @Override
    public void onSelected(KidsNavigationViewModel viewModel) {
        // Only steps that offer alternatives open the dialog, and only when their journey has
        // frequency data; any other step is ignored.
        if (!(viewModel instanceof AlternativesItem)) {
            return;
        }
        AlternativesItem item = (AlternativesItem) viewModel;
        if (item.journey.getFrequency() == null) {
            return;
        }
        List alternatives = item.journey.getFrequency().getLegs();
        RecyclerView list = new RecyclerView(requireContext());
        list.setLayoutManager(new LinearLayoutManager(requireContext()));
        list.setAdapter(new AlternativeJourneyAdapter(alternatives));
        // The null positive listener still closes the dialog on OK, because AlertDialog buttons
        // dismiss it by default.
        new AlertDialog.Builder(requireContext())
                .setTitle(R.string.haf_frequency_alternatives_title)
                .setView(list)
                .setPositiveButton(R.string.haf_ok, null)
                .show();
    }
}
