package app.util;

import android.content.res.Resources;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.room.RoomDatabase;

/**
 * Small string, builder and preference helpers.
 */
public final class StringUtils {

    private StringUtils() {
    }

    /** The parts' texts one after another. */
    public static String concat(Object... parts) {
        StringBuilder builder = new StringBuilder();
        for (Object part : parts) {
            builder.append(part);
        }
        return builder.toString();
    }

    /** The text trimmed, with each run of blanks inside it made one space; null stays null. */
    public static String normalize(String text) {
        return text == null ? null : text.trim().replaceAll("\\s+", " ");
    }

    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }

    /** A builder holding the text and then the separator, for the next part to follow. */
    public static StringBuilder startBuilderWith(String text, String separator) {
        return new StringBuilder(text).append(separator);
    }

    /** The builder's text followed by the resource string formatted with the arguments. */
    public static String appendFormatted(Resources resources, int id, Object[] args, StringBuilder builder) {
        return builder.append(resources.getString(id, args)).toString();
    }

    /** The items' texts with the separator between them. */
    public static String join(Object[] items, String separator) {
        return TextUtils.join(separator, items);
    }

    public static void putString(SharedPreferences preferences, String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    /**
     * Starts an UPDATE statement on the database with the given text; like every statement Room
     * runs, not from inside a suspending transaction.
     */
    public static StringBuilder beginUpdate(RoomDatabase database, String sql) {
        database.assertNotSuspendingTransaction();
        return new StringBuilder(sql);
    }
}
