package app.journey.leg;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;

/** Connections read from offline plan data count as one connection when they are the same one. */
public class ConnectionImplTest {

    @Test
    public void theSameConnectionReadTwiceIsOneEntryOfASet() {
        // A plan-data block with one connection: its record at 74, no sections, no extension.
        ConnectionBuffer buffer = new ConnectionBuffer(new byte[100]);
        ConnectionImpl first = new ConnectionImpl(buffer, 0, null);
        ConnectionImpl again = new ConnectionImpl(buffer, 0, null);

        assertEquals(first, again);
        assertEquals(1, new HashSet<>(Arrays.asList(first, again)).size());
    }
}
