package app.display;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.LayoutInflater;

import java.time.LocalDate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.cache.details.ConnectionDetailsFragment;
import app.conn.search.ConnectionRequestParams;
import app.conn.search.SearchedTrips;
import app.data.push.CalendarDate;
import app.data.push.Connection;
import app.data.push.ConnectionList;
import app.data.push.Journey;
import app.display.options.OptionRegistry;
import app.kernel.RequestParamsHolder;
import app.navigation.TalnolorConfig;
import app.net.PushManager;
import app.options.via.LineFilterSummaryBinder;
import app.options.via.ViaOptionsUi;
import app.storage.StorageFactory;
import de.talnolor.data.Location;
import de.talnolor.ui.view.ComplexButton;
import stubs.StandInServers;

/**
 * Connection options: the products picked on the options screen (its PRODUCTS element from
 * haf_gui_connection_options) change the trip search request; the HCI stand-in then finds only
 * connections on those products.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConnectionOptionsTest {

    private Application app;
    /** The planner's request from Central Station to Theatre, today at 08:00. */
    private RequestParamsHolder<ConnectionRequestParams> options;

    /**
     * Runs before each test. The config and the push manager's storage context are set up first,
     * ahead of anything a test builds from them.
     */
    @Before
    public void setUpRequest() {
        app = RuntimeEnvironment.getApplication();
        TalnolorConfig.init(app);
        PushManager.appContext = new StorageFactory(app);
        // The date is today's epoch day from LocalDate, and the time is 800. CalendarDateTest
        // reads 08:30 as 830, so times are packed as hhmm and this one means 08:00.
        options = new RequestParamsHolder<>(
                new ConnectionRequestParams(SearchedTrips.CENTRAL_STATION, new Location("Theatre", 10, 13402600, 52514100), new CalendarDate((int) LocalDate.now().toEpochDay(), 800)), ConnectionRequestParams::new);
    }

    @Test
    public void pickedProductsLimitTheConnections() throws Exception {
        StandInServers.start();
        ViaOptionsUi optionsUi = new ViaOptionsUi(app, options, null, OptionRegistry.load(app, de.talnolor.android.R.raw.haf_gui_connection_options));

        // the tram (8) and the bus (32) picked, the suburban train (2) not
        optionsUi.new ProductsChangedListener(null).onPosition(8 | 32);

        ConnectionList found = SearchedTrips.search(app, options.getParams()).connectionHolder;

        // Checking for a non-empty result first keeps the loop below from passing with no
        // connections at all.
        assertTrue(found.getCount() > 0);
        for (int c = 0; c < found.getCount(); c++) {
            Connection connection = found.getConnection(c);
            for (int i = 0; i < connection.getSectionCount(); i++) {
                // Only Journey sections are checked for a line name; sections of other types are
                // skipped.
                if (connection.getSection(i) instanceof Journey) {
                    String line = ((Journey) connection.getSection(i)).getName();
                    // The line name doubles as the assertion message, so a failure shows which
                    // line got through.
                    assertTrue(line, line.equals("Tram 1") || line.equals("Bus 20"));
                }
            }
        }
    }

    @Test
    public void savedOptionsKeepTheVia() {
        // The screen is given the original holder, and saveOptions is expected to write the edited
        // copy back into it.
        ConnectionDetailsFragment screen = new ConnectionDetailsFragment(options, null);
        // the options screen edits a copy (as createOptionsAdapter makes it) until it is saved
        RequestParamsHolder<ConnectionRequestParams> edited = new RequestParamsHolder<>(options.getParams(), ConnectionRequestParams::new);
        screen.optionsAdapter = new ViaOptionsUi(app, edited, null, OptionRegistry.load(app, de.talnolor.android.R.raw.haf_gui_connection_options));

        // University picked as the via, then the options saved
        ConnectionRequestParams picked = edited.getParams();
        // Changing the copy's params does not touch options by itself. Only setParams followed by
        // saveOptions carries the via across, and the assertions on options below check that.
        picked.vias[0] = SearchedTrips.UNIVERSITY;
        edited.setParams(picked);
        screen.saveOptions();

        Location via = options.getParams().vias[0];
        assertNotNull(via);
        assertEquals("University", via.getName());
    }

    @Test
    public void lineFilterRowWithoutLinesShowsAllLines() {
        ViaOptionsUi optionsUi = new ViaOptionsUi(app, options, null, OptionRegistry.load(app, de.talnolor.android.R.raw.haf_gui_connection_options));
        // The row is inflated without a parent from the line-filter layout, so the binder has a
        // ComplexButton to write its summary on.
        ComplexButton row = (ComplexButton) LayoutInflater.from(app).inflate(de.talnolor.android.R.layout.haf_option_linefilter, null);

        // the planner's request, which filters no lines
        new LineFilterSummaryBinder(optionsUi, row).onChanged(options.getParams());

        assertEquals("All lines", row.getSummaryText().toString());
    }
}
