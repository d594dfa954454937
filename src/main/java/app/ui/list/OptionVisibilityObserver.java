/*
 * Observer that, on each non-null RequestParams value, sets the visibility of option views from
 * their definitions. definitions and views are parallel lists matched by index, so views needs at
 * least as many entries as definitions. Null entries in views are skipped.
 */
package app.ui.list;

import android.view.View;

import app.kernel.RequestParams;

import de.talnolor.data.request.options.ui.OptionUiDefinition;

import java.util.List;
import java.util.Objects;

public final class OptionVisibilityObserver implements androidx.lifecycle.Observer {
    public final OptionUiBuilder controller;
    public final List definitions;
    public final List views;

    public OptionVisibilityObserver(OptionUiBuilder optionUiBuilder, List definitions, List views) {

        this.controller = optionUiBuilder;
        this.definitions = definitions;
        this.views = views;
    }

    @Override
    public final void onChanged(Object obj) {
        OptionUiBuilder controller = this.controller;
        List definitions = this.definitions;
        List views = this.views;
        RequestParams applyState = (RequestParams) obj;

        Objects.requireNonNull(controller);
        if (applyState != null) {
            boolean lastVisible = false;
            for(int i = 0 ; i < definitions.size() ; i++){
                // Options that are not visible for these params are removed from the layout.
                int visibility = View.GONE;

                // the view of the first visible option stays hidden, later visible ones are shown
                if(((OptionUiDefinition)definitions.get(i)).isVisible(applyState)) {
                    // Example: three definitions that are visible, not visible and visible give
                    // GONE, GONE and VISIBLE.
                    if (lastVisible) {
                        visibility = View.VISIBLE;
                    } else {
                        lastVisible = true;
                    }
                }
                if (views.get(i) != null) {
                    ((View)views.get(i)).setVisibility(visibility);
                }
            }
        }
    }
}
