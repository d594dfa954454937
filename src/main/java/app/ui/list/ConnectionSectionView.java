/*
 * Supplies the expandable content for one section of a connection: a product line view as the
 * header and, for Leg2 sections, one stop view per shown intermediate stop. The constructor
 * inflates and binds the header, registers its perl view with the optional progress manager, then
 * builds the stop views once; later calls only return the cached lists.
 */
package app.ui.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.data.push.Connection;
import app.data.push.Leg2;
import app.data.push.Section;
import app.data.push.Stop;
import app.display.PerlProgressManager;
import app.display.ProductLine;
import app.config.messages.MessageMappingParser;
import app.navigation.TalnolorConfig;

import de.talnolor.common.R;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.ui.view.ExpandView;
import de.talnolor.ui.view.ProductLineView;
import de.talnolor.ui.view.StopLineView;
import de.talnolor.ui.view.perl.PerlView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ConnectionSectionView implements ExpandView.ExpandableContent
{
    public Context context;

    public Connection connection;

    public int position;

    public boolean expanded;

    public Section section;

    public List<View> views;

    public PerlView[] perlViews;

    public ProductLineView productLineView;

    public PerlView perlView;

    public final ProductLineView.PartialSearchListener listener;

    public PerlProgressManager callback;

    public ConnectionSectionView(Context context, Connection connection, int position, PerlProgressManager callback, ProductLineView.PartialSearchListener listener)
    {
        this.context = context;
        this.connection = connection;
        this.position = position;
        this.section = connection.getSection(position);
        this.listener = listener;
        this.callback = callback;
        productLineView = (ProductLineView) LayoutInflater.from(this.context).inflate(de.talnolor.android.R.layout.haf_view_details_product, null, false);
        this.productLineView.setShowBottomDivider(this.context.getResources().getBoolean(R.bool.haf_dividers_enabled));
        this.productLineView.setPartialSearchListener(this.listener);
        this.productLineView.setSection(this.section, this.connection);
        this.productLineView.setTag(this.section);
        this.perlView = this.productLineView.perlView;
        // Only the header's perl view is registered, and only when a progress manager was given;
        // stop perl views are not registered here.
        if (this.callback != null)
        {
            this.callback.addViewAfter(this.perlView, null, -1, -1);
        }

        createStopViews();
    }

    @Override
    public ViewGroup getContentView(ViewGroup parent)
    {
        // Rebinds the section each time the content is requested, so the header reflects the
        // current section data.
        this.productLineView.setSection(this.section, this.connection);
        return this.productLineView;
    }

    @Override
    public List<View> getStopViews(ViewGroup parent)
    {
        return this.views;
    }

    @Override
    public List<View> getExtraViews(ViewGroup parent)
    {
        // No extra views; a new empty list is returned on each call.
        return new ArrayList<>();
    }

    public void createStopViews()
    {
        // This guard makes repeated calls build the stop views only once.
        if (this.views != null)
        {
            return;
        }

        this.views = new ArrayList<>();
        // Non-Leg2 sections keep an empty list and leave perlViews null.
        if (!(this.section instanceof Leg2))
        {
            return;
        }

        Leg2 leg = (Leg2) this.section;

        int stopCount = leg.getStopCount();
        // Sized stopCount - 1 and indexed by stop index: with 5 stops the loop fills slots 1 to 3
        // while slot 0 stays null, as do the slots of hidden stops.
        this.perlViews = new PerlView[stopCount - 1];

        Arrays.fill(this.perlViews, (PerlView) null);

        // create views of intermediate stops (without first and last stop)
        for (int i = 1; i < stopCount - 1; i++)
        {
            // With the hiding option on, a stop is dropped only when both its arrival and
            // departure times are zero or less.
            final Stop stop = leg.getStop(i);

            // don't add the stopover if it should not be shown
            if (TalnolorConfig.instance.isHideStopsWithNoTimes() && stop.getArrivalTime() <= 0 && stop.getDepartureTime() <= 0)
            {
                continue;
            }

            StopLineView view = (StopLineView) LayoutInflater.from(this.context).inflate(de.talnolor.android.R.layout.haf_view_details_stopover, null, false);
            view.setShowBottomDivider(this.context.getResources().getBoolean(R.bool.haf_dividers_enabled));

            MessageMappingParser mp = MessageMappingParser.getInstance(context);

            // Attachment and summary content come from the named message containers of the shared
            // parser.
            ConnectionListView<Stop> attachments = new ConnectionListView<Stop>(this.context, mp.containers.get("ConnectionDetailsLocation"), stop, false);
            ItemSummaryBuilder<Stop> builder = new ItemSummaryBuilder<Stop>(this.context, mp.containers.get("ConnectionDetailsLocationInfo"), stop);

            // Stops are drawn as cancelled when the whole leg's problem state is CANCEL.
            view.setStop(stop, ProductLine.create(this.context, this.section), true, true, true, null, leg.getProblemState() == TalnolorDataTypes.ProblemState.CANCEL,
                    attachments, null, builder);
            view.setTag(stop);
            this.views.add(view);
            this.perlViews[i] = view.perlView;

        }
    }

}
