/*
 * Card fragment that shows one journey section of a navigation: product, destination, departure
 * and arrival times with platforms, the stops in between and realtime messages. The constructor
 * loads the card's stop list into a PerlProgressManager. bindViews fills every view the layout
 * provides and installs StopsAdapter, whose rows register their progress views with that manager
 * by stop index. When the PERL_ENABLE_RECOLORING flag is set, the manager is told to post updates
 * and to recompute its ranges, and onDetach cancels its pending updates.
 */
package app.navigate.card;

import app.talnolor.util.AboDatabase;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import app.navigation.TalnolorConfig;
import app.config.messages.MessageMappingParser;
import app.data.push.Journey;
import app.data.push.Leg2;
import app.data.push.StopList;
import app.display.FragmentRegistry;
import app.display.PerlProgressManager;
import app.display.ViewUtils;
import app.ui.list.ConnectionListView;
import app.ui.list.CustomListItemAdapter;
import app.ui.list.ItemListLoader;
import app.ui.list.ItemSummaryBuilder;
import app.ui.message.MessageClickListener;

import de.talnolor.common.R;
import de.talnolor.ui.view.CustomListView;
import de.talnolor.ui.view.ProductSignetView;
import de.talnolor.ui.view.StopLineView;
import de.talnolor.ui.view.StopTimeView;

import java.util.Objects;

public class JourneyCardView extends NavigateCardFragment {
    /**
     * Read once in the constructor, with false passed as the fallback for a missing key.
     */
    public boolean recoloringEnabled;

    /**
     * The same object handed to super, kept with its concrete type so journey fields such as
     * arrival stop, destination and platform texts can be read.
     */
    public final JourneyNavigationCard journeyCard;

    public JourneyCardView(JourneyNavigationCard card) {
        super(card);
        this.journeyCard = card;
        this.recoloringEnabled = TalnolorConfig.instance.getBoolean("PERL_ENABLE_RECOLORING", false);

        // Resets the manager so it tracks only this card: the updater is refilled with the
        // journey, views from an earlier binding are dropped, and the layout is marked invalid
        // until rows register again.
        PerlProgressManager colorizer = this.colorizer;
        StopList journey = card.journey;
        colorizer.progressUpdater.clear();
        colorizer.progressUpdater.append(journey);
        colorizer.views.clear();
        colorizer.layoutValid = false;

        // Update posting starts only with recoloring on; with it off the manager keeps the stop
        // list but is not told to update here.
        if (this.recoloringEnabled) {
            this.colorizer.postUpdate();
        }

        // only acquires and releases the registry's lock
        synchronized (FragmentRegistry.getInstance()) {
        }
    }

    /**
     * Instance field initializers run before the constructor body, so this manager already exists
     * when the constructor resets it.
     */
    public PerlProgressManager colorizer = new PerlProgressManager();
    public CustomListView messageList2;
    public CustomListView stopsList;
    public TableRow arrivalRow;
    public TableRow departureRow;
    public TextView arrivalPlatform;
    public StopTimeView arrivalTime;
    public TextView departurePlatform;
    public StopTimeView departureTime;
    public TextView destinationText;
    public ProductSignetView productSignet;
    public ImageView productIcon;
    public TextView locationText;


    @Override
    public void bindViews(View view) {
        // Each findViewById may return null when the layout lacks that id, so every view below is
        // written only after a null check; all texts and drawables come from the card model.
        super.bindViews(view);

        this.locationText = view.findViewById(R.id.text_navigate_card_location);
        this.productIcon = view.findViewById(de.talnolor.android.R.id.image_product_icon);
        this.productSignet = view.findViewById(R.id.text_product_name);
        this.destinationText = view.findViewById(R.id.text_navigate_card_product_destination);
        this.departureTime = view.findViewById(R.id.text_navigate_card_departure);
        this.departurePlatform = view.findViewById(R.id.text_navigate_card_departure_platform);
        this.arrivalTime = view.findViewById(R.id.text_navigate_card_arrival);
        this.arrivalPlatform = view.findViewById(R.id.text_navigate_card_arrival_platform);
        this.stopsList = view.findViewById(R.id.list_navigate_card_stops);
        this.departureRow = view.findViewById(R.id.tablerow_navigate_departure);
        this.arrivalRow = view.findViewById(R.id.tablerow_navigate_arrival);
        this.messageList2 = view.findViewById(R.id.navigate_rt_journey_message_list);
        TextView tv = this.locationText;
        String arrivalName = this.journeyCard.arrivalName;
        boolean visibility = true;
        if (tv != null) {
            tv.setText(arrivalName);
        }

        ImageView iv = this.productIcon;

        Drawable icon = this.journeyCard.productIcon;

        if (iv != null) {
            iv.setImageDrawable(icon);
        }

        if (this.productSignet != null) {
            this.productSignet.setProductAndVisibility(this.journeyCard.journeyInfo);
        }

        tv = this.destinationText;
        String destination = this.journeyCard.destination;

        if (tv != null) {
            tv.setText(destination);
        }

        StopTimeView stv = this.departureTime;

        if (stv != null) {
            // The boolean picks the departure (true) or arrival (false) time of the given stop.
            stv.setStop(this.journeyCard.departureStop, true);
        }

        stv = this.arrivalTime;

        if (stv != null) {
            stv.setStop(this.journeyCard.arrivalStop, false);
        }

        CharSequence contentDescription;
        tv = this.departurePlatform;
        // The card returns platform text either empty or with a leading ", ", so it can follow
        // other text directly.
        contentDescription = this.journeyCard.getPlatformDescription(true);

        if (tv != null) {
            tv.setText(contentDescription);
        }

        tv = this.arrivalPlatform;
        contentDescription = this.journeyCard.getPlatformDescription(false);

        if (tv != null) {
            tv.setText(contentDescription);
        }

        if (this.recoloringEnabled) {
            // Ranges are recomputed before the stops adapter is installed; the rows it creates
            // later register through insertView.
            this.colorizer.updateProgressRanges();
        }

        CustomListView clv = this.stopsList;

        if (clv != null) {
            // A new adapter on every binding; its row count follows the journey's stop count.
            CustomListItemAdapter adapter = new StopsAdapter();
            clv.setAdapter(adapter);
        }

        if (this.messageList2 != null) {
            Context context = this.getContext();
            MessageMappingParser parser = MessageMappingParser.getInstance(this.getContext());
            // Messages come from the "NavigateJourney" container of the message mapping, loaded
            // for this card's section.
            ItemListLoader itemLoader = new ConnectionListView<>(context, parser.containers.get("NavigateJourney"), null);
            itemLoader.setConnection(this.journeyCard.section);
            this.messageList2.setAdapter(itemLoader);
            this.messageList2.setOnItemClickListener(new MessageClickListener(this.getContext()));
            // A count of 0 hides the message list entirely; any message makes it visible.
            visibility = itemLoader.getCount() > 0;
            ViewUtils.setVisibleOrGoneSimple(messageList2, visibility);
        }

        TableRow row = this.departureRow;

        if (row != null) {
            JourneyNavigationCard jCard = this.journeyCard;

            CharSequence description;
            // Reads the description departureTime got from setStop above, so this must run after
            // the time views are bound; a layout with the departure row is assumed to have the
            // departure time view too.
            description = this.departureTime.getContentDescription();
            Objects.requireNonNull(jCard);
            Context cardContext = jCard.context;
            Leg2 journey = (Leg2) jCard.getJourney();
            final boolean v11 = true;
            // true marks the departure row; the arrival row below passes false.
            contentDescription = AboDatabase.buildConnectionDescription(cardContext, journey, description, v11);
            row.setContentDescription(contentDescription);
        }

        row = this.arrivalRow;

        if (row != null) {
            JourneyNavigationCard jCard = this.journeyCard;

            CharSequence description;
            description = this.arrivalTime.getContentDescription();
            Objects.requireNonNull(jCard);
            Context cardContext = jCard.context;
            Leg2 journey = (Leg2) jCard.getJourney();
            final boolean v11 = false;
            CharSequence contentDescription2 = AboDatabase.buildConnectionDescription(cardContext, journey, description, v11);
            row.setContentDescription((contentDescription2));
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cancels the manager's pending progress updates once the fragment leaves its host.
        this.colorizer.cancelUpdates();
    }

    @Override
    public int getLayoutResId() {
        return de.talnolor.android.R.layout.haf_navigate_swipe_card_journey;
    }



    /**
     * One StopLineView per journey stop; createViewAt builds the rows.
     */
    public class StopsAdapter extends CustomListItemAdapter {
        public StopsAdapter() {
        }

        @Override
        public int getCount() {
            return JourneyCardView.this.journeyCard.journey.getStopCount();
        }

        @Override
        public View createView(ViewGroup parent) {
            return null;
        }

        @Override
        public View createViewAt(int i, ViewGroup parent) {
            // No row is built while the fragment has no context.
            if (JourneyCardView.this.getContext() == null) {
                return null;
            } else {
                StopList stops = JourneyCardView.this.journeyCard.journey;
                boolean stopover = true;
                boolean circle;
                boolean auxFill;
                // Only intermediate stops get the stopover layout and a circle: with 5 stops,
                // indices 1 to 3 are circles while 0 and 4 use the plain stop layout.
                if (i != 0 && i != stops.getStopCount() - 1) {
                    circle = true;
                } else {
                    circle = false;
                }
                // The line above is drawn for all but the first stop and the line below for all
                // but the last; a single stop gets neither.
                boolean topLine = i != 0;
                boolean bottomLine = i != stops.getStopCount() - 1;
                int layoutRes;
                if (circle) {
                    layoutRes = de.talnolor.android.R.layout.haf_view_journey_stopover;
                } else {
                    layoutRes = de.talnolor.android.R.layout.haf_view_journey_stop;
                }

                LayoutInflater inflater = LayoutInflater.from(JourneyCardView.this.getContext());
                StopLineView stopLineView = (StopLineView) inflater.inflate(layoutRes, parent, false);
                MessageMappingParser mapping = MessageMappingParser.getInstance(JourneyCardView.this.getContext());
                // Per-stop details come from the "NavigateLocation" container and the summary from
                // "NavigateLocationInfo", both for stop i.
                ConnectionListView locationLoader = new ConnectionListView<>(JourneyCardView.this.getContext(), mapping.containers.get("NavigateLocation"), stops.getStop(i), stopover);
                ItemSummaryBuilder summaryBuilder = new ItemSummaryBuilder<>(JourneyCardView.this.getContext(), mapping.containers.get("NavigateLocationInfo"), stops.getStop(i));
                JourneyCardView jView = JourneyCardView.this;
                Context context = jView.getContext();
                MessageClickListener clickListener = new MessageClickListener(context);
                stopLineView.setStop(
                        stops.getStop(i),
                        JourneyCardView.this.journeyCard.lineStyleProvider,
                        topLine,
                        bottomLine,
                        circle,
                        null,
                        auxFill = false,
                        locationLoader,
                        clickListener,
                        summaryBuilder
                );
                int minimumHeight = JourneyCardView.this.getResources().getDimensionPixelSize(R.dimen.haf_navigate_card_stop_line_min_height);
                stopLineView.setMinimumHeight(minimumHeight);
                stopLineView.setClickable(false);
                PerlProgressManager colorizer = JourneyCardView.this.colorizer;
                // Registers the row's progress view under its stop index so the manager can color
                // it by journey progress.
                colorizer.insertView(stopLineView.perlView, i);
                return stopLineView;
            }
        }
    }
}
