package app.history.key;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The history list keeps a row when its key matches the new one: message rows by their text,
 * whatever their add button, and never across kinds.
 */
public class HistoryKeyTest {

    @Test
    public void rowsMatchOnlyWithinTheirKind() {
        assertTrue(new NumberHistoryKey(5, 1).matches(new NumberHistoryKey(5, 2)));
        assertFalse(new NumberHistoryKey(5, 1).matches(new NumberHistoryKey(6, 1)));
        assertTrue(new FixedHistoryKey().matches(new FixedHistoryKey()));
        assertFalse(new NumberHistoryKey(1917069454, 0).matches(new FixedHistoryKey()));
    }
}
