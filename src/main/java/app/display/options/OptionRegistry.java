package app.display.options;

import android.content.Context;
import android.util.Log;

import app.kernel.RequestParams;
import app.options.parse.OptionUiParser;

import de.talnolor.app.MainConfig;
import de.talnolor.data.request.options.model.EnumerableRequestOption;
import de.talnolor.data.request.options.ui.OptionUiGroup;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads the option screen files (raw/haf_gui_*_options): one group whose children are the
 * entries, kept once read.
 */
public final class OptionRegistry {

    public static final Map<Integer, OptionUiGroup> groups = new HashMap<>();

    public static synchronized OptionUiGroup load(Context context, int rawRes) {
        OptionUiGroup group = groups.get(rawRes);
        if (group == null) {
            group = loadFromRaw(context, rawRes);
            if (group != null) {
                groups.put(rawRes, group);
            }
        }
        return group;
    }

    public static OptionUiGroup getGroup(Context context, int rawRes) {
        return load(context, rawRes);
    }

    /**
     * Entries naming options that the request options don't hold are left out (OptionUiParser).
     */
    public static OptionUiGroup loadFromRaw(Context context, int rawRes) {
        OptionUiParser parser = new OptionUiParser(MainConfig.instance.getRequestOptionMap());
        try (Reader reader = new InputStreamReader(context.getResources().openRawResource(rawRes))) {
            return parser.gson.fromJson(reader, OptionUiGroup.class);
        } catch (IOException | com.google.gson.JsonParseException e) {
            Log.e("OptionRegistry", "could not read option ui", e);
            return null;
        }
    }

    /**
     * @return the option of this key if it is one with a list of values, else null
     */
    public static EnumerableRequestOption getEnumerableOption(RequestParams params, String key) {
        Object option = params.createOptionMap().get(key);
        return option instanceof EnumerableRequestOption ? (EnumerableRequestOption) option : null;
    }
}
