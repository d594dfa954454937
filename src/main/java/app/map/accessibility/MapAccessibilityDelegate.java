package app.map.accessibility;

import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

import de.talnolor.android.map.R;

/**
 * Tells screen readers what the map screen's view is: the given description, else "map". The map
 * itself draws no text a screen reader could read.
 */
public class MapAccessibilityDelegate extends View.AccessibilityDelegate {
    public final View view;
    public final CharSequence description;

    public MapAccessibilityDelegate(View view, CharSequence description) {
        this.view = view;
        this.description = description;
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(host, info);
        info.setContentDescription(description != null ? description : view.getContext().getString(R.string.haf_descr_map));
    }
}
