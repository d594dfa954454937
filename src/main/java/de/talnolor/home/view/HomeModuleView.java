package de.talnolor.home.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.talnolor.tracking.Webbug;
import de.talnolor.utils.AppUtils;

/**
 * One module of the home screen: an optional caption above the content that the module inflates.
 */
public abstract class HomeModuleView extends LinearLayout {

    public final TextView captionView;
    public View rootView;
    public String moduleTrackingName;

    public HomeModuleView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        captionView = new TextView(context);
        captionView.setTextAppearance(android.R.style.TextAppearance_Material_Subhead);
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        captionView.setPadding(2 * padding, padding, 2 * padding, padding);
        captionView.setVisibility(GONE);
        addView(captionView);
    }

    /**
     * Inflates the module's content below the caption; rootView is the content's top view.
     */
    public void inflateLayout(int layoutRes) {
        rootView = LayoutInflater.from(getContext()).inflate(layoutRes, this, false);
        addView(rootView);
    }

    /**
     * An empty caption hides the caption line.
     */
    public void setCaption(CharSequence caption) {
        captionView.setText(caption);
        captionView.setVisibility(TextUtils.isEmpty(caption) ? GONE : VISIBLE);
    }

    /**
     * Modules share one view type unless one says otherwise.
     */
    public int getViewType() {
        return 0;
    }

    public void setModuleTrackingName(String trackingName) {
        this.moduleTrackingName = trackingName;
    }

    /**
     * Reports that the user acted in this module.
     */
    public void notifyInteraction() {
        Webbug.trackEvent("homescreen-module-used", new Webbug.Param("module", moduleTrackingName));
    }

    public void hideKeyboard() {
        AppUtils.hideKeyboard(getContext(), this);
    }

    /**
     * Called while the home screen is hidden or shown again.
     */
    public abstract void setHidden(boolean hidden);

    /**
     * Called when the home screen's view goes away; the module stops its work.
     */
    public void destroy() {
        setHidden(true);
    }
}
