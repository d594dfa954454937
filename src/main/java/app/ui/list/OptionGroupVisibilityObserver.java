/*
 * Shows or hides a group's container whenever the observed RequestParams change, using the group's
 * own visibility rule.
 */
package app.ui.list;

import android.view.ViewGroup;

import androidx.lifecycle.Observer;

import app.display.ViewUtils;
import app.kernel.RequestParams;

import de.talnolor.data.request.options.ui.OptionUiDefinition;
import de.talnolor.data.request.options.ui.OptionUiGroup;

/**
 * Toggles Views visibility based on the state of RequestParams
 */
public final class OptionGroupVisibilityObserver implements Observer {
    /**
     * Root view whose visibility follows the group.
     */
    public final ViewGroup container;
    public final OptionUiGroup group;

    public OptionGroupVisibilityObserver(ViewGroup root, OptionUiGroup group) {
        container = root;
        this.group = group;
    }

    @Override
    public final void onChanged(Object o) {
        ViewGroup vg = this.container;
        OptionUiDefinition group = this.group;
        RequestParams params = (RequestParams) o;
        // Null params leave the container in its current visibility.
        if (params != null) {
            ViewUtils.setVisibleOrGoneSimple(vg, group.isVisible(params));
        }
    }
}
