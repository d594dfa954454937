/*
 * Turns Base64 text into a string by reversing a byte transform: an offset on the first byte, an
 * XOR chain over the rest, then a shift on every byte. Null input gives null.
 */
package app.display;

import android.util.Base64;

import kotlin.text.Charsets;
import kotlin.jvm.internal.Intrinsics;

public final class StringDecoder {
    public static final String decodeString(String str) {
        String text;
        if (str != null) {
            byte[] bytes = str.getBytes(Charsets.UTF_8);
            Intrinsics.checkNotNullExpressionValue(bytes, "(this as java.lang.String).getBytes(charset)");
            // Flag 0 is Base64.DEFAULT; at least one decoded byte is required because result[0] is
            // written unconditionally.
            byte[] decoded = Base64.decode(bytes, 0);
            int length = decoded.length;
            byte[] result = new byte[length];
            result[0] = (byte) (decoded[0] - 85);
            Intrinsics.checkNotNullExpressionValue(decoded, "decoded");
            // Each following byte is XOR-chained with its predecessor
            int first = 1;
            int last = decoded.length - 1;
            if (first <= last) {
                while (true) {
                    // The XOR partner is the previous encoded byte, not the previous result.
                    // Example: decoded bytes 90 and 7 give 5 and 93 here, then 2 and 90 after the
                    // final step.
                    result[first] = (byte) (decoded[first] ^ decoded[first - 1]);
                    if (first == last) {
                        break;
                    }
                    first++;
                }
            }
            int first2 = 0;
            int last2 = result.length - 1;
            if (first2 <= last2) {
                loop2:
                while (true) {
                    result[first2] = (byte) (result[first2] - 3);
                    if (first2 == last2) {
                        break loop2;
                    }
                    first2++;
                }
            }
            text = new String(result, Charsets.UTF_8);
        } else {
            text = null;
        }
        return text;
    }
}
