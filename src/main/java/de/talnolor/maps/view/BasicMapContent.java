/*
 * Base layout for the overlay that sits on a map: subclasses supply the content view, a bottom
 * offset and the binding to a MapViewModel. It stores the live-map-buttons flag for subclasses,
 * while the attach, detach and content-mode hooks do nothing unless overridden.
 */
package de.talnolor.maps.view;

import android.content.Context;
import android.widget.RelativeLayout;

import app.map.connection.ViewMode;

import de.talnolor.map.viewmodel.MapViewModel;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;

public abstract class BasicMapContent extends RelativeLayout {
    /**
     * Set only through setHasLiveMapButtons; subclasses read it when deciding button visibility.
     */
    public boolean liveMapButtons;

    public BasicMapContent(Context context) {
        super(context);
    }

    public abstract void bind(LifecycleOwner lifecycleOwner, FragmentManager pVar, MapViewModel mapViewModel);

    public abstract RelativeLayout getContentView();

    public abstract int getBottomOffset();

    public void onAttach() {
    }

    public void onDetach() {
    }

    public void setHasLiveMapButtons(boolean hasLiveMapButtons) {
        this.liveMapButtons = hasLiveMapButtons;
    }

    /**
     * Default ignores mode changes; subclasses override to rearrange their views per ViewMode.
     */
    public void setContentMode(ViewMode viewMode) {
    }
}
