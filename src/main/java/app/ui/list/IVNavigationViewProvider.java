/*
 * Provides the views for one leg section of a connection: one row per path segment, each row's
 * perl chained into the shared PerlProgressManager, or a loading placeholder until the leg's
 * segments arrive. createStopViews is a small state machine over START, LOADING and NAVIGATED that
 * callers may invoke repeatedly. It rebuilds only when data has become available or the row count
 * no longer matches the segment count. Clicking a segment row zooms the map to that segment:
 * directly on tablets, or by opening a map screen on phones.
 */
package app.ui.list;

import app.talnolor.util.AboDatabase;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.ComponentActivity;

import app.data.push.Connection;
import app.data.push.Leg;
import app.data.push.PathSegment;
import app.display.PerlProgressManager;
import app.display.ProductLine;
import app.display.ViewUtils;
import app.map.focus.FocusState;
import app.navigation.MapControl;
import app.navigation.ViewNavigator;

import de.talnolor.android.R;
import de.talnolor.app.MainConfig;
import de.talnolor.data.GeoPoint;
import de.talnolor.map.screen.MapScreen;
import de.talnolor.map.viewmodel.MapViewModel;
import de.talnolor.maps.component.ZoomPositionBuilder;
import de.talnolor.ui.view.IVNavigationLineView;
import de.talnolor.ui.view.LoadingLineView;
import de.talnolor.ui.view.ProductLineView;
import de.talnolor.ui.view.perl.PerlView;
import de.talnolor.utils.AppUtils;
import de.talnolor.utils.GeoUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class IVNavigationViewProvider extends ConnectionSectionView {

    /**
     * START means nothing has been built yet. LOADING means a placeholder row with its own perl is
     * shown. NAVIGATED means the segment rows are shown, which may be none.
     */
    private static final int STATE_START = 1;
    private static final int STATE_LOADING = 2;
    private static final int STATE_NAVIGATED = 3;

    public final MapControl mapControl;
    public final ViewNavigator screenLauncher;
    public final ComponentActivity activity;
    /**
     * Perl of the loading placeholder, kept so it can be taken out of the callback's view chain
     * once real rows replace it or loading ends with nothing.
     */
    public PerlView perlView2;
    public int state = STATE_START;
    /**
     * Only read in this class; once true, createStopViews leaves the current views untouched.
     */
    public boolean complete;

    public IVNavigationViewProvider(ComponentActivity activity, MapControl mapControl,
            ViewNavigator screenLauncher,
            Connection connection, int sectionIndex,
            PerlProgressManager callback,
            ProductLineView.PartialSearchListener partialSearchListener) {
        super(activity, connection, sectionIndex, callback, partialSearchListener);
        this.mapControl = mapControl;
        this.screenLauncher = screenLauncher;
        this.activity = activity;

        // Fails fast so the casts of section to Leg in createStopViews hold.
        if (!(connection.getSection(sectionIndex) instanceof Leg)) {
            throw new IllegalArgumentException("IVNavigationViewProvider requires IVConSection!");
        }
    }

    @Override
    public List<View> getStopViews(ViewGroup viewGroup) {
        // Builds or refreshes the rows on each request, so the returned list reflects the leg's
        // current load state.
        createStopViews();
        return views;
    }

    @Override
    public List<View> getExtraViews(ViewGroup viewGroup) {
        // A leg offers no views beyond its segment rows.
        return new ArrayList<>();
    }

    @Override
    public void createStopViews() {
        // The list is created on the first call and reused on later calls.
        if (views == null) {
            views = new ArrayList<>();
        }

        final Leg leg = (Leg) section;

        if (complete) {
            return;
        }

        // Once navigated, nothing is rebuilt when the leg has no segment vector or there is
        // already one row per segment, e.g. 4 segments and 4 views. If the counts differ, as when
        // the failed-load branch left zero rows and segments arrived afterwards, it falls through
        // and rebuilds.
        if (state == STATE_NAVIGATED
                && (leg.getPathSegments() == null || views.size() == leg.getPathSegments().size())) {
            return;
        }

        if (leg.hasPathSegments() || leg.isLoaded()) {
            // The placeholder perl leaves the manager's chain; layoutValid is cleared only if it
            // was actually in the chain, forcing a relayout.
            if (callback.views.remove(perlView2)) {
                callback.layoutValid = false;
            }

            views.clear();

            if (leg.hasPathSegments()) {
                // Rows chain after this section's own perlView, so the line runs on from the
                // section into its segments.
                views = createNavigationElementViews(context, views, perlView, leg);
            }

            // Also set when the leg is loaded but has no segments, so later calls stop at the
            // count check above.
            state = STATE_NAVIGATED;
        } else {
            if (state == STATE_START) {
                // The first call without data shows a placeholder line with the minimum connection
                // line height, coloured and styled like the leg.
                LoadingLineView loadingLineView = new LoadingLineView(context);
                loadingLineView.setMinimumHeight(context.getResources().getDimensionPixelSize(
                        R.dimen.haf_min_conn_line_height));

                views.clear();
                views.add(loadingLineView);

                perlView2 = loadingLineView.perlView;
                perlView2.setColor(ProductLine.create(context, section).getLineColor());
                perlView2.setLineStyle(((Leg) section).getDetailStyle().getLineStyle());
                // The placeholder perl is chained right after the section's perl, so the line
                // continues through the loading row.
                callback.addViewAfter(perlView2, perlView, -1, -1);

                state = STATE_LOADING;
            } else {
                // A later call that still has no data (the load failed) drops the placeholder and
                // its perl and ends in NAVIGATED.
                if (callback.views.remove(perlView2)) {
                    callback.layoutValid = false;
                }
                views.clear();

                state = STATE_NAVIGATED;
            }
        }
    }

    /**
     * Fills the given List<View> with Line-Views and Stop-Views generated from the information
     * in the given Section.
     * <p>
     * The View will be lined up. listStart is the View the first LineView will be lined up to.
     *
     * @param listStart A View to line up the first LineView to.
     */
    private List<View> createNavigationElementViews(Context context, List<View> list, PerlView listStart,
                                                    Leg leg) {

        Vector<PathSegment> sElements = leg.getPathSegments();

        // A null segment vector adds nothing and returns the list unchanged.
        if (sElements != null) {
            IVNavigationLineView nlv;
            for (int i = 0; i < sElements.size(); i++) {
                nlv = new IVNavigationLineView(context);
                boolean addBottomDivider = context.getResources().getBoolean(
                        de.talnolor.common.R.bool.haf_dividers_enabled);
                nlv.setShowBottomDivider(addBottomDivider);
                ViewUtils.setClickableViewBackground(nlv);
                // Each row's listener keeps its segment index, which the click handler uses to
                // look up bounds and point.
                nlv.setOnClickListener(new StopClickListener(i));
                nlv.setNavigationElement(leg, sElements.get(i), "NavigationElement", ProductLine.create(context, section).getLineColor());

                list.add(nlv);
                // Each row's perl is inserted after the previous anchor and then becomes the next
                // anchor; for segments A and B the chain becomes section perl, A, B.
                callback.addViewAfter(nlv.perlView, listStart, -1, -1);

                listStart = nlv.perlView;
            }
        }

        return list;
    }

    /**
     * Click handler for one segment row; it resolves the segment by index against the current
     * section at click time.
     */
    public class StopClickListener implements View.OnClickListener {
        public final int index;

        public StopClickListener(int index) {
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            if (!(section instanceof Leg)) {
                return;
            }

            // A segment without bounds ignores the click; a missing point only skips the centring
            // step.
            GeoPoint[] bbox = GeoUtils.getNavigationElementBounds((Leg) section, index);
            if (bbox == null) {
                return;
            }
            GeoPoint stopCoordinate = GeoUtils.getNavigationElementPoint((Leg) section, index);

            // On tablets the visible map is driven directly: zoom to the segment bounds without
            // animation, then centre on the segment point if there is one.
            if (AppUtils.isTablet) {
                mapControl.zoomTo(new ZoomPositionBuilder().setIsAnimated(false).setBounds(bbox));
                if (stopCoordinate != null) {
                    mapControl.centerOn(stopCoordinate);
                }
            } else {
                // On phones a default map screen is created. Its view model gets the connection, a
                // flyout when the config flag is on, the focus point posted on the UI thread and
                // the zoom to the bounds, all before the screen is shown.
                MapScreen mapScreen = MapScreen.newInstance("default");
                MapViewModel mapViewModel = MapViewModel.forScreen(activity, mapScreen);

                FocusState focusState = mapViewModel.addConnection(connection);
                if (MainConfig.instance.getBoolean("QUICK_WALK_DIRECTIONS_CONNECTION_DETAILS", false)) {
                    mapViewModel.setConnectionFlyout(connection, section, focusState, false, false, false);
                }

                if (stopCoordinate != null) {
                    AboDatabase.postValueOnUiThread(mapViewModel.focusPoint, stopCoordinate);
                }
                mapViewModel.applyZoom(new ZoomPositionBuilder().setIsAnimated(false).setBounds(bbox));
                screenLauncher.showView(mapScreen, 7);
            }
        }
    }
}
