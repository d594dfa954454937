/*
 * Options screen for station table direction settings. createOptionsAdapter builds a
 * DirectionOptionUi over a new RequestParamsHolder seeded with the provider's params. It connects
 * nested groups to ScreenNavigationAction and the direction input to DirectionClickListener, and
 * creates the location proxy that LocationResultListener feeds. On attach the fragment registers
 * for search results under resultKey.
 */
package app.ui.stationtable.search;

import android.content.Context;
import android.view.View;

import app.kernel.RequestParamsHolder;
import app.location.proxy.StationTableLocationProxy;
import app.screen.LocationSearchFragment;
import app.screen.OptionsFragment;
import app.locationsearch.LocationSearchConfig;
import app.stationtable.request.WellaLinConfig;
import app.display.options.OptionRegistry;
import app.ui.list.OptionUiBuilder;
import app.ui.stationtable.direction.DirectionOptionUi;

import de.talnolor.android.R;
import de.talnolor.app.dataflow.FragmentResultManager;
import de.talnolor.app.screennavigation.ScreenNavigation;
import de.talnolor.data.request.options.ui.OptionUiGroup;

public class WellaLinDirectionFragment extends OptionsFragment<WellaLinConfig> {

    /**
     * Loaded from the raw options definition on first use when no group was passed in.
     */
    public OptionUiGroup optionGroup = null;
    public StationTableLocationProxy searchHandler;

    /**
     * Key under which location search results are registered and sent back: the group's name id,
     * or a fixed key for the top-level screen.
     */
    public final String resultKey;

    public WellaLinDirectionFragment(RequestParamsHolder<WellaLinConfig> repository) {
        super(repository);
        resultKey = "wellaLinDirection";
    }

    public WellaLinDirectionFragment(RequestParamsHolder<WellaLinConfig> repository, OptionUiGroup group) {
        super(repository);
        optionGroup = group;
        resultKey = group != null ? group.getNameId() : "wellaLinDirection";
    }

    @Override
    public OptionUiBuilder<WellaLinConfig> createOptionsAdapter(Context context) {
        // The adapter works on its own holder, seeded from optionsProvider.getParams() and using
        // WellaLinConfig::new as its factory.
        RequestParamsHolder<WellaLinConfig> repository = new RequestParamsHolder<>(optionsProvider.getParams(), WellaLinConfig::new);
        DirectionOptionUi adapter = new DirectionOptionUi(context, repository, this, getOptionUiGroup(context));

        adapter.groupListener = new ScreenNavigationAction(this);
        adapter.inputClickListener = new DirectionClickListener();
        // searchHandler stays null until this runs, and LocationResultListener checks for that.
        searchHandler = new StationTableLocationProxy(this, getViewNavigator(), repository, null);
        return adapter;
    }

    @Override
    public OptionUiGroup getOptionUiGroup(Context context) {
        if (optionGroup == null) {
            optionGroup = OptionRegistry.loadFromRaw(context, R.raw.haf_gui_station_table_options);
        }
        return optionGroup;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        FragmentResultManager.INSTANCE.registerListener(resultKey, this, new LocationResultListener(this));
    }

    public class DirectionClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            LocationSearchFragment search = new LocationSearchFragment();
            LocationSearchConfig config = new LocationSearchConfig();
            config.setAllowCurrentLocation(true);
            config.hint = requireContext().getString(de.talnolor.common.R.string.haf_hint_station);
            // The search is opened with resultKey and request id 700, which LocationResultListener
            // reads back.
            s.c.a.d.t.h.INSTANCE.setParameters(search, config, resultKey, 700);
            ((ScreenNavigation) getViewNavigator()).showView(search, 7);
        }

    }

}
