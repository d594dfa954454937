/*
 * Puts in place a MainConfig whose config answers "CA" for COUNTDOWN_MODE, then checks a
 * five-minute countdown for every mix of the real-time and cancelled flags. Both MainConfig
 * statics are saved beforehand and restored in finally, so the override does not leak into later
 * tests in the same JVM.
 */
package app.display;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.config.HafConfig;
import de.talnolor.app.MainConfig;

/**
 * Countdowns of a station board with COUNTDOWN_MODE "CA": a planned time is counted down with the
 * circa wording, a real-time one plainly, whether or not the departure is cancelled.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DelayFormatterTest {

    @Test
    public void realTimeCountdownHasNoCirca() {
        Application app = RuntimeEnvironment.getApplication();
        MainConfig previous = MainConfig.instance;
        MainConfig previous2 = MainConfig.instance2;
        try {
            // The new MainConfig is kept in no variable. The finally block restores both statics
            // saved above, whatever this construction changed.
            new MainConfig(new HafConfig(app) {
                @Override
                public String getString(String key, String dftValue) {
                    return "COUNTDOWN_MODE".equals(key) ? "CA" : super.getString(key, dftValue);
                }
            });
            DelayFormatter formatter = new DelayFormatter(app);

            // The second argument alone picks the wording: true gives the plain countdown and
            // false the circa one. The third argument, cancelled, changes neither.
            assertEquals("in 5 min", formatter.getCountdownSpannable(5, true, false).toString());
            assertEquals("in 5 min", formatter.getCountdownSpannable(5, true, true).toString());
            assertEquals("in approx. 5 min", formatter.getCountdownSpannable(5, false, false).toString());
            assertEquals("in approx. 5 min", formatter.getCountdownSpannable(5, false, true).toString());
        } finally {
            MainConfig.instance = previous;
            MainConfig.instance2 = previous2;
        }
    }
}
