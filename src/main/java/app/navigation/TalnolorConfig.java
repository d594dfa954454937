/*
 * App configuration built on MainConfig. Each construction stores itself in the static instance
 * and reads the product bit defaults from integer resources. It also clears the cached connection
 * groups and request options, so both are loaded on first use. Most getters read a key from the
 * store with a fallback. The two lazy getters parse JSON raw resources with Gson and cache the
 * result. All resource access goes through getAppResources, which needs the context.
 */
package app.navigation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;

import app.config.ConfigCache;
import app.config.HafConfig;
import app.coroutine.util.CoroutineUtils;
import app.net.UrlBuilder;
import app.options.parse.RequestOptionMapDeserializer;

import de.talnolor.app.MainConfig;
import de.talnolor.common.R;
import de.talnolor.data.request.connection.groups.ConnectionGroupConfigurations;
import de.talnolor.data.request.options.model.RequestOptionMap;
import de.talnolor.utils.AppUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TalnolorConfig extends MainConfig {

    /**
     * Null until the first constructor runs and replaced by each later one; static helpers such as
     * getPushIntervalMinutes dereference it, so init must come first.
     */
    @SuppressLint("StaticFieldLeak")
    public static TalnolorConfig instance;

    public final Context context;
    /**
     * The four product bit fields start from integer resources and are public and mutable
     * afterwards.
     */
    public int connectionProductBits;
    public int stationTableProductBits;
    public int trainSearchProductBits;
    public int additionalProductBits;

    public TalnolorConfig(Context context, HafConfig TalnolorConfig) {
        super(TalnolorConfig);
        this.context = context;
        // Assigned before the resource reads below, so instance is set even if one of them throws.
        instance = this;
        // Clearing both caches makes the first getConnectionGroupConfigurations and
        // getRequestOptionMap calls load them.
        this.connectionGroupConfigurations = null;
        this.requestOptions = null;
        this.connectionProductBits = getAppResources().getInteger(R.integer.haf_default_connection_request_product_bits);
        this.stationTableProductBits = getAppResources().getInteger(R.integer.haf_default_stationtable_request_product_bits);
        this.trainSearchProductBits = getAppResources().getInteger(R.integer.haf_default_trainsearch_request_product_bits);
        this.additionalProductBits = getAppResources().getInteger(R.integer.haf_additional_product_bits);
    }

    /** The interval of a new interval subscription in minutes (as PushManager reads it). */
    public static int getPushIntervalMinutes() {
        // Falls back to 60 minutes when the key is absent.
        return instance.store.getInt("PUSH_DEFAULT_INTERVALL_MINUTES", 60);
    }

    public static TalnolorConfig getInstance() {
        return instance;
    }

    public static boolean initialized() {
        return instance != null;
    }

    /** Loads the app's config from res/raw/haf_config_merge. */
    public static void init(Context context) {
        // The new object isn't kept here; the constructor makes it reachable through instance.
        new TalnolorConfig(context, new HafConfig(context));
    }

    public boolean isRequestExpandingMap() {
        return getBoolean("REQUEST_EXPANDING_MAP", false);
    }

    public boolean isUpdateImmediately() {
        return getBoolean("OPTIONS_UPDATE_IMMEDIATELY", false);
    }

    /** Whether a station table result with several product tabs shows the divider above them (the layout's default). */
    public boolean isDividerVisible() {
        return getBoolean("STATIONTABLE_PRODUCT_TABS_DIVIDER", true);
    }

    /** Whether a station table opened from its request keeps the navigation action of the screen on top instead of the station table's own. */
    public boolean useCurrentNavigationAction() {
        return getBoolean("STATIONTABLE_KEEP_NAVIGATION_ACTION", false);
    }

    public final void copyOptionsFromResource(RequestOptionMap base, String baseResName, String id) {
        // getIdentifier with null type and package needs a fully qualified name, such as the one
        // getResourceName returns. The suffix is "_" plus id. When no such resource exists the
        // result is 0, loadRequestOptions returns null, and base stays unchanged; otherwise putAll
        // overwrites matching entries in base.
        int optionRes = getAppResources().getIdentifier(baseResName + "_" + id, null, null);
        RequestOptionMap companyOptions = loadRequestOptions(optionRes);
        if (companyOptions != null) {
            base.putAll(companyOptions);
        }

    }

    public final Resources getAppResources() {
        if (context == null) {
            throw new IllegalStateException("Context must be set for accessing Resources");
        }
        return context.getResources();
    }

    @Override
    public ConnectionGroupConfigurations getConnectionGroupConfigurations() {
        // With this flag on, the server-provided configuration replaces the cached field on every
        // call; if it is null, the raw resource below is used.
        if (getBoolean("SRVINFO_CONNECTION_GROUPS", false)) {
            connectionGroupConfigurations = ConfigCache.getInstance().connectionGroupConfigurations;
        }
        if (connectionGroupConfigurations == null) {
            InputStream in = getAppResources().openRawResource(de.talnolor.android.R.raw.haf_connection_group_config);
            ConnectionGroupConfigurations configurations = null;
            try {
                ConnectionGroupConfigurations parsed;
                // Closing the reader through try-with-resources also closes the raw resource
                // stream.
                try (Reader reader = new InputStreamReader(in)) {
                    parsed = new com.google.gson.Gson().fromJson(reader, ConnectionGroupConfigurations.class);
                    if (parsed != null) {
                        // Only a configuration parsed from the resource gets its default selection
                        // groups set up here; the server-provided one is used as it comes.
                        parsed.setupDefaultSelectionGroups();
                    }
                }
                configurations = parsed;
            } catch (IOException | com.google.gson.JsonParseException e) {
                // A read or parse failure is logged and leaves the field null, which the check
                // below turns into an exception.
                Log.e("Cluster", "invalid or missing offline group configuration", e);
            }
            connectionGroupConfigurations = configurations;
        }
        if (connectionGroupConfigurations == null) {
            // Callers never get null: without any configuration this throws instead.
            throw new IllegalStateException("missing cluster configuration");
        }
        return connectionGroupConfigurations;
    }

    @Override
    public RequestOptionMap getRequestOptionMap() {
        if (requestOptions == null) {
            // load basic available options shipped with the app
            RequestOptionMap optionMap = loadRequestOptions(de.talnolor.android.R.raw.haf_connection_options);
            if (optionMap == null) {
                // If the base file can't be loaded, an empty map is used and the variant overrides
                // and optimize are skipped.
                optionMap = new RequestOptionMap();
            } else {
                String standardConnectionOptions = getAppResources().getResourceName(de.talnolor.android.R.raw.haf_connection_options);
                // load options overwritten for each variant key
                String[] keys = AppUtils.getVariantKeys();
                // Each variant key's file is applied in key order, so a later key overrides
                // entries set by an earlier one.
                for (String key : keys) {
                    copyOptionsFromResource(optionMap, standardConnectionOptions, key);
                }

                // overwrite those once again with a single option list
                if (keys.length > 1) {
                    // With two or more keys, one further file is applied last; its suffix is the
                    // result of CoroutineUtils.join on all keys with "_".
                    copyOptionsFromResource(optionMap, standardConnectionOptions, CoroutineUtils.join(keys, "_"));
                }
                optionMap.optimize();
            }
            requestOptions = optionMap;
        }

        return requestOptions;
    }

    @Override
    public boolean is24HourTimeFormat() {
        // The stored value "AUTO" follows the device setting. Otherwise the boolean 12_HOURS_TIME
        // is inverted, so an absent key gives false and thus 24-hour format.
        return store.getString("12_HOURS_TIME", "").equals("AUTO") ? DateFormat.is24HourFormat(context) : !getBoolean("12_HOURS_TIME", false);
    }

    public final RequestOptionMap loadRequestOptions(int optionRes) {
        // 0 is what getIdentifier returns for a missing resource, so a missing variant file yields
        // null here.
        if (optionRes == 0) {
            return null;
        }
        try (Reader reader = new InputStreamReader(getAppResources().openRawResource(optionRes))) {
            com.google.gson.GsonBuilder builder = new com.google.gson.GsonBuilder();
            // RequestOptionMapDeserializer is registered for RequestOptionMap, so the map is
            // parsed by that adapter and not by Gson's default reflection.
            builder.registerTypeAdapter(RequestOptionMap.class, new RequestOptionMapDeserializer(null));
            com.google.gson.Gson intParser = builder.create();
            return intParser.fromJson(reader, RequestOptionMap.class);
        } catch (IOException | com.google.gson.JsonParseException e) {
            Log.e("RequestOptions", "could not parse available options", e);
            // Read and parse failures return null, just like a missing resource, so callers can't
            // tell the two apart.
            return null;
        }
    }

    public String[] getHomeModules() {
        String[] modules = this.getStringArray("HOME_MODULE", "");
        // On tablets, modules listed in HOME_MODULE_TABLET_BLACKLIST are dropped and order is
        // kept: modules a, b, c with blacklist b give a, c.
        if (AppUtils.isTablet) {
            List<String> blacklist = Arrays.asList(instance.getStringArray("HOME_MODULE_TABLET_BLACKLIST", ""));
            List<String> modulesFiltered = new ArrayList<>();
            for (String module : modules) {
                if (!blacklist.contains(module)) {
                    modulesFiltered.add(module);
                }
            }
            modules = modulesFiltered.toArray(new String[0]);
        }
        return modules;
    }

    public String getWhatsNewId() {
        // Returns null when no id is configured.
        return store.getString("WHATS_NEW_ID", null);
    }

    public String getWhatsNewUrl() {
        String url = store.getString("WHATS_NEW_URL", null);
        String versionName = AppUtils.getVersionName(false);
        // The placeholder is replaced and the template resolved only when both the URL and the
        // version name are non-empty; otherwise the stored value, possibly null, is returned as
        // is.
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(versionName)) {
            url = url.replace("<VERSION_NAME>", versionName);
            url = UrlBuilder.resolveUrlTemplate(context, url);
        }
        return url;
    }

}
