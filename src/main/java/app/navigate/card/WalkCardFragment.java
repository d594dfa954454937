/*
 * Fragment for a JourneyCard. bindViews fills its optional views from the model: the arrival name,
 * the following journey with product and departure time, check-in and check-out hints, a list of
 * the route's path segments, and GIS messages for the route. Tapping a path segment collapses the
 * sliding panel. When the route has fare info with points, the tap also focuses and zooms the
 * shared MapViewModel between that segment's points. onResume registers a ScrollLayoutListener
 * that may release the scroll view's height constraint after the next layout.
 */
package app.navigate.card;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.config.messages.MessageContainer;
import app.config.messages.MessageMappingParser;
import app.data.push.FareInfo;
import app.data.push.JourneyRoute;
import app.data.push.PathSegment;
import app.display.FragmentRegistry;
import app.display.ViewUtils;
import app.ui.list.ConnectionListView;
import app.ui.list.CustomListItemAdapter;
import app.ui.message.MessageClickListener;
import app.talnolor.util.AboDatabase;

import de.talnolor.common.R;
import de.talnolor.data.GeoPoint;
import de.talnolor.map.viewmodel.MapViewModel;
import de.talnolor.maps.component.ZoomPositionBuilder;
import de.talnolor.slidinguppanel.SlidingUpPanelLayout;
import de.talnolor.ui.view.CustomListView;
import de.talnolor.ui.view.IVNavigationLineView;
import de.talnolor.ui.view.ProductSignetView;
import de.talnolor.ui.view.StopTimeView;

import java.util.Vector;

public class WalkCardFragment extends NavigateCardFragment {

    /**
     * Source of every bound value, and of the route used by the stop list, the GIS messages and
     * the click handler.
     */
    public final JourneyCard journeyCard;
    /**
     * Shared with the map; stop taps post a focus point to it and apply a zoom.
     */
    public final MapViewModel mapViewModel;

    @Nullable
    public TextView locationText;

    @Nullable
    public ImageView productIcon;

    @Nullable
    public ProductSignetView productSignet;

    @Nullable
    public StopTimeView departureTime;

    @Nullable
    public View followingJourneyGroup;

    @Nullable
    public View checkoutGroup;

    @Nullable
    public ImageView checkoutIcon;

    @Nullable
    public TextView checkoutText;

    @Nullable
    public View checkinGroup;

    @Nullable
    public ImageView checkinIcon;

    @Nullable
    public TextView checkinText;

    @Nullable
    public TextView stopsHeadText;

    @Nullable
    public CustomListView stopsList;

    @Nullable
    public CustomListView gisMessageList;

    @Nullable
    public View changeDepartureView;

    public WalkCardFragment(JourneyCard journeyCard, MapViewModel mapViewModel) {
        super(journeyCard);
        this.journeyCard = journeyCard;
        this.mapViewModel = mapViewModel;
        synchronized(FragmentRegistry.getInstance()) {
        }
    }

    @Override
    public int getLayoutResId() {
        return de.talnolor.android.R.layout.haf_navigate_swipe_card_walk;
    }

    @Override
    public void bindViews(View root) {
        super.bindViews(root);

        // Each lookup may return null when the layout lacks the view, so every direct call on
        // these views below is null-checked.
        locationText = root.findViewById(R.id.text_navigate_card_location);

        productIcon = root.findViewById(de.talnolor.android.R.id.image_product_icon);
        productSignet = root.findViewById(R.id.text_product_name);
        followingJourneyGroup = root.findViewById(R.id.group_navigate_following_journey);
        departureTime = root.findViewById(R.id.text_navigate_card_departure);
        checkinGroup = root.findViewById(R.id.group_navigate_checkin);
        checkinIcon = root.findViewById(R.id.image_navigate_card_checkin);
        checkinText = root.findViewById(R.id.text_navigate_card_checkin);
        checkoutGroup = root.findViewById(R.id.group_navigate_checkout);
        checkoutIcon = root.findViewById(R.id.image_navigate_card_checkout);
        checkoutText = root.findViewById(R.id.text_navigate_card_checkout);
        stopsHeadText = root.findViewById(R.id.text_navigate_card_stops_head);
        stopsList = root.findViewById(R.id.list_navigate_card_stops);
        gisMessageList = root.findViewById(R.id.navigate_rt_gis_message_list);
        changeDepartureView = root.findViewById(R.id.text_navigate_change_departure);

        TextView startLocation = locationText;
        // The location line shows where this card's section arrives, unlike the start card, which
        // shows the departure.
        String startText = journeyCard.arrivalName;
        int[] visibilities = ViewUtils.VISIBILITY_VALUES;
        if (startLocation != null) {
            startLocation.setText(startText);
        }

        // Product, signet and departure time are filled only when a following journey exists;
        // otherwise the signet is hidden on its own in addition to the group.
        ViewUtils.setVisibleOrGoneSimple(followingJourneyGroup, journeyCard.followingJourney);
        if (journeyCard.followingJourney) {
            if (productIcon != null) {
                productIcon.setImageDrawable(journeyCard.productIcon);
            }
            if (productSignet != null) {
                productSignet.setProductAndVisibility(journeyCard.product);
            }
            if (departureTime != null) {
                departureTime.setStop(journeyCard.nextDepartureStop, true);
            }
        } else {
            ViewUtils.setVisibleOrGoneSimple(productSignet, false);
        }


        // Check-in and check-out share one pattern: the group's visibility follows the model flag,
        // and icon and text are set only when it is shown, so hidden groups keep their layout
        // defaults.
        ViewUtils.setVisibleOrGoneSimple(checkinGroup, journeyCard.checkinVisible);
        if (journeyCard.checkinVisible) {
            if (checkinIcon != null) {
                checkinIcon.setImageDrawable(journeyCard.checkinIcon);
            }
            if (checkinText != null) {
                checkinText.setText(journeyCard.checkinText);
            }
        }
        ViewUtils.setVisibleOrGoneSimple(checkoutGroup, journeyCard.checkoutVisible);
        if (journeyCard.checkoutVisible) {
            if (checkoutIcon != null) {
                checkoutIcon.setImageDrawable(journeyCard.checkoutIcon);
            }
            if (checkoutText != null) {
                checkoutText.setText(journeyCard.checkoutText);
            }
        }

        if (stopsHeadText != null) {
            CharSequence charSequence = journeyCard.context.getText(
                    (journeyCard.isWalk() ? 
                                      R.string.haf_navigate_walklist_head : 
                                      R.string.haf_navigate_drivelist_head)
            );
            stopsHeadText.setText(charSequence);
            // The heading picks the walking or driving wording by isWalk and is hidden for an
            // invalid route, the same case in which getCount returns no rows.
            stopsHeadText.setVisibility(journeyCard.getRoute().isValid() ? View.VISIBLE : View.GONE);
        }

        // The change-departure description combines the leg with departureTime's own content
        // description, read after setStop has run on that view above.
        if (journeyCard.followingJourney && changeDepartureView != null && departureTime != null) {
            CharSequence descriptionText = departureTime.getContentDescription();
            
            String content = AboDatabase.buildConnectionDescription(
                    journeyCard.context,
                    journeyCard.leg,
                                  descriptionText,
                                  true
            );
            
            changeDepartureView.setContentDescription(content);
        }

        if (stopsList != null) {
            stopsList.setAdapter(new StopListAdapter());
            stopsList.setOnItemClickListener(new StopClickListener());
        }

        if (gisMessageList != null) {
            MessageMappingParser messageMappingParser = MessageMappingParser.getInstance(getContext());
            MessageContainer container = messageMappingParser.containers.get("NavigateGis");

            // The GIS message adapter gets the route through setConnection rather than the
            // constructor, and the list is hidden when it yields no items.
            ConnectionListView<JourneyRoute> messageAdapter = new ConnectionListView<>(
                    getContext(),
                    container,
                    null
            );
            messageAdapter.setConnection(this.journeyCard.getRoute());
            gisMessageList.setAdapter(messageAdapter);
            gisMessageList.setOnItemClickListener(new MessageClickListener(getContext()));
            ViewUtils.setVisibleOrGoneSimple(gisMessageList, messageAdapter.getCount() > 0);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Nothing is registered unless the view and both scroll views exist.
        final View rootView = getView();
        if (rootView != null) {
            final View scrollView = rootView.findViewById(R.id.scroll_view_navigate);
            final View panelView = rootView.findViewById(R.id.scrollable_content_navigate);

            if (scrollView != null && panelView != null) {
                ViewTreeObserver viewTreeObserver = rootView.getViewTreeObserver();
                // A new listener is added on every resume; it removes itself after its first
                // layout pass, so each one runs at most once.
                viewTreeObserver.addOnGlobalLayoutListener(new ScrollLayoutListener(this, scrollView, panelView, rootView));
            }
        }
    }

    /**
     * Lists the route's path segments, one row per segment.
     */
    public class StopListAdapter extends CustomListItemAdapter {
        @Override
        public int getCount() {
            JourneyRoute route = journeyCard.getRoute();
            Vector<PathSegment> segments = route.getPathSegments();
            int count;
            // An invalid route or a missing segment vector yields 0 rows; a valid route with 4
            // segments gives 4.
            if (route.isValid() && segments != null) {
                count = segments.size();
            } else {
                count = 0;
            }
            return count;
        }

        @Override
        public View createViewAt(int position, ViewGroup parent) {
            Context context = getContext();
            View view;
            // Without a context, as when the fragment is not attached, no row can be built and
            // null is returned.
            if (context == null) {
                view = null;
            } else {
                IVNavigationLineView simpleView = new IVNavigationLineView(context);
                PathSegment segment = journeyCard.getRoute().getPathSegments().get(position);
                // Rows are drawn by IVNavigationLineView with the route, the segment, the string
                // "NavigateNavigationElement" and the card's flags; the minimum height comes from
                // a dimension resource, and the indicator is hidden.
                simpleView.setNavigationElement(
                        journeyCard.getRoute(),
                        segment,
                        "NavigateNavigationElement",
                        journeyCard.flags
                );
                Resources rsc = getResources();
                int mw_indicator = rsc.getDimensionPixelSize(R.dimen.haf_navigate_card_stop_line_min_height);
                simpleView.setMinimumHeight(mw_indicator);
                simpleView.indicator.setVisibility(View.GONE);
                view = simpleView;
            }

            return view;
        }

        @Override
        public View createView(ViewGroup parent) {
            return null;
        }
    }

    /**
     * Handles a tap on a segment row by moving the map to that path segment.
     */
    public class StopClickListener implements CustomListView.OnItemClickListener {
        @Override
        public void onItemClick(ViewGroup parent, View view, int position) {
            SlidingUpPanelLayout sliding = slidingPanel;

            if (sliding != null) {
                 // The panel collapses before any check, so it collapses even when the route has
                 // no fare info or points and no zoom follows.
                 sliding.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            }

            FareInfo fareInfo = journeyCard.getRoute().getFareInfo();
            if (fareInfo == null) {
                return;
            }
            PathSegment segment = journeyCard.getRoute().getPathSegments().get(position);
            int fromPoint = segment.getFromIndex();
            // A negative from index becomes the first point and a negative to index the last; with
            // 10 points, indices -1 and -1 give a zoom spanning points 0 and 9.
            if (fromPoint < 0) {
                fromPoint = 0;
            }
            Vector<GeoPoint> points = fareInfo.getPoints();
            if (points.size() == 0) {
                return;
            }

            int toPoint = segment.getToIndex();
            if (toPoint < 0) {
                toPoint = points.size() - 1;
            }
            // Indices past the point list skip focus and zoom; with 10 points, a to index of 10
            // leaves only the collapse.
            if (points.size() > fromPoint && points.size() > toPoint) {
                GeoPoint fromGeo = points.elementAt(fromPoint);
                GeoPoint toGeo = points.elementAt(toPoint);

                // The focus point is posted through postValueOnUiThread, and then an animated zoom
                // fits the bounds of the two selected points.
                AboDatabase.postValueOnUiThread(mapViewModel.focusPoint, fromGeo);
                ZoomPositionBuilder zoomPositionBuilder = new ZoomPositionBuilder()
                        .setIsAnimated(true)
                        .setBounds(fromGeo, toGeo);
                mapViewModel.applyZoom(zoomPositionBuilder);
            }
        }
    }

}
