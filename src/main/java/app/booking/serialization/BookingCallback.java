/*
 * A callback interface with two hooks. onEvent receives a long value, four strings and a map from
 * strings to string lists. onRawResponse receives text, a byte array and the same kind of map.
 */
package app.booking.serialization;

import java.util.List;
import java.util.Map;

public interface BookingCallback {
    void onEvent(long value, String text1, String text2, String text3, String text4, Map<String, ? extends List<String>> values);

    void onRawResponse(String text, byte[] data, Map<String, ? extends List<String>> values);
}
