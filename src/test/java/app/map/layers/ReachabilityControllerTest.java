/*
 * Runs two calculations in a row on one ReachabilityController, built with no reachability
 * configured and a null third argument, each given null and a callback that appends to a list.
 * Both must report false, so a calculation that cannot run must still answer and must not leave
 * the controller unable to answer the next one.
 */
package app.map.layers;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.navigation.TalnolorConfig;
import de.talnolor.map.viewmodel.MapViewModel;

/**
 * Reachability: a calculation that cannot run (no reachability configured) reports false, and does
 * not keep the next calculation from reporting.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReachabilityControllerTest {

    @Test
    public void aCalculationThatCannotRunDoesNotBlockTheNext() {
        Application app = RuntimeEnvironment.getApplication();
        TalnolorConfig.init(app);
        ReachabilityController controller = new ReachabilityController(app, new MapViewModel(app, new Bundle()), null);
        List<Boolean> results = new ArrayList<>();

        // results::add keeps each reported value in call order, so comparing with List.of(false,
        // false) also checks that each call reports exactly once.
        controller.calculate(null, results::add);
        controller.calculate(null, results::add);

        assertEquals(List.of(false, false), results);
    }
}
