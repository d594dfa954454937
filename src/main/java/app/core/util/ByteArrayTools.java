package app.core.util;

import app.coroutine.util.CoroutineUtils;

/**
 * Reads lists kept as one text in the settings (the old push store's id list).
 */
public final class ByteArrayTools {

    private ByteArrayTools() {
    }

    /** The parts of the text between the separators; none when there is no text. */
    public static String[] toArray(String text, String separator) {
        return text == null || text.isEmpty() ? new String[0] : CoroutineUtils.split(text, separator);
    }
}
