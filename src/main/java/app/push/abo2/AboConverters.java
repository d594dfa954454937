/*
 * Converts subscription fields to and from the strings stored in database columns: a status by its
 * enum name, a string list joined with semicolons, and weekday flags as a string of '1' and '0'
 * characters. Each converter turns null into null.
 */
package app.push.abo2;

import android.text.TextUtils;

import app.data.push.Subscription;

import java.util.Arrays;
import java.util.List;

public class AboConverters {
    public static Subscription.Status statusFromString(String string) {
        // Enum.valueOf throws IllegalArgumentException for a stored name that matches no Status
        // constant.
        return string == null ? null : Subscription.Status.valueOf(string);
    }

    public static String statusToString(Subscription.Status status) {
        return status == null ? null : status.name();
    }

    public static List<String> stringListFromString(String string) {
        // String.split drops trailing empty pieces, so "a;b;" reads back as [a, b], and an element
        // that itself contains ';' comes back split in two.
        return string == null ? null : Arrays.asList(string.split(";"));
    }

    public static String stringListToString(List<String> strings) {
        return strings == null ? null : TextUtils.join(";", strings);
    }

    public static boolean[] weekdaysFromString(String string) {
        if (string == null) {
            return null;
        }
        boolean[] booleans = new boolean[7];
        for (int i = 0; i < booleans.length; i++) {
            // The string must have at least seven characters or charAt throws; any character other
            // than '1' reads as false, and characters past the seventh are ignored.
            booleans[i] = string.charAt(i) == '1';
        }
        return booleans;
    }

    public static String weekdaysToString(boolean[] booleans) {
        if (booleans == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        // Writes one character per element in order, so {true, false, false, false, false, false,
        // true} becomes "1000001"; only a seven-element array reads back through
        // weekdaysFromString.
        for (boolean _boolean : booleans) {
            if (_boolean) builder.append("1");
            else builder.append("0");
        }
        return builder.toString();
    }
}
