/*
 * Feeds a list with one navigation line row per path segment of a walk leg. The row count follows
 * the leg's path segments. Each row gets the leg, its own segment, the leg's line colour and the
 * configured divider setting.
 */
package app.map.flyout;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import app.data.push.Leg;
import app.data.push.PathSegment;
import app.display.ProductLine;
import app.ui.list.CustomListItemAdapter;

import de.talnolor.android.map.R;
import de.talnolor.ui.view.IVNavigationLineView;

import java.util.Vector;

/**
 * Adapter creating a navigation line view for each path segment of a walk section.
 */
public final class WalkSectionAdapter extends CustomListItemAdapter {

    public final Leg walkSection;
    public final boolean showDividers;
    public final int lineColor;
    public final Context context;

    public WalkSectionAdapter(Leg leg, Context context) {
        super();
        this.walkSection = leg;
        this.context = context;
        this.showDividers = context.getResources().getBoolean(R.bool.haf_dividers_enabled);
        ProductLine productLine = ProductLine.create(context, leg);
        // The colour of the leg's line is computed once and used as the line colour for
        // every row.
        this.lineColor = productLine.getLineColor();
    }

    @Override
    public int getCount() {
        final Vector<PathSegment> pathSegments = walkSection.getPathSegments();
        // A null segment list counts as zero rows.
        return pathSegments != null ? pathSegments.size() : 0;
    }

    @Override
    public View createViewAt(int position, ViewGroup parent) {
        IVNavigationLineView view = new IVNavigationLineView(context);
        view.setShowBottomDivider(showDividers);
        final Vector<PathSegment> pathSegments = walkSection.getPathSegments();
        // The segments are fetched again for each row, so position must stay below the count from
        // getCount. The third argument is always null.
        view.setNavigationElement(walkSection, pathSegments != null ? pathSegments.get(position) : null, null, this.lineColor);
        View perlView = view.perlView;
        // The row's perl view is always hidden in this list.
        perlView.setVisibility(View.GONE);
        return view;
    }

    @Override
    public View createView(ViewGroup parent) {
        // Returns null, because this adapter builds its rows in createViewAt.
        return null;
    }
}
