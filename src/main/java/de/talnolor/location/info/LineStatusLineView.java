package de.talnolor.location.info;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.locationinfo.LineStatusUpdater;
import b.a.u.delegate.HimProduct;
import de.talnolor.android.R;
import de.talnolor.ui.view.ProductSignetView;
import de.talnolor.utils.AppUtils;

/**
 * One line of a station's line status list (and the head of the line info screen): the line's
 * product icon and signet, its percentage badge and status label, and an arrow to its details.
 * LineStatusUpdater fills the views from the product set here.
 */
public class LineStatusLineView extends LinearLayout {

    public HimProduct product;
    public boolean iconHidden;
    public final ImageView iconView;
    public final ProductSignetView signetView;
    public final TextView percentageView;
    public final TextView statusView;
    public final ImageView nextIconView;

    public LineStatusLineView(Context context) {
        this(context, null);
    }

    public LineStatusLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.haf_view_line_status_line, this, true);
        iconView = findViewById(R.id.image_line_status_icon);
        signetView = findViewById(R.id.text_line_status_signet);
        percentageView = findViewById(R.id.text_line_status_percentage);
        statusView = findViewById(R.id.text_line_status);
        nextIconView = findViewById(R.id.image_line_status_next);
    }

    public void setProduct(HimProduct product) {
        this.product = product;
        AppUtils.runOnUiThread(new LineStatusUpdater(this));
    }

    public void setNextIconVisibility(int visibility) {
        nextIconView.setVisibility(visibility);
    }
}
