package de.talnolor.tariff;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.google.gson.Gson;

import de.talnolor.tariff.filters.config.TariffFilter;
import de.talnolor.tariff.filters.config.TariffFilterConfig;

import java.io.InputStreamReader;
import java.io.Reader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Tariffs: the filter rows of the tariff screen are read from the shipped haf_tariff_filters as the
 * tariff data model reads them; a filter's "default" option lands in its default option.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TariffFilterConfigTest {

    @Test
    public void readsTheShippedFilterRows() throws Exception {
        TariffFilterConfig config;
        try (Reader reader = new InputStreamReader(TariffFilterConfig.openConfigStream(RuntimeEnvironment.getApplication()))) {
            config = new Gson().fromJson(reader, TariffFilterConfig.class);
        }
        TariffFilter travelClass = config.getFilters().get(0).get(0);
        assertEquals(TariffFilter.Appearance.SWITCH, travelClass.getAppearance());
        assertEquals("SECOND", travelClass.getDefaultOption());
        assertEquals(TariffFilter.Appearance.SELECTION, config.getFilters().get(1).get(0).getAppearance());
    }
}
