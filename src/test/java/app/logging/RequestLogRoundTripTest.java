/*
 * Writes one request and its response through RequestLogger, waits for both log files to reach
 * their expected sizes, then loads them back with LogLoadTask into a MutableLiveData and checks
 * every field. Logging has to be switched on first: a SettingsHolder is created around a
 * HafConfig, and the logging_enabled preference is committed before the logger is used. The main
 * looper is idled before the value is read, so a result set from a posted task is in place.
 */
package app.logging;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Looper;
import android.preference.PreferenceManager;

import androidx.lifecycle.MutableLiveData;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import app.config.HafConfig;
import app.display.logging.RequestLogEntry;
import app.navigation.SettingsHolder;

/**
 * Request log: a request and its response that RequestLogger wrote come back from LogLoadTask as
 * one entry, with the method, URL, body, headers and response bytes as logged.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RequestLogRoundTripTest {

    /** The logger writes on threads of its own: waits until the file holds the given bytes. */
    private static void waitFor(File file, int length) throws InterruptedException {
        // This checks up to 100 times, 50 ms apart (about five seconds), and stops as soon as the
        // size matches. If it never matches, the assertion after the loop fails with the file path
        // as its message.
        for (int i = 0; i < 100 && file.length() != length; i++) {
            Thread.sleep(50);
        }
        assertEquals(file.toString(), length, file.length());
    }

    @Test
    public void loggedRequestIsReadBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new SettingsHolder(new HafConfig(app));
        // commit writes synchronously, so the flag is set before logRequest runs.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("logging_enabled", true).commit();
        RequestLogger logger = new RequestLogger();
        Map<String, List<String>> requestHeaders = Collections.singletonMap("Accept", Collections.singletonList("application/json"));
        // The id r1 ties the request and the response together; both files checked below are named
        // from it, each with its own suffix.
        logger.logRequest(app, 1_700_000_000_000L, "r1", "http://127.0.0.1/gate", "{\"svcReqL\":[]}", "POST", requestHeaders);
        byte[] response = "{\"svcResL\":[]}".getBytes(StandardCharsets.UTF_8);
        logger.writeResponseBody(app, "r1", response, Collections.singletonMap("Content-Type", Collections.singletonList("application/json")));
        // The request body {"svcReqL":[]} is 14 ASCII characters, so its string length equals its
        // byte length of 14. The response body is also 14 bytes.
        waitFor(logger.getLogFile(app, "r1", "_REQ_BODY.txt"), "{\"svcReqL\":[]}".length());
        waitFor(logger.getLogFile(app, "r1", "_RES.json"), response.length);

        MutableLiveData<RequestLogEntry> target = new MutableLiveData<>();
        new LogLoadTask(logger, app, "r1", target).invoke();
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        RequestLogEntry entry = target.getValue();
        assertEquals("r1", entry.id);
        // For this entry, status is expected to hold the logged method, POST.
        assertEquals("POST", entry.status);
        assertEquals("http://127.0.0.1/gate", entry.url);
        assertEquals("{\"svcReqL\":[]}", entry.requestBody);
        // Each header is compared as a single string, the one value logged under that name.
        assertEquals("application/json", entry.requestHeaders.get("Accept"));
        assertEquals("application/json", entry.responseHeaders.get("Content-Type"));
        assertArrayEquals(response, entry.responseBody);
    }
}
