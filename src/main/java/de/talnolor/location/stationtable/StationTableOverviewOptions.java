/*
 * Inflates the overlay layout into itself, finds the grouping and countdown button pairs and the
 * product filter bar, and wires each of them to a listener built with this view. The callbacks set
 * from outside are only stored here, for those listeners to use. update and refresh copy the two
 * stored booleans onto the button pairs, so that one button of each pair ends up checked and the
 * other unchecked.
 */
package de.talnolor.location.stationtable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import app.location.ui.menu.CompactCheckListener;
import app.location.ui.menu.ForwardingListener;
import app.location.ui.menu.InverseCheckListener;
import app.location.ui.menu.InverseExpandCheckListener;
import app.location.ui.menu.OptionsCheckListener;
import app.location.ui.menu.OptionsHideTouchHandler;
import app.location.ui.menu.SmartFilterClickListener;
import app.stationtable.listener.OnPositionListener;

import de.talnolor.android.R;
import de.talnolor.location.stationtable.view.ProductFilterBar;

/**
 * The station board's options overlay: grouped or by time, countdown or clock time, and the
 * product filter. A touch on the overlay outside its controls closes it.
 */
public class StationTableOverviewOptions extends LinearLayout {

    /** Hears the choices made on the overlay (see app.location.ui.OptionsListener). */
    public interface Listener {
    }

    /** Hears the overlay being shown and hidden. */
    public interface OptionsListener {
    }

    public Listener listener;
    public OptionsListener visibilityCallback;
    /**
     * Only stored here; this class never calls it itself.
     */
    public OnPositionListener positionListener;
    public boolean groupMode;
    public boolean countdownMode;
    /** Grouped display as the settings hold it. */
    public boolean filterEnabled;
    /** Countdown display as the settings hold it. */
    public boolean optionsEnabled;
    /**
     * update sets the on and off buttons of the grouping pair to opposite states.
     */
    public final CompoundButton groupOnButton;
    public final CompoundButton groupOffButton;
    public final CompoundButton countdownOnButton;
    public final CompoundButton countdownOffButton;
    public final ProductFilterBar productFilter;

    public StationTableOverviewOptions(Context context) {
        this(context, null);
    }

    public StationTableOverviewOptions(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // attachToRoot true makes the layout's views children of this view, so the findViewById
        // calls below find them; they must run after it.
        LayoutInflater.from(context).inflate(R.layout.haf_view_stationtable_overview_options, this, true);
        groupOnButton = findViewById(R.id.opts_group_on);
        groupOffButton = findViewById(R.id.opts_group_off);
        countdownOnButton = findViewById(R.id.opts_countdown_on);
        countdownOffButton = findViewById(R.id.opts_countdown_off);
        productFilter = findViewById(R.id.opts_products);
        // A CompoundButton fires this listener on setChecked as well as on a tap, so update and
        // refresh also trigger these listeners when a state changes.
        groupOnButton.setOnCheckedChangeListener(new CompactCheckListener(this));
        groupOffButton.setOnCheckedChangeListener(new InverseExpandCheckListener(this));
        countdownOnButton.setOnCheckedChangeListener(new OptionsCheckListener(this));
        countdownOffButton.setOnCheckedChangeListener(new InverseCheckListener(this));
        // The bar reports a change to its selection mask and item taps through two separate
        // listeners.
        productFilter.setSelectionChangedListener(new ForwardingListener(this));
        productFilter.setOnItemClickListener(new SmartFilterClickListener(this));
        // Touches that reach the overlay itself, not used by one of its controls, go to this
        // handler.
        setOnTouchListener(new OptionsHideTouchHandler(this));
    }

    public void setCallback(Listener listener) {
        this.listener = listener;
    }

    public void setVisibilityCallback(OptionsListener callback) {
        this.visibilityCallback = callback;
    }

    public void setOnSelectionChangedListener(OnPositionListener listener) {
        this.positionListener = listener;
    }

    /**
     * Hides or shows the whole row, both buttons included; GONE also frees the row's space.
     */
    public void setGroupVisibilty(boolean visible) {
        findViewById(R.id.opts_group_row).setVisibility(visible ? VISIBLE : GONE);
    }

    public void setCountdownVisibility(boolean visible) {
        findViewById(R.id.opts_countdown_row).setVisibility(visible ? VISIBLE : GONE);
    }

    public void setProductFilterVisibilty(boolean visible) {
        productFilter.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Builds a new adapter for the bar, so existing toggles are replaced; a mask of -1 shows every
     * group.
     */
    public void setAvailableProducts(int availableMask, int productGroupsResId) {
        productFilter.setAvailableProducts(availableMask, productGroupsResId);
    }

    /**
     * The bar rebuilds its toggles only when the mask actually differs from the current one.
     */
    public void setSelectedProducts(int mask) {
        productFilter.setSelectedProducts(mask);
    }

    /** Shows the grouped setting on its two buttons. */
    public void update() {
        // For example, with filterEnabled true the on button becomes checked and the off button
        // unchecked.
        groupOnButton.setChecked(filterEnabled);
        groupOffButton.setChecked(!filterEnabled);
    }

    /** Shows the countdown setting on its two buttons. */
    public void refresh() {
        // Works like update for the countdown pair: optionsEnabled false leaves only the off
        // button checked.
        countdownOnButton.setChecked(optionsEnabled);
        countdownOffButton.setChecked(!optionsEnabled);
    }
}
