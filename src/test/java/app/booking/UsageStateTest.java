package app.booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.booking.operations.UsageState;
import app.booking.serialization.UsageSerializer;

import de.talnolor.booking.service.UsageDto;

import kotlinx.serialization.json.Json;

import org.junit.Test;

/**
 * Mobility booking: a usage read from the booking server's answer in its provider's form; only the
 * taxi provider's usage brings a label and description with its state code.
 */
public class UsageStateTest {

    private static UsageState read(String json) {
        return UsageState.Companion.fromUsage((UsageDto) Json.Default.decodeFromString(UsageSerializer.INSTANCE, json));
    }

    @Test
    public void taxiUsageBringsItsLabel() {
        UsageState taxi = read("{\"provider\":\"taxi_deutschland\",\"state\":\"ACCEPTED\",\"descriptor\":"
                + "{\"properties\":{\"type\":\"gefos\",\"label\":\"Accepted\",\"description\":\"The taxi is on its way.\"}}}");
        assertEquals("ACCEPTED", taxi.code);
        assertEquals("Accepted", taxi.label);
        assertEquals("The taxi is on its way.", taxi.description);

        UsageState bike = read("{\"provider\":\"nextbike\",\"state\":\"RUNNING\"}");
        assertEquals("RUNNING", bike.code);
        assertNull(bike.label);
    }
}
