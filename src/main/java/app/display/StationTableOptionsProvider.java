/*
 * Builds a text summary of station table request options from a WellaLinConfig. Each getSummary
 * call loads the option group definition from a raw resource and renders it against the config and
 * the showOptions flag.
 */
package app.display;

import android.content.Context;

import de.talnolor.android.stationtable.R;
import de.talnolor.app.MainConfig;
import de.talnolor.data.request.options.ui.OptionUiGroup;

import app.display.options.OptionDescription;
import app.display.options.OptionRegistry;
import app.stationtable.request.WellaLinConfig;

/**
 * A helper class providing a summary of WellaLinConfig related options.
 */
public class StationTableOptionsProvider implements SummaryProvider {

    public final Context context;
    public boolean showOptions;
    public final WellaLinConfig config;

    /**
     * Constructor.
     *
     * @param context Context
     * @param config  WellaLinConfig
     */
    public StationTableOptionsProvider(final Context context, final WellaLinConfig config) {
        this.context = context;
        this.config = config;
        // Evaluated once here and stored. getSummary reads the stored field, which callers may
        // overwrite.
        showOptions = MainConfig.instance.alwaysShowProductsDescription(config);
    }

    @Override
    public String getSummary() {
        // The resource is reloaded on every call rather than cached.
        OptionUiGroup group = OptionRegistry.load(context, R.raw.haf_gui_station_table_options);
        return OptionDescription.create(context, group, config, showOptions).getText();
    }
}
