/*
 * Home module that shows a RalneVikView and, when the config allows it, a target field. Tapping
 * the field opens a location search that hides history; its pick returns under R_KEY to a
 * TakeMeResultListener. setHostActivity stores host and lifecycle owner and attaches the view's
 * listeners, so it must run before the field is tapped.
 */
package de.talnolor.home.view;

import android.content.Context;
import android.view.View;

import app.home.module.Clearable;
import app.core.home.module.TakeMeResultListener;
import app.locationsearch.LocationSearchConfig;
import app.navigation.AppContextProvider;
import app.history.actions.RalneVikHandler;
import app.home.module.RalneVikClickListener;
import app.home.screen.HomeFragment;
import app.ralnevik.ui.RalneVikItemClickListener;
import de.talnolor.app.MainConfig;
import app.navigation.TalnolorConfig;
import app.screen.LocationSearchFragment;

import de.talnolor.android.R;
import de.talnolor.app.dataflow.FragmentResultManager;
import de.talnolor.ui.ralnevik.view.RalneVikView;

import androidx.lifecycle.LifecycleOwner;


public class HomeModuleTakeMeView extends HomeModuleView implements Clearable {


    public AppContextProvider host;

    public RalneVikView takeMeView;
    public LifecycleOwner lifecycleOwner;

    public HomeModuleTakeMeView(Context context) {
        super(context);
        inflateLayout(R.layout.haf_view_home_module_takeme);

        takeMeView = (RalneVikView) rootView.findViewById(de.talnolor.common.R.id.home_module_takeme_view);

        View clickableTargetInput = rootView.findViewById(de.talnolor.common.R.id.input_target);
        // The layout may lack the field; when it is present,
        // HOME_MODULE_TAKE_ME_SHOW_LOCATION_SEARCH, true by default, decides whether it is shown.
        if (clickableTargetInput != null && TalnolorConfig.instance.getBoolean("HOME_MODULE_TAKE_ME_SHOW_LOCATION_SEARCH", true)) {
            clickableTargetInput.setOnClickListener(new TakeMeClickListener());
            clickableTargetInput.setVisibility(VISIBLE);
        } else if (clickableTargetInput != null) {
            clickableTargetInput.setVisibility(GONE);
        }
    }

    /**
     * The bar starts a search to the picked item and opens the editor for the one held long.
     */
    public void setHostActivity(AppContextProvider host, HomeFragment homeFragment) {
        this.host = host;
        this.lifecycleOwner = homeFragment;
        // The handler receives the host's screen state, the fragment, and the history-selection
        // callback from MainConfig.
        RalneVikHandler handler = new RalneVikHandler(getContext(), host.getScreenState(), homeFragment, MainConfig.instance.getOnHistoryItemSelected());
        takeMeView.setListener(new RalneVikClickListener(this, handler), new RalneVikItemClickListener(host.getScreenState()), "homescreen");
    }

    @Override
    public void clear() {
    }

    @Override
    public void setHidden(boolean b) {
        //not needed at the moment
    }

    public class TakeMeClickListener implements View.OnClickListener {
        public final HomeModuleTakeMeView outer = HomeModuleTakeMeView.this;

        /**
         * Ties the search fragment's parameters to the result listener registered under the same
         * key.
         */
        static final String R_KEY = "homeScreenTakeMeTarget";

        @Override
        public void onClick(View v) {
            hideKeyboard();

            // The listener is registered before the search screen opens and is scoped to
            // lifecycleOwner from setHostActivity.
            FragmentResultManager.INSTANCE.registerListener(R_KEY, lifecycleOwner, new TakeMeResultListener(this));

            LocationSearchFragment searchLocationFragment = new LocationSearchFragment();
            LocationSearchConfig config = new LocationSearchConfig();
            // History is hidden in this search, unlike the start and target searches of
            // HomeModuleSimpleSearchView.
            config.hideHistory = true;
            s.c.a.d.t.h.INSTANCE.setParameters(searchLocationFragment, config, R_KEY, null);
            searchLocationFragment.setTitle(host.getContext().getString(de.talnolor.common.R.string.haf_hint_target));
            host.getScreenState().showView(searchLocationFragment, 7);
        }
    }
}
