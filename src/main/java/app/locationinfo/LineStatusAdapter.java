/*
 * Feeds an ExpandView with line status rows: the given container is the content view, each Product
 * in lines becomes one inflated LineStatusLineView showing a HimProduct wrapper, and there are no
 * extra views. The rows are built on the first getStopViews call and cached. A row whose product
 * has links forwards its click to the listener field as a LocationInfoFragment.LineStatusCallback.
 */
package app.locationinfo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.data.push.Product;
import b.a.u.delegate.HimProduct;

import de.talnolor.android.R;
import de.talnolor.location.info.LineStatusLineView;
import de.talnolor.ui.view.ExpandView;

import java.util.ArrayList;
import java.util.List;

public class LineStatusAdapter implements ExpandView.ExpandableContent {
    public Context context;
    public ViewGroup container;
    /**
     * Row cache filled by the first getStopViews call; later calls return it unchanged, whatever
     * parent they pass, so changes to lines after that call are not shown.
     */
    public List<View> views;
    public List<Product> lines;
    /**
     * No constructor sets this; while it is null, row clicks do nothing.
     */
    public LineStatusListener listener;

    public interface LineStatusListener {
    }

    public LineStatusAdapter(Context context, ViewGroup container, List<Product> lines) {
        this.context = context;
        this.container = container;
        this.lines = lines;
    }

    @Override // de.talnolor.ui.view.ExpandView.ExpandableContent
    public ViewGroup getContentView(ViewGroup parent) {
        return this.container;
    }

    @Override // de.talnolor.ui.view.ExpandView.ExpandableContent
    public List<View> getStopViews(ViewGroup parent) {
        if (this.views == null) {
            ArrayList arrayList = new ArrayList();
            for (Product line : this.lines) {
                LineStatusLineView view = (LineStatusLineView) LayoutInflater.from(this.context).inflate(R.layout.haf_view_stationinfo_line_status, parent, false);
                // The same HimProduct is shown in the row and given to its click listener, so a
                // click reports exactly the product that row displays.
                HimProduct himProduct = new HimProduct(line);
                view.setProduct(himProduct);
                // only lines with links can be clicked
                if (himProduct.links.size() > 0) {
                    view.setOnClickListener(new LineStatusClickListener(himProduct));
                }
                // The next arrow takes no space.
                view.setNextIconVisibility(View.GONE);
                arrayList.add(view);
            }
            this.views = arrayList;
        }
        return this.views;
    }

    @Override // de.talnolor.ui.view.ExpandView.ExpandableContent
    public List<View> getExtraViews(ViewGroup parent) {
        return new ArrayList();
    }

    public class LineStatusClickListener implements View.OnClickListener {
        public HimProduct product;

        public LineStatusClickListener(HimProduct product) {
            this.product = product;
        }

        @Override // android.view.View.OnClickListener
        public void onClick(View view) {
            // Any listener stored here has to be a LocationInfoFragment.LineStatusCallback, since
            // the call below casts to it and would throw ClassCastException otherwise.
            if (LineStatusAdapter.this.listener != null) {
                ((LocationInfoFragment.LineStatusCallback) LineStatusAdapter.this.listener).showLineInfo(this.product);
            }
        }
    }
}
