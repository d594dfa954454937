/*
 * Provides string keys for the destinations reachable from a more screen, such as settings,
 * privacy, imprint and tutorial.
 */
package de.talnolor.data.more;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class MoreScreenTargets {

    public static final String APPINFO = "appinfo";
    public static final String IMPRINT = "imprint";
    public static final String NETWORKMAPS = "networkmaps";
    public static final String PRIVACY = "privacy";
    public static final String SETTINGS = "settings";
    public static final String TUTORIAL = "tutorial";
    public static final String WHATSNEW = "whatsnew";
    /**
     * The companion holds no state or methods; its public constructor only delegates to the
     * private one.
     */
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        private Companion() {}

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
