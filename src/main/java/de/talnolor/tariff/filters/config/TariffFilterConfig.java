/*
 * Supplies the stream that the tariff filter configuration is read from, and holds the parsed
 * filters as a list of groups, each an inner list of TariffFilter. By default the stream comes
 * from a raw app resource.
 */
package de.talnolor.tariff.filters.config;

import android.content.Context;

import de.talnolor.android.R;
import de.talnolor.proguard.KeepFields;

import java.io.InputStream;
import java.util.List;

@KeepFields
public class TariffFilterConfig {

    private static String assetTestFileName;
    private List<List<TariffFilter>> filters;

    public static InputStream openConfigStream(Context context) {
        if (assetTestFileName == null) {
            return context.getResources().openRawResource(R.raw.haf_tariff_filters);
        } else {
            // a test file name is set: read the config from the classpath assets
            return TariffFilterConfig.class.getClassLoader()
                    .getResourceAsStream("assets/" + assetTestFileName);
        }
    }

    public List<List<TariffFilter>> getFilters() {
        return filters;
    }
}
