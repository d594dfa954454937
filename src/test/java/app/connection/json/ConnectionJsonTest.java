/*
 * Round-trips a ProductStatisticsImpl through the Gson that ConnectionJson builds, writing it as
 * the Statistics interface and reading it back as that interface. The read only succeeds if that
 * Gson knows how to build a Statistics, and the three getters must return what was set.
 */
package app.connection.json;

import static org.junit.Assert.assertEquals;

import app.data.push.Statistics;
import app.data.push.delegate.ProductStatisticsImpl;

import com.google.gson.Gson;

import org.junit.Test;

/** A product's statistics written into a stored connection read back the same. */
public class ConnectionJsonTest {

    @Test
    public void statisticsKeepTheirTextsThroughWriteAndRead() {
        ProductStatisticsImpl stats = new ProductStatisticsImpl();
        stats.count = 12;
        stats.carrier = "2 trips cancelled";
        stats.note = "Delays up to 10 min";
        Gson gson = ConnectionJson.createGson();

        // Passing Statistics.class as the type for both writing and reading exercises the
        // interface-typed path of a stored connection rather than the concrete class.
        Statistics read = gson.fromJson(gson.toJsonTree(stats, Statistics.class), Statistics.class);

        assertEquals(12, read.getCount());
        assertEquals("2 trips cancelled", read.getCarrier());
        assertEquals("Delays up to 10 min", read.getNote());
    }
}
