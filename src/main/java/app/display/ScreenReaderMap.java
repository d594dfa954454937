/*
 * Fixed lookup from four accessibility service package names to short screen reader identifiers,
 * built once as a Kotlin read-only map.
 */
package app.display;

import java.util.Map;

public final class ScreenReaderMap {

    /**
     * Keys are accessibility service package names.
     */
    public static final Map<String, String> screenReaders = kotlin.collections.MapsKt.mapOf(
            new kotlin.Pair<>("com.google.android.marvin.talkback", "talkback"),
            new kotlin.Pair<>("com.samsung.accessibility", "samsungaccessibility"),
            new kotlin.Pair<>("com.bjbyhd.screenreader_huawei", "huaweiscreenreader"),
            new kotlin.Pair<>("com.samsung.android.app.talkback", "samsungvoiceassistant"));
}
