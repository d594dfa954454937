/*
 * A pager page built in code as one padded text view with the location's name, with the fragment
 * itself as its click listener. On a tap it first tells the module's listener, if there is one,
 * then builds a WellaLinConfig that starts at this location. It shows that request through a
 * WellaLinNavigator made from the host's navigation, screen state and view state.
 */
package app.home.screen;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.home.HomeModuleConfig;
import app.navigation.AppContextProvider;
import app.stationtable.request.WellaLinConfig;
import app.wellalin.options.WellaLinNavigator;

import de.talnolor.data.Location;

/**
 * One page of the home screen's location pager: the location's name; a tap tells the module's
 * listener and opens the location's departures (searched at once).
 */
public class LocationFragment extends Fragment implements View.OnClickListener {

    public final AppContextProvider host;
    public final Location location;
    public final HomeModuleConfig.Listener listener;

    public LocationFragment(AppContextProvider host, Location location, HomeModuleConfig.Listener listener) {
        this.host = host;
        this.location = location;
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(inflater.getContext());
        view.setTextAppearance(android.R.style.TextAppearance_Material_Subhead);
        // 16 dp converted to pixels: at density 2.0 this gives 32 px on each side.
        int padding = (int) (16 * inflater.getContext().getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setText(location.getName());
        view.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        // listener may be null; the page then only opens the departures.
        if (listener != null) {
            listener.onAction();
        }
        WellaLinConfig request = new WellaLinConfig();
        request.startLocation = location;
        new WellaLinNavigator(host.getNavigation(), host.getScreenState(), host.getViewState()).show(request, true);
    }
}
