package app.connection.navigate.items;

import android.graphics.drawable.Drawable;

import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import app.data.push.Product;

/**
 * One page of the kids' step-by-step navigation: what to do next (instruction), where (station),
 * with which line, how long, and optionally the stops passed (shown when the page is expanded)
 * or the other departures of the same line. The page's two layouts follow transitionState: false
 * shows the first layout, true the second (expanded) one.
 */
public abstract class KidsNavigationViewModel {
    public CharSequence instructionText;
    public CharSequence stationName;
    public CharSequence additionalStationInfo;
    public Drawable headerIcon;
    public Product headerProduct;
    public Object stopsContainerTag;
    public CharSequence stopsButtonText;
    public CharSequence durationText;
    public CharSequence signetText;
    public final MutableLiveData<CharSequence> additionalText = new MutableLiveData<>();
    public final MutableLiveData<Boolean> transitionState = new MutableLiveData<>(false);

    public boolean hasPrevious;
    public boolean hasNext;
    public boolean isFinish;

    /** The key under which a tooltip explains this page; null when it has none. */
    public String tooltipKey;

    public boolean isExpandable() {
        return false;
    }

    /** Switches between the first and the expanded layout; does nothing if not expandable. */
    public void toggleExpanded() {
        if (isExpandable()) {
            transitionState.setValue(!Boolean.TRUE.equals(transitionState.getValue()));
        }
    }

    /** Shows this page expanded, as when it is picked from the route. */
    public void select() {
        if (isExpandable()) {
            transitionState.setValue(true);
        }
    }

    public boolean hasAlternatives() {
        return false;
    }

    public boolean hasStops() {
        return false;
    }

    /** The list of stops shown while expanded, null when there is none. */
    public RecyclerView.Adapter<?> stopAdapter() {
        return null;
    }

    /** Works out the texts that change with the time (e.g. the next departures) again. */
    public void refresh() {
    }
}
