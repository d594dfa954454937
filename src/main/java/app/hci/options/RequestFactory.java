package app.hci.options;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import androidx.window.layout.WindowMetrics;
import androidx.window.layout.WindowMetricsCalculator;

import app.coroutine.util.CoroutineUtils;
import app.display.FilterOptions;
import app.display.ItemInfo;
import app.display.ProductInfo;
import app.hci.request.ConfigRequestBuilder;
import app.hci.request.GisRouteRequestBuilder;
import app.hci.request.HciHandler;
import app.hci.request.JourneyDetailsRequestBuilder;
import app.hci.request.JourneyGeoPosRequestBuilder;
import app.hci.request.JourneySearchRequestBuilder;
import app.hci.request.PushRequestBuilder;
import app.net.PushManager;

import com.google.gson.JsonParseException;

import de.talnolor.app.MainConfig;
import de.talnolor.common.R;
import de.talnolor.hci.handler.options.HciOptionHandler;
import de.talnolor.utils.AppUtils;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;
import java.util.Map;

/**
 * Simple factory to instantiate request builder containing the basic config information.
 */
public class RequestFactory
{
    /**
     * Option handlers parsed from a raw resource and shared by all builders. Stays null until a
     * parse succeeds, so a failed parse is retried on the next call.
     */
    public static Map<String, HciOptionHandler> optionHandlers;

    /**
     * Reads the HCI authentication from the main config.
     *
     * @return a basic authentication config for the TalnolorClient.
     */
    public static ProductInfo createAuthConfig()
    {
        // Builds a new config on each call from MainConfig. Only HCI_AUTH_TYPE is required; the
        // other auth values are null when absent.
        ProductInfo info = new ProductInfo();
        // Tested by key presence, so a missing entry fails here before any request is built.
        if (!MainConfig.instance.store.properties.containsKey("HCI_AUTH_TYPE"))
        {
            throw new IllegalArgumentException("missing configuration for: HCI_AUTH_TYPE");
        }
        info.name = MainConfig.instance.store.getString("HCI_AUTH_TYPE", "AID");
        info.id = MainConfig.instance.store.getString("HCI_AUTH_AID", null);
        info.direction = MainConfig.instance.store.getString("HCI_AUTH_PW", null);
        info.type = MainConfig.instance.store.getString("HCI_AUTH_USER", null);

        return info;
    }

    /**
     * Reads the HCI client information from the main config and the device.
     *
     * @param context
     *         the current running context of the app.
     * @return a basic client config for the TalnolorClient.
     */
    public static ItemInfo createClientConfig(Context context)
    {
        // HCI_CLIENT_ID is required. The name falls back to the app name when HCI_CLIENT_NAME is
        // not set, and HCI_CLIENT_L is optional.
        ItemInfo info = new ItemInfo();
        if (!MainConfig.instance.store.properties.containsKey("HCI_CLIENT_ID"))
        {
            throw new IllegalArgumentException("missing configuration for: HCI_CLIENT_ID");
        }
        info.name = MainConfig.instance.store.getString("HCI_CLIENT_ID", null);
        if (MainConfig.instance.store.getString("HCI_CLIENT_NAME", null) != null)
        {
            info.category = MainConfig.instance.store.getString("HCI_CLIENT_NAME", null);
        }
        else
        {
            info.category = AppUtils.getAppName();
        }
        if (MainConfig.instance.store.properties.containsKey("HCI_CLIENT_L"))
        {
            if (!MainConfig.instance.store.properties.containsKey("HCI_CLIENT_ID"))
            {
                throw new IllegalArgumentException("missing configuration for: HCI_CLIENT_L");
            }
            info.label = MainConfig.instance.store.getString("HCI_CLIENT_L", null);
        }
        info.key = CoroutineUtils.getUserAgent(context);
        info.index = AppUtils.getClientIndex();
        AppUtils.getAppVersion(true);
        try
        {
            // Any exception while reading the window bounds leaves them unset, and the config is
            // still returned.
            // The library measures an activity's window; another context leaves the bounds unset.
            WindowMetrics sizing = WindowMetricsCalculator.getOrCreate().computeCurrentWindowMetrics((android.app.Activity) context);
            info.bounds = sizing.getBounds();
        }
        catch (Exception exception)
        {
            // the window bounds are optional
        }
        return info;
    }

    /**
     * Reads the HCI option flags from the main config.
     *
     * @return the options for the functionality in TALNOLOR to provide.
     */
    public static FilterOptions createOptionFlags()
    {
        FilterOptions options = new FilterOptions();
        // Defaults when a key is absent: HCI_CONFIG_ECO_ENABLED is off, while
        // HCI_CONFIG_PLST_ENABLED and HCI_CONFIG_TARIFF_ENABLED are on.
        options.showLabels = MainConfig.instance.getBoolean("HCI_CONFIG_ECO_ENABLED", false);
        options.showIcons = MainConfig.instance.getBoolean("HCI_CONFIG_PLST_ENABLED", true);
        options.enabled = MainConfig.instance.getBoolean("HCI_CONFIG_TARIFF_ENABLED", true);
        options.title = PushManager.getHciExtension();
        return options;
    }

    /**
     * Factory to instantiate a request builder for HCI.
     * It does fill up the general fields like language and configs.
     *
     * @param context
     *         the context to get the build values and MainConfig.
     * @return a pre filled builder to build requests.
     */
    public static JourneySearchRequestBuilder createRequestWithOptions(Context context)
    {
        // Every factory here rereads the config and builds fresh auth, option and client configs,
        // so a missing required key throws IllegalArgumentException on each call. The language
        // passed is always haf_config_language_key3.
        Resources resources = context.getResources();
        // The option handlers may be null if their resource could not be parsed.
        return new JourneySearchRequestBuilder(AppUtils.getHciVersion(), resources.getString(R.string.haf_config_language_key3), createAuthConfig(),
                createOptionFlags(), createClientConfig(context), loadOptionHandlers(context), null);
    }

    /**
     * Parses the json resource with the HCI option handlers once and caches the result.
     *
     * @return the map of option handlers, or null if it could not be parsed.
     */
    public static Map<String, HciOptionHandler> loadOptionHandlers(Context context)
    {
        // Parsed lazily, and only once it succeeds. The reader is closed by try-with-resources.
        // Only IO and JSON parse errors are caught and logged, after which null is returned; other
        // exceptions propagate.
        if (RequestFactory.optionHandlers == null)
        {
            HciClientFactory factory = new HciClientFactory(MainConfig.instance.getRequestOptionMap());
            try (Reader reader = new InputStreamReader(context.getResources().openRawResource(R.raw.haf_hci_connection_options)))
            {
                Type type = new HandlerMapType().getType();
                RequestFactory.optionHandlers = factory.client.fromJson(reader, type);
            }
            catch (IOException | JsonParseException exception)
            {
                Log.e("RequestOptions", "could not parse hci option handler", exception);
            }
        }
        return RequestFactory.optionHandlers;
    }

    /**
     * Factory to instantiate a request builder for HCI.
     * It does fill up the general fields like language and configs.
     *
     * @param context
     *         the context to get the build values and MainConfig.
     * @return a pre filled builder to build requests.
     */
    public static ConfigRequestBuilder createRequestWithoutOptions(Context context)
    {
        Resources resources = context.getResources();
        return new ConfigRequestBuilder(AppUtils.getHciVersion(), resources.getString(R.string.haf_config_language_key3), createAuthConfig(),
                createOptionFlags(), createClientConfig(context));
    }

    /**
     * Factory to instantiate a request builder for HCI.
     * It does fill up the general fields like language and configs.
     *
     * @param context
     *         the context to get the build values and MainConfig.
     * @return a pre filled builder to build requests.
     */
    public static GisRouteRequestBuilder createGisRouteRequestBuilder(Context context)
    {
        Resources resources = context.getResources();
        return new GisRouteRequestBuilder(AppUtils.getHciVersion(), resources.getString(R.string.haf_config_language_key3), createAuthConfig(),
                createOptionFlags(), createClientConfig(context));
    }

    /**
     * Factory to instantiate a request builder for HCI.
     * It does fill up the general fields like language and configs.
     *
     * @param context
     *         the context to get the build values and MainConfig.
     * @return a pre filled builder to build requests.
     */
    public static JourneyDetailsRequestBuilder createJourneyDetailsRequestBuilder(Context context)
    {
        Resources resources = context.getResources();
        return new JourneyDetailsRequestBuilder(AppUtils.getHciVersion(), resources.getString(R.string.haf_config_language_key3), createAuthConfig(),
                createOptionFlags(), createClientConfig(context));
    }

    /**
     * Factory to instantiate a request builder for HCI.
     * It does fill up the general fields like language and configs.
     *
     * @param context
     *         the context to get the build values and MainConfig.
     * @return a pre filled builder to build requests.
     */
    public static JourneyGeoPosRequestBuilder createJourneyGeoPosRequestBuilder(Context context)
    {
        Resources resources = context.getResources();
        return new JourneyGeoPosRequestBuilder(AppUtils.getHciVersion(), resources.getString(R.string.haf_config_language_key3), createAuthConfig(),
                createOptionFlags(), createClientConfig(context), null);
    }

    /**
     * Factory to instantiate a request builder for HCI.
     * It does fill up the general fields like language and configs.
     *
     * @param context
     *         the context to get the build values and MainConfig.
     * @return a pre filled builder to build requests.
     */
    public static HciHandler createLocationRequestBuilder(Context context)
    {
        Resources resources = context.getResources();
        // The package that owns the app name resource is passed to the handler.
        String value = resources.getResourcePackageName(R.string.haf_app_name);
        return new HciHandler(AppUtils.getHciVersion(), resources.getString(R.string.haf_config_language_key3), createAuthConfig(),
                createOptionFlags(), createClientConfig(context), context, value);
    }

    /**
     * Factory to instantiate a request builder for HCI.
     * It does fill up the general fields like language and configs and adds the option handlers.
     *
     * @param context
     *         the context to get the build values and MainConfig.
     * @return a pre filled builder to build requests.
     */
    public static PushRequestBuilder createPushRequestBuilder(Context context)
    {
        Resources resources = context.getResources();
        // Only this factory and createRequestWithOptions attach the option handlers.
        return new PushRequestBuilder(AppUtils.getHciVersion(), resources.getString(R.string.haf_config_language_key3), createAuthConfig(),
                createOptionFlags(), createClientConfig(context), loadOptionHandlers(context));
    }
}
