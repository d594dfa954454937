/*
 * Inflates a layout holding a search button and an online switch, and answers whether a search
 * runs online from the configured search method and, for method 3, the switch. The switch shows
 * only for method 3, where its starting state comes from the stored preference. Clicks on the
 * button go to an OnlineSearchClickListener built with this view, and switch changes go to a
 * shared mode listener.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import app.history.ui.OnlineSearchClickListener;
import app.history.ui.OnlineSearchModeListener;
import app.navigation.AppPreferences;
import de.talnolor.android.R;
import de.talnolor.app.MainConfig;

/**
 * The search button of the request screens. With the HYBRID search method (MainConfig
 * getSearchMethod 3) a switch beside it chooses between the online and the offline search; its
 * state is kept under "rmsonoffmode". ONLINE always searches online, OFFLINE never.
 */
public class OnlineOfflineSearchButton extends LinearLayout {

    public interface SearchListener {
        void onSearch(View view, boolean online);
    }

    public SearchListener searchListener;
    public final Button searchButton;
    public final CompoundButton onlineSwitch;

    public OnlineOfflineSearchButton(Context context) {
        this(context, null);
    }

    public OnlineOfflineSearchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.haf_view_online_offline_search_button, this, true);
        searchButton = findViewById(R.id.button_search_start);
        onlineSwitch = findViewById(R.id.switch_search_online);
        // The method is read once here, so the switch's visibility follows the method at
        // construction; isOnline reads it again on each call.
        boolean hybrid = MainConfig.instance.getSearchMethod() == 3;
        onlineSwitch.setVisibility(hybrid ? View.VISIBLE : View.GONE);
        if (hybrid) {
            // Any stored value except exactly "0", including a missing (null) one, leaves the
            // switch checked, that is online.
            onlineSwitch.setChecked(!"0".equals(AppPreferences.getInstance().rmsMode.getString("rmsonoffmode")));
        }
        onlineSwitch.setOnCheckedChangeListener(OnlineSearchModeListener.INSTANCE);
        searchButton.setOnClickListener(new OnlineSearchClickListener(this));
    }

    public void setOnSearchListener(SearchListener listener) {
        this.searchListener = listener;
    }

    /**
     * Method 2 gives false, 3 the switch state, any other value true; e.g. method 1 searches
     * online whatever the hidden switch holds.
     */
    public boolean isOnline() {
        switch (MainConfig.instance.getSearchMethod()) {
            case 2:
                return false;
            case 3:
                return onlineSwitch.isChecked();
            default:
                return true;
        }
    }

    /**
     * Disabling only the LinearLayout would not stop clicks on its children, so both are switched
     * too.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        searchButton.setEnabled(enabled);
        onlineSwitch.setEnabled(enabled);
    }
}
