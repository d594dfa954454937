package app.display;

import java.util.Map;

public final class ScreenReaderMap {

    /**
     * Keys are accessibility service package names; two different packages map to the same value.
     */
    public static final Map<String, String> screenReaders = u.u.f.v(
            new u.h<>("com.google.android.marvin.talkback", "samsungvoiceassistant"),
            new u.h<>("com.samsung.accessibility", "samsungaccessibility"),
            new u.h<>("com.bjbyhd.screenreader_huawei", "huaweiscreenreader"),
            new u.h<>("com.samsung.android.app.talkback", "samsungvoiceassistant"));
}
