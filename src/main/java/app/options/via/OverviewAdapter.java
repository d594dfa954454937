/*
 * Serves a list of ready-made ExpandView rows: getCount and createViewAt read straight from
 * expandViews, createView returns null and setSuggestion ignores its input, so nothing is inflated
 * or filtered here. It also holds the listener and tariff marker passed in;
 * ConnectionOverviewController reads the adapter's context and overviewListener.
 */
package app.options.via;

import android.view.View;
import android.view.ViewGroup;

import app.navigation.AppContextProvider;
import app.tariff.TariffMarker;
import app.ui.list.SuggestionAdapter;

import de.talnolor.ui.view.ExpandView;

import java.util.ArrayList;
import java.util.List;

public class OverviewAdapter extends SuggestionAdapter {
    public AppContextProvider container;
    public List<ExpandView> expandViews;
    public final TariffMarker layoutHelper;
    public final OverviewItemListener overviewListener;

    public interface OverviewItemListener {
    }

    public OverviewAdapter(AppContextProvider appContextProvider, OverviewItemListener overviewItemListener, TariffMarker tariffMarker) {
        super(appContextProvider.getContext(), null);
        this.container = appContextProvider;
        this.overviewListener = overviewItemListener;
        this.layoutHelper = tariffMarker;
        // The row list starts empty, so the adapter reports no items until views are added to
        // expandViews.
        this.expandViews = new ArrayList<>();
    }

    @Override
    public View createView(ViewGroup viewGroup) {
        return null;
    }

    @Override
    public View createViewAt(int i, ViewGroup viewGroup) {
        return this.expandViews.get(i);
    }

    @Override
    public int getCount() {
        return this.expandViews.size();
    }

    @Override
    public void setSuggestion(CharSequence charSequence) {
    }
}
