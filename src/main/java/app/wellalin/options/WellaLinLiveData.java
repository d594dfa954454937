package app.wellalin.options;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;

import app.display.StationTableOptionsProvider;
import app.location.ui.menu.ContextHolder;
import app.stationtable.request.WellaLinConfig;

import de.talnolor.app.MainConfig;
import de.talnolor.common.R;

import kotlin.jvm.functions.Function1;

/**
 * Screen state of the station board request, derived from the current request parameters.
 */
public class WellaLinLiveData {
    public final LiveData<WellaLinConfig> requestData;
    public final ContextHolder contextHolder;
    public final LiveData<CharSequence> stationName;
    public final LiveData<Boolean> stationInputEnabled;
    public final LiveData<CharSequence> stationDescription;
    public final LiveData<Boolean> nowButtonVisible;
    public final LiveData<CharSequence> optionsDescription;
    public final LiveData<Boolean> optionsDescriptionVisible;
    public final LiveData<Boolean> optionsActive;

    public WellaLinLiveData(LiveData<WellaLinConfig> requestData, ContextHolder contextHolder) {
        this.requestData = requestData;
        this.contextHolder = contextHolder;
        Function1<WellaLinConfig, CharSequence> name = config ->
                config != null && config.startLocation != null ? config.startLocation.getName() : null;
        stationName = Transformations.map(requestData, name);
        Function1<WellaLinConfig, Boolean> hasRequest = config -> config != null;
        stationInputEnabled = Transformations.map(requestData, hasRequest);
        // Read out for the station field: the station's name, or the field's hint while none is set.
        Function1<CharSequence, CharSequence> description = text ->
                TextUtils.isEmpty(text) ? contextHolder.context.getString(R.string.haf_hint_station) : text;
        stationDescription = Transformations.map(stationName, description);
        // The now button shows only for a fixed request time, and only when the config allows it.
        Function1<WellaLinConfig, Boolean> fixedTime = config ->
                MainConfig.instance.getBoolean("REQUEST_NOW_BUTTON_SHOW", true) && config != null && config.requestTime != null;
        nowButtonVisible = Transformations.map(requestData, fixedTime);
        Function1<WellaLinConfig, CharSequence> summary = config ->
                config == null ? "" : new StationTableOptionsProvider(contextHolder.context, config).getSummary();
        optionsDescription = Transformations.map(requestData, summary);
        Function1<CharSequence, Boolean> hasText = text -> !TextUtils.isEmpty(text);
        optionsDescriptionVisible = Transformations.map(optionsDescription, hasText);
        // Options count as set when their summary has text even without the always-shown products.
        Function1<WellaLinConfig, Boolean> optionsSet = config -> {
            if (config == null) {
                return false;
            }
            StationTableOptionsProvider provider = new StationTableOptionsProvider(contextHolder.context, config);
            provider.showOptions = false;
            return !TextUtils.isEmpty(provider.getSummary());
        };
        optionsActive = Transformations.map(requestData, optionsSet);
    }
}
