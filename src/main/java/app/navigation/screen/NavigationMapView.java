/*
 * Map content for the navigation screen: a pager of section cards over a default map, plus one
 * button that starts, stops or resumes navigation. The navigation manager, its status listener and
 * the result host are set from outside by NavigationCallback, and bind supplies the fragment
 * manager and map view model; updateAdapter builds nothing until the fragment manager is there.
 * Manager events reach StatusListener, which refreshes the button, reloads the cards and moves the
 * pager to the current section. Page selections reach PageChangeListener, which zooms the map to
 * the selected card and, in live map mode, pauses a running navigation unless the move came from
 * scrollToCurrentStep, which the swiping flag marks.
 */
package app.navigation.screen;

import android.content.Context;
import android.content.res.Resources;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.conn.search.ConnectionRequestParams;
import app.data.push.Connection;
import app.data.push.Section;
import app.talnolor.util.AboDatabase;
import app.navigate.card.NavigateCardList;
import app.navigate.card.NavigationProgress;
import app.navigate.card.SectionCardModel;
import app.navigation.ActivityResultHost;
import app.navigation.TalnolorConfig;
import b.a.navigation.manager.NavigationEvent;
import b.a.navigation.manager.NavigationListener;
import b.a.navigation.manager.NavigationManager;
import b.a.navigation.manager.NavigationPausedNotifier;
import app.navigation2.NavigationAlarmManager;
import de.talnolor.android.R;
import de.talnolor.data.GeoPoint;
import de.talnolor.map.viewmodel.MapViewModel;
import de.talnolor.maps.component.ZoomPositionBuilder;
import de.talnolor.maps.view.BasicMapContent;
import de.talnolor.maps.view.DefaultMapContent;
import de.talnolor.tracking.Webbug;
import de.talnolor.ui.view.CirclePageIndicator;
import de.talnolor.utils.AppUtils;

import java.util.ArrayList;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.LifecycleOwner;

public class NavigationMapView extends BasicMapContent {

    public ViewPager viewPager;
    /**
     * Created on the first updateAdapter that has a fragment manager and kept across adapter
     * rebuilds, so the pager is given only one page listener.
     */
    public PageChangeListener pageListener;
    public Button resumeButton;

    /**
     * Replaced on every updateAdapter call that has a fragment manager; null until bind has
     * supplied one.
     */
    public NavigationPagerAdapter adapter;

    public MapViewModel viewModel;
    /**
     * Set by NavigationCallback on its first call; while null the resume button stays hidden and
     * findCurrentPageIndex returns 0.
     */
    public NavigationManager navigationState;
    public StatusListener stateListener;
    /**
     * The connection whose cards are shown; section holds the request params taken from the
     * manager and is cleared by setConnection.
     */
    public Connection connection;
    public ConnectionRequestParams section;

    public FragmentManager fragmentManager;

    /**
     * True only in navigation mode 2, and after setConnection only while the manager is also
     * navigating; it gates automatic scrolling and pausing on a page change.
     */
    public boolean liveMap = TalnolorConfig.instance.getNavigationMode() == 2;
    public boolean hideStartStopButton;

    /**
     * Passed to updateConnection when the button starts navigation.
     */
    public ActivityResultHost navigationInfo;
    /**
     * Takes the place of the layout's stub; it stays null if the stub is missing, and
     * getContentView then returns null.
     */
    public BasicMapContent defaultContent;

    public NavigationMapView(Context context) {
        super(context);
        LayoutInflater.from(this.getContext()).inflate(R.layout.haf_view_navigate_map_content, this, true);

        // The stub is swapped for a DefaultMapContent at the same child index and with the stub's
        // layout params, so the new view sits exactly where the stub was.
        ViewStub stub = findViewById(de.talnolor.common.R.id.stub_navigation_default_content);
        if (stub != null) {
            defaultContent = new DefaultMapContent(this.getContext());
            Resources resources = this.getContext().getResources();
            int paddingLeftAdditional = resources.getDimensionPixelSize(de.talnolor.common.R.dimen.haf_navigate_default_map_content_padding_left_additional);
            int paddingTopAdditional = resources.getDimensionPixelSize(de.talnolor.common.R.dimen.haf_navigate_default_map_content_padding_top_additional);
            int paddingRightAdditional = resources.getDimensionPixelSize(de.talnolor.common.R.dimen.haf_navigate_default_map_content_padding_right_additional);
            int collapsedCardHeight = resources.getDimensionPixelSize(de.talnolor.common.R.dimen.haf_navigate_card_collapsed_height_default);
            // The bottom padding also clears the collapsed card and the page indicator; for
            // example 8, 100 and 12 px add 120 px below the map content.
            int bottomPaddingAdditional = resources.getDimensionPixelSize(de.talnolor.common.R.dimen.haf_navigate_default_map_content_padding_bottom_additional)
                    + collapsedCardHeight
                    + resources.getDimensionPixelSize(de.talnolor.common.R.dimen.haf_navigate_card_indicator_height);

            defaultContent.setPadding(
                    defaultContent.getPaddingLeft() + paddingLeftAdditional,
                    defaultContent.getPaddingTop() + paddingTopAdditional,
                    defaultContent.getPaddingRight() + paddingRightAdditional,
                    defaultContent.getPaddingBottom() + bottomPaddingAdditional
            );

            ViewGroup parent = (ViewGroup) stub.getParent();
            int index = parent.indexOfChild(stub);
            parent.removeView(stub);
            parent.addView(defaultContent, index, stub.getLayoutParams());
        }

        resumeButton = findViewById(de.talnolor.common.R.id.button_nav_resume);
        viewPager = findViewById(de.talnolor.common.R.id.navigation_swipe);
    }

    @Override
    public RelativeLayout getContentView() {
        return defaultContent;
    }

    @Override
    public void onAttach() {
        updateResumeButton();
        // The adapter rebuild is posted to the view's message queue rather than run during attach.
        post(this::updateAdapter);
    }

    @Override
    public void onDetach() {
        // Once the content is detached, a posted task resumes the navigation if it is paused.
        post(new NavigationResumeTask(this));
    }

    @Override
    public void bind(LifecycleOwner lifecycleOwner, FragmentManager fragmentManager, MapViewModel viewModel) {
        if (this.defaultContent != null) {
            this.defaultContent.bind(lifecycleOwner, fragmentManager, viewModel);
        }

        this.fragmentManager = fragmentManager;
        this.viewModel = viewModel;

        // updateAdapter needs the fragment manager stored just above; before bind it does nothing.
        updateAdapter();
    }

    /**
     * Returns 0 when there is no ready manager. Otherwise it returns the first card whose
     * inclusive start and end range holds the manager's section index, or -1 if no card does or
     * there are no cards. For example, cards spanning 0-0, 1-2 and 3-4 with section index 2 give
     * 1.
     */
    public final int findCurrentPageIndex() {
        NavigationManager navigationState = this.navigationState;
        if (navigationState != null && navigationState.isReady()) {
            NavigationPagerAdapter adapter = this.adapter;
            // The manager must be a NavigationAlarmManager; any other type makes this cast throw
            // ClassCastException.
            NavigationAlarmManager navAlarmManager = (NavigationAlarmManager) navigationState;
            int index = navAlarmManager.sectionIndex;
            NavigateCardList pages = adapter.pages;
            if (pages != null) {
                int size = pages.cards.size();
                for (int i = 0; i < size; i++) {
                    SectionCardModel card = pages.cards.get(i);
                    int start = card.getStartIndex();
                    int end = card.getEndIndex();
                    boolean flag = start <= index && end >= index;
                    if (flag) {
                        return i;
                    }
                }
            }
            return -1;
        }
        return 0;
    }

    public final void scrollToCurrentStep() {
        // The pager follows progress only in live map mode, with an adapter, and while the manager
        // is not paused.
        if (liveMap && adapter != null) {
            NavigationManager navigationState = this.navigationState;
            if (navigationState != null && !navigationState.paused) {
                int i = findCurrentPageIndex();
                if (i != viewPager.getCurrentItem()) {
                    // Setting swiping first makes onPageSelected treat this as a programmatic
                    // move, so it does not pause navigation; onPageSelected clears the flag again.
                    pageListener.swiping = true;
                    viewPager.setCurrentItem(i);
                }
            }
        }
    }

    public void setConnection(Connection connection) {
        // The connection must be non-null, because equals is called on it.
        boolean changedConnection = !connection.equals(this.connection);
        this.connection = connection;
        // The old request params belong to the previous connection; StatusListener sets them again
        // from the manager on its reload event.
        this.section = null;

        liveMap = TalnolorConfig.instance.getNavigationMode() == 2;

        NavigationManager state;
        // Live map mode stays on only in mode 2 while the manager is navigating; for example, mode
        // 2 with a manager that has not started leaves liveMap false.
        if (liveMap && ((state = navigationState) != null && state.navigating)) {
            liveMap = true;
        } else {
            liveMap = false;
        }

        if (adapter != null) {
            adapter.setConnection(connection);
            // Only a different connection sends the pager back to the first card; setting the same
            // one again keeps the current page.
            if (changedConnection && adapter.getCount() > 0) {
                viewPager.setCurrentItem(0, true);
            }
        }
    }

    public final void updateAdapter() {
        FragmentManager fragmentManager = this.fragmentManager;
        if (fragmentManager != null) {
            // A fresh adapter is made on each call, so its live data follows whatever manager is
            // current at that moment.
            this.adapter = new NavigationPagerAdapter(fragmentManager, this.getContext(), navigationState, viewModel);
            viewPager.setAdapter(adapter);

            if (pageListener == null) {
                pageListener = new PageChangeListener();
                viewPager.addOnPageChangeListener(pageListener);
            }

            CirclePageIndicator indicator = findViewById(de.talnolor.common.R.id.navigation_page_indicator);
            // The indicator is bound again to the rebuilt pager and keeps the current item.
            indicator.setViewPager(viewPager, viewPager.getCurrentItem());

            if (connection != null) {
                adapter.setConnection(connection);
            }
            scrollToCurrentStep();
        }
    }

    public final void zoomToPage(int i) {
        // The view model's input target is cleared before every zoom.
        AboDatabase.postValueOnUiThread(viewModel.inputTarget, null);
        ZoomPositionBuilder pos;
        // Page 0 and a card with a negative section index show the departure stop at fixed zoom
        // 16. Any other page fits the card's section: all of its route points if it has a route,
        // otherwise its departure and arrival stops. Without a connection nothing is zoomed.
        NavigateCardList pages = adapter.pages;

        // page 0 shows the whole connection
        int j = -1;
        // With no card list, every page is treated like page 0.
        if (pages != null && i != 0) {
            j = pages.cards.get(i).sectionIndex;
        }
        if (j < 0) {
            if (connection != null) {
                pos = new ZoomPositionBuilder()
                        .setIsAnimated(true)
                        .setBearing(0.0F)
                        .setTilt(0.0F)
                        .setZoom(16.0F)
                        .setBounds(connection.getDepartureStop().getLocation().getPoint())
                        ;

                viewModel.applyZoom(pos);
            }
        } else {
            if (connection != null) {
                Section section = connection.getSection(j);
                ArrayList<GeoPoint> points = new ArrayList<>();
                if (section.getRoute() != null) {
                    points.addAll(section.getRoute().getPoints());
                } else {
                    points.add(section.getDepartureStop().getLocation().getPoint());
                    points.add(section.getArrivalStop().getLocation().getPoint());
                }
                // The zoom is left null here, so only the bounds of the section's points are set.
                pos = new ZoomPositionBuilder()
                        .setIsAnimated(true)
                        .setBearing(0.0F)
                        .setTilt(0.0F)
                        .setZoom(null)
                        .setBounds(points.toArray(new GeoPoint[0]))
                        ;

                viewModel.applyZoom(pos);
            }
        }
    }

    public final void updateResumeButton() {
        // The button shows stop while navigating, resume when started but not navigating, and
        // start when not yet started. It is hidden when there is no manager or when the screen
        // asked to hide it.
        if (navigationState != null && !hideStartStopButton) {
            resumeButton.setVisibility(View.VISIBLE);
            // Click paths disable the button before acting, and it is enabled again here on the
            // next state update.
            resumeButton.setEnabled(true);

            NavigationManager state = navigationState;
            if (state.started) {
                if (state.navigating) {
                    resumeButton.setText(de.talnolor.common.R.string.haf_navigate_stop);
                    resumeButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.haf_ic_navigate_stop, 0, 0, 0);
                } else {
                    resumeButton.setText(de.talnolor.common.R.string.haf_navigate_resume);
                    resumeButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.haf_ic_navigate_continue, 0, 0, 0);
                }
            } else {
                resumeButton.setText(de.talnolor.common.R.string.haf_navigate_start);
                resumeButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.haf_ic_navigate_start, 0, 0, 0);
            }
        } else {
            resumeButton.setVisibility(View.GONE);
        }
    }

    public static void disableResumeButton(NavigationMapView contentView) {
        // A disabled button gets no further taps until updateResumeButton enables it again.
        contentView.resumeButton.setEnabled(false);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is tied to window attachment; it pairs with the removal on detach.
        if (viewModel != null && stateListener != null) {
            // Adding the listener on attach pairs with removing it on detach. viewModel is set
            // only by bind, so nothing is added before bind.
            NavigationManager navigation = stateListener.navigation;
            navigation.addListener(stateListener);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (stateListener != null) {
            NavigationManager navigation = stateListener.navigation;
            navigation.removeListener(stateListener);
        }
    }

    @Override
    public void setHasLiveMapButtons(boolean hasLiveMapButtons) {
        super.setHasLiveMapButtons(hasLiveMapButtons);
        // The flag is passed on to the default content as well.
        defaultContent.setHasLiveMapButtons(hasLiveMapButtons);
    }

    @Override
    public int getBottomOffset() {
        // No bottom offset is reported; room for the cards is made through padding on the default
        // content and the screen's map padding.
        return 0;
    }

    /**
     * Keeps this view in step with the manager it was created for. onAttachedToWindow and
     * onDetachedFromWindow add and remove this listener on that manager.
     */
    public class StatusListener implements NavigationListener {

        public final NavigationManager navigation;

        public StatusListener(NavigationManager navigation) {
            this.navigation = navigation;
        }

        @Override
        public void onProgressChanged(int sectionIndex, int stopIndex) {
            // Each progress change moves the pager to the card holding the new section, within the
            // limits of scrollToCurrentStep.
            scrollToCurrentStep();
        }

        /**
         * Every event refreshes the button and returns true. Ordinal 18 also reloads the
         * connection and request params from the manager and rebuilds the cards; it then falls
         * through, as ordinal 19 does, to scroll to the current step.
         */
        @Override
        public boolean onNavigationEvent(NavigationEvent event) {
            // the cases fall through on purpose
            switch (event.ordinal()) {
                // Started after the connection was set, which left live map mode off.
                case 0: {
                    liveMap = TalnolorConfig.instance.getNavigationMode() == 2;
                    updateResumeButton();
                    return true;
                }
                case 18: {
                    connection = navigation.connection;
                    section = navigation.requestParams;
                    if (adapter != null) {
                        adapter.setConnection(connection);
                    }
                }
                case 19: {
                    scrollToCurrentStep();
                }
                default: {
                    updateResumeButton();
                    return true;
                }
            }
        }
    }

    /**
     * Acts on the manager's state in this order: a paused navigation resumes, a started one asks
     * before stopping, and otherwise navigation starts on the shown connection if that connection
     * is not in the past.
     */
    public class ResumeButtonClickListener implements OnClickListener {

        public final NavigationManager navigation;

        ResumeButtonClickListener(NavigationManager navigation) {
            this.navigation = navigation;
        }

        @Override
        public void onClick(View v) {
            NavigationManager manager = navigation;
            if (manager.paused) {
                Webbug.trackEvent("navigation-resumed");
                // The map zooms to the card being shown before navigation resumes; the pager then
                // moves to the current step.
                zoomToPage(viewPager.getCurrentItem());
                disableResumeButton(NavigationMapView.this);
                manager.resume();
                scrollToCurrentStep();
            } else if (manager.started) {
                // Navigation stops only from the callback's onStop, with true passed to stop;
                // onStart does nothing.
                s.c.a.d.t.h.INSTANCE.showStopDialog(NavigationMapView.this.getContext(), false, new app.navigation2.NavigationCallback() {

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onStop() {
                        Webbug.trackEvent("navigation-stopped");
                        disableResumeButton(NavigationMapView.this);
                        navigation.stop(true);
                    }
                });
            } else if (connection != null && !AboDatabase.isInPast(connection)) {
                // Starting hands the connection, its request params and the result host to the
                // manager.
                Webbug.trackEvent("navigation-started");
                disableResumeButton(NavigationMapView.this);
                manager.updateConnection(connection, section, navigationInfo);
            }
        }
    }

    public class PageChangeListener implements ViewPager.OnPageChangeListener {

        /**
         * The previous ViewPager scroll state: 0 idle, 1 dragging, 2 settling.
         */
        public int lastState;
        public boolean swiping;
        /**
         * Set when a drag turns into settling and cleared when the pager goes idle, so only
         * selections that come from the user's drag are tracked as swipes.
         */
        public boolean userSwipe = false;

        PageChangeListener() {
            swiping = false;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (lastState == 1 && state == 2) {
                userSwipe = true;
            } else if (lastState == 2 && state == 0) {
                userSwipe = false;
            }
            lastState = state;
        }

        @Override
        public void onPageSelected(int position) {
            // Programmatic moves, marked by swiping, and modes other than live map never pause
            // navigation.
            if (!swiping && liveMap) {
                NavigationManager manager = navigationState;

                if (manager != null) {
                    // pauses the running navigation
                    synchronized (manager) {
                        // The manager is locked while its flags change; its listener list is
                        // locked on its own while the listeners are notified.
                        if (manager.navigating) {
                            manager.pauseRequested = false;
                            NavigationAlarmManager mgr = (NavigationAlarmManager) manager;

                            // The section and trip-start receivers are unregistered and the guard
                            // is reset before the manager is marked paused.
                            mgr.unregisterSectionReceiver();
                            mgr.activeGuard.reset();
                            mgr.unregisterTripStartReceiver();

                            manager.pauseRequested = true;
                            if (!manager.pauseRequested) {
                                manager.stop(false);
                                throw new NavigationManager.NavigationException("super.onPauseNavigation() wurde" +
                                        " nicht aufgerufen!");
                            } else {
                                // Once paused, scrollToCurrentStep stops following progress until
                                // the navigation is resumed.
                                manager.paused = true;
                                manager.navigating = false;

                                synchronized (manager.listeners) {
                                    for (NavigationListener listener: manager.listeners) {
                                        // Each listener is told of the pause on the UI thread
                                        // through its own NavigationPausedNotifier.
                                        AppUtils.runOnUiThread(new NavigationPausedNotifier(listener));
                                    }
                                }
                            }

                        }
                    }
                }
            }

            if (userSwipe) {
                Webbug.trackEvent("navigation-card-swiped");
            }

            // Every selection zooms the map, whatever caused it.
            zoomToPage(position);
            // Cleared so the next selection counts as made by the user unless scrollToCurrentStep
            // sets the flag again.
            swiping = false;
        }

    }

    /**
     * Serves one fragment per card of the current connection. All cards share one
     * NavigationLiveData tied to the manager that was current when the adapter was made.
     */
    public static class NavigationPagerAdapter extends androidx.fragment.app.FragmentStatePagerAdapter {

        public final Context context;
        public final NavigationLiveData liveData;
        public final MapViewModel mapViewModel;

        public NavigateCardList pages;

        public NavigationPagerAdapter(FragmentManager fragmentManager, Context context, NavigationManager navigationState, MapViewModel mapViewModel) {
            super(fragmentManager);
            liveData = new NavigationLiveData(navigationState);
            this.mapViewModel = mapViewModel;
            this.context = context;
        }

        public void setConnection(Connection connection) {
            // A new card list is built for each connection; getCount stays 0 until the first call.
            pages = new NavigateCardList(context, connection, liveData);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            NavigateCardList pages = this.pages;
            return pages == null ? 0 : pages.cards.size();
        }

        /** The card's fragment: the start card, a journey's card or a walk's (any other leg's) card. */
        @Override
        public androidx.fragment.app.Fragment getItem(int position) {
            // Any card that is neither a start card nor a journey navigation card must be a
            // JourneyCard, or this cast throws.
            SectionCardModel card = pages.cards.get(position);
            if (card instanceof app.navigate.card.StartCard) {
                return new app.navigate.card.StartCardFragment((app.navigate.card.StartCard) card);
            }
            if (card instanceof app.navigate.card.JourneyNavigationCard) {
                return new app.navigate.card.JourneyCardView((app.navigate.card.JourneyNavigationCard) card);
            }
            return new app.navigate.card.WalkCardFragment((app.navigate.card.JourneyCard) card, mapViewModel);
        }

        @Override
        public int getItemPosition(Object objNullable) {
            // POSITION_NONE makes the pager recreate every page after notifyDataSetChanged, so a
            // new connection's cards replace the old fragments.
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public Parcelable saveState() {
            // No state is saved, so pages are not restored from earlier state.
            return null;
        }

    }

    /**
     * Publishes a NavigationProgress snapshot of the ready flag, section index and retry count
     * read from the manager; a null manager gives false, 0 and 0.
     */
    public static class NavigationLiveData extends MutableLiveData<NavigationProgress> {
        public final NavigationListener observer;
        public final NavigationManager navigation;

        NavigationLiveData(NavigationManager navigation) {
            this.navigation = navigation;
            this.observer = new NavigationRefreshListener(this);
            // An initial value is set at construction, so observers have one before any event
            // arrives.
            updateState();
        }

        @Override
        public void onActive() {
            if (navigation != null) {
                // Listens to the manager only between onActive and onInactive, and refreshes in case the state
                // changed while not listening.
                navigation.addListener(observer);
            }
            // The state is refreshed even when there is no manager.
            updateState();
        }

        @Override
        public void onInactive() {
            if (navigation != null) {
                navigation.removeListener(observer);
            }
        }

        public final void updateState() {
            NavigationManager navigation = this.navigation;
            NavigationProgress progress;

            if (navigation == null) {
                progress = new NavigationProgress(false, 0, 0);
            } else {
                // Like findCurrentPageIndex, this requires the manager to be a
                // NavigationAlarmManager.
                NavigationAlarmManager mgr = ((NavigationAlarmManager)navigation);
                progress = new NavigationProgress(
                        navigation.isReady(), mgr.sectionIndex, mgr.retryCount);
            }
            setValue(progress);
        }
    }
}
