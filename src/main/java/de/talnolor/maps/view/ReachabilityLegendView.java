package de.talnolor.maps.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import de.talnolor.android.map.R;

/**
 * The legend of the reachable area a location flyout shows on the map: the longest travel time the
 * area covers, with a progress bar while the area is being computed.
 */
public class ReachabilityLegendView extends LinearLayout {

    private final TextView durationView;
    private final ProgressBar progressBar;
    private int maxDuration = 60;

    public ReachabilityLegendView(Context context) {
        this(context, null);
    }

    public ReachabilityLegendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        durationView = new TextView(context);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setIndeterminate(true);
        progressBar.setVisibility(View.GONE);
        addView(durationView);
        addView(progressBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        updateText();
    }

    /** The longest travel time in minutes; null keeps the current one. */
    public void setMaxDuration(Integer maxDuration) {
        if (maxDuration != null) {
            this.maxDuration = maxDuration;
            updateText();
        }
    }

    public void setLoading(boolean loading) {
        progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    private void updateText() {
        durationView.setText(getContext().getString(R.string.haf_map_reachability_legend, maxDuration));
    }
}
