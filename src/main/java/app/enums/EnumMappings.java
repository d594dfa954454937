/*
 * Converts between 1-based ordinal ints and constant name strings for several enumerated sets.
 * Name-to-ordinal lookups reject a null name with NullPointerException and an unknown one with
 * IllegalArgumentException, while ordinal-to-name functions reach throw null, a
 * NullPointerException, for ordinals outside their range. Synchronized getters lazily build and
 * cache arrays holding 1 to n, and the values-style methods hand out clones of those caches. The
 * valueOf-style methods delegate to the matching lookup, and drawerItemLayout turns a drawer
 * ordinal into a layout resource id.
 */
package app.enums;

import java.util.Objects;

public class EnumMappings {

    /**
     * Cached ordinal arrays, null until the matching synchronized getter first runs; code reading
     * these fields directly can see null.
     */
    public static int[] drawerViewTypesOrdinals;
    public static int[] homeModuleNameOrdinals;
    public static int[] homeModuleTabsOrdinals;
    public static int[] trainNumberOrdinals;
    public static int[] trainsWithoutRtOrdinals;
    public static int[] delayPositionOrdinals;

    public static int[] ordinalMapA;
    public static int[] ordinalMapB;
    public static int[] ordinalMapD;
    public static int[] ordinalMapE;
    public static int[] ordinalMapF;
    public static int[] ordinalMapG;
    public static int[] ordinalMapH;
    public static int[] ordinalMapI;
    public static int[] ordinalMapJ;
    public static int[] ordinalMapK;
    public static int[] ordinalMapL;
    public static int[] ordinalMapQ;
    public static int[] ordinalMapR;
    public static int[] ordinalMapS;
    public static int[] ordinalMapT;
    public static int[] ordinalMapU;
    public static int[] ordinalMapV;
    public static int[] ordinalMapW;
    public static int[] ordinalMapX;
    public static int[] ordinalMapY;
    public static int[] ordinalMapZ;
    public static int[] ordinalMapSmallA;
    public static int[] ordinalMapSmallB;
    public static int[] ordinalMapSmallC;
    public static int[] ordinalMapSmallD;
    public static int[] ordinalMapSmallE;
    public static int[] ordinalMapSmallF;
    public static int[] ordinalMapSmallG;
    public static int[] ordinalMapSmallH;
    public static int[] ordinalMapSmallI;
    public static int[] ordinalMapSmallJ;
    public static int[] ordinalMapSmallK;
    public static int[] ordinalMapSmallL;
    public static int[] ordinalMapSmallM;
    public static int[] ordinalMapSmallN;
    public static int[] ordinalMapSmallO;
    public static int[] ordinalMapSmallP;
    public static int[] ordinalMapSmallQ;
    public static int[] ordinalMapSmallR;
    public static int[] ordinalMapSmallS;
    public static int[] ordinalMapSmallT;
    public static int[] ordinalMapSmallU;
    public static int[] ordinalMapSmallV;
    public static int[] ordinalMapSmallW;
    public static int[] ordinalMapSmallX;
    public static int[] ordinalMapSmallY;
    public static int[] ordinalMapSmallZ;
    public static int[] ordinalMapSuffixZeroA;
    public static int[] ordinalMapSuffixZeroB;
    public static int[] ordinalMapSuffixZeroC;
    public static int[] ordinalMapSuffixZeroE;
    public static int[] ordinalMapSuffixZeroF;
    public static int[] ordinalMapSuffixZeroG;
    public static int[] ordinalMapSuffixZeroH;
    public static int[] ordinalMapSuffixZeroI;

    // Utility methods

    public static int[] identityArray(int count) {
        // Fills positions 0 to count-1 with 1 to count, so identityArray(3) yields {1, 2, 3}; a
        // count of 0 gives an empty array and a negative count throws NegativeArraySizeException.
        int[] array = new int[count];
        for (int i = 0; i < count; i++) {
            array[i] = i + 1;
        }
        return array;
    }

    /**
     * Treats 0 as an invalid ordinal for a only, throwing NullPointerException; b is compared
     * unchecked.
     */
    public static boolean sameOrdinal(int a, int b) {
        if (a == 0) throw null;
        return a == b;
    }

    /**
     * Turns a 1-based ordinal into an array index, so 3 gives 2; 0 throws NullPointerException
     * instead of returning -1.
     */
    public static int zeroBasedIndex(int n) {
        if (n == 0) throw null;
        return n - 1;
    }

    /**
     * Throws NullPointerException for 0 and does nothing for any other value.
     */
    public static void requireNonZero(int n) {
        if (n == 0) throw null;
    }

    // Synchronized lazily-initialized array getters

    public static synchronized int[] drawerViewTypesOrdinals() {
        // Synchronized on the class, so concurrent first calls build only one array; later calls
        // return that same cached instance, which the values-style methods clone before handing
        // out.
        if (drawerViewTypesOrdinals == null) {
            drawerViewTypesOrdinals = identityArray(4);
        }
        return drawerViewTypesOrdinals;
    }

    public static synchronized int[] homeModuleNameOrdinals() {
        if (homeModuleNameOrdinals == null) {
            // Holds 1 to 19, the same count as the names in homeEntryName.
            homeModuleNameOrdinals = identityArray(19);
        }
        return homeModuleNameOrdinals;
    }

    public static synchronized int[] homeModuleTabsOrdinals() {
        if (homeModuleTabsOrdinals == null) {
            homeModuleTabsOrdinals = identityArray(5);
        }
        return homeModuleTabsOrdinals;
    }

    public static synchronized int[] trainNumberOrdinals() {
        if (trainNumberOrdinals == null) {
            trainNumberOrdinals = identityArray(3);
        }
        return trainNumberOrdinals;
    }

    public static synchronized int[] trainsWithoutRtOrdinals() {
        if (trainsWithoutRtOrdinals == null) {
            trainsWithoutRtOrdinals = identityArray(3);
        }
        return trainsWithoutRtOrdinals;
    }

    public static synchronized int[] delayPositionOrdinals() {
        if (delayPositionOrdinals == null) {
            delayPositionOrdinals = identityArray(3);
        }
        return delayPositionOrdinals;
    }

    // aboType (4 entries - matched as if/else chain)

    public static String aboTypeName(int ordinal) {
        // Ordinals run from 1; any other value, including 0, reaches throw null, which throws
        // NullPointerException.
        if (ordinal == 1) return "CONNECTION_PUSH";
        if (ordinal == 2) return "INTERVAL_PUSH";
        if (ordinal == 3) return "JOURNEY_PUSH";
        if (ordinal == 4) return "REGION_PUSH";
        throw null;
    }

    public static int aboTypeOrdinalOf(String name) {
        // A null name throws NullPointerException with the message "Name is null" before any
        // comparison; matching is exact and case-sensitive, and the ordinals mirror aboTypeName,
        // so aboTypeOrdinalOf(aboTypeName(3)) is 3.
        Objects.requireNonNull(name, "Name is null");
        if (name.equals("CONNECTION_PUSH")) return 1;
        if (name.equals("INTERVAL_PUSH")) return 2;
        if (name.equals("JOURNEY_PUSH")) return 3;
        if (name.equals("REGION_PUSH")) return 4;
        // An unknown name throws IllegalArgumentException whose message ends with that name.
        throw new IllegalArgumentException("No enum constant de.talnolor.ui.notification.screen.PushMessageListScreen.AboType." + name);
    }

    // pushChannelOptionType (15 entries - matched as if/else chain)

    public static String channelOptionTypeName(int ordinal) {
        // UNDEF and INCOMP also occur in pushChannelTypeName, INCOMP at ordinal 11 there against
        // 15 here, so a name alone does not tell which set an ordinal belongs to.
        if (ordinal == 1) return "UNDEF";
        if (ordinal == 2) return "NO_SOUND";
        if (ordinal == 3) return "URL_PLANDATA_CHANGED";
        if (ordinal == 4) return "URL_REALTIME_EVENT";
        if (ordinal == 5) return "URL_OBSERVATION_END";
        if (ordinal == 6) return "QUERY_LINK_PARAMS";
        if (ordinal == 7) return "CUSTOMER_TYPE";
        if (ordinal == 8) return "SALUTATION";
        if (ordinal == 9) return "TITLE";
        if (ordinal == 10) return "FIRSTNAME";
        if (ordinal == 11) return "LASTNAME";
        if (ordinal == 12) return "REFID";
        if (ordinal == 13) return "TEXT";
        if (ordinal == 14) return "SILENT";
        if (ordinal == 15) return "INCOMP";
        throw null;
    }

    /**
     * Each name returns the ordinal that channelOptionTypeName maps back to it; "SILENT" gives 14.
     */
    public static int channelOptionTypeOrdinalOf(String name) {
        Objects.requireNonNull(name, "Name is null");
        if (name.equals("UNDEF")) return 1;
        if (name.equals("NO_SOUND")) return 2;
        if (name.equals("URL_PLANDATA_CHANGED")) return 3;
        if (name.equals("URL_REALTIME_EVENT")) return 4;
        if (name.equals("URL_OBSERVATION_END")) return 5;
        if (name.equals("QUERY_LINK_PARAMS")) return 6;
        if (name.equals("CUSTOMER_TYPE")) return 7;
        if (name.equals("SALUTATION")) return 8;
        if (name.equals("TITLE")) return 9;
        if (name.equals("FIRSTNAME")) return 10;
        if (name.equals("LASTNAME")) return 11;
        if (name.equals("REFID")) return 12;
        if (name.equals("TEXT")) return 13;
        if (name.equals("SILENT")) return 14;
        if (name.equals("INCOMP")) return 15;
        throw new IllegalArgumentException("No enum constant de.talnolor.data.PushChannel.ChannelOption.Type." + name);
    }

    // pushChannelType (11 entries - matched as switch)

    public static String pushChannelTypeName(int ordinal) {
        // The default branch covers 0, negatives and anything above 11.
        switch (ordinal) {
            case 1: return "UNDEF";
            case 2: return "IPHONE";
            case 3: return "ANDROID";
            case 4: return "WINDOWS";
            case 5: return "EMAIL";
            case 6: return "SMS";
            case 7: return "XML";
            case 8: return "JSON";
            case 9: return "VTT";
            case 10: return "FBBOT";
            case 11: return "INCOMP";
            default: throw null;
        }
    }

    public static int pushChannelTypeOrdinalOf(String name) {
        // Null and unknown names are handled as in aboTypeOrdinalOf; "JSON" gives 8, matching case
        // 8 above.
        Objects.requireNonNull(name, "Name is null");
        if (name.equals("UNDEF")) return 1;
        if (name.equals("IPHONE")) return 2;
        if (name.equals("ANDROID")) return 3;
        if (name.equals("WINDOWS")) return 4;
        if (name.equals("EMAIL")) return 5;
        if (name.equals("SMS")) return 6;
        if (name.equals("XML")) return 7;
        if (name.equals("JSON")) return 8;
        if (name.equals("VTT")) return 9;
        if (name.equals("FBBOT")) return 10;
        if (name.equals("INCOMP")) return 11;
        throw new IllegalArgumentException("No enum constant de.talnolor.data.PushChannel.Type." + name);
    }

    // geometryType (4 entries - matched as switch)

    public static String geometryTypeName(int ordinal) {
        // These names are mixed case, unlike the other sets, and this class has no name-to-ordinal
        // lookup for them.
        switch (ordinal) {
            case 1: return "Unknown";
            case 2: return "Rectangle";
            case 3: return "Circle";
            case 4: return "Resource";
            default: throw null;
        }
    }

    // journeyHandleSource (3 entries - matched as if/else chain)

    public static String journeyHandleSourceName(int ordinal) {
        if (ordinal == 1) return "HCI";
        if (ordinal == 2) return "KERNEL";
        if (ordinal == 3) return "UNKNOWN";
        throw null;
    }

    /**
     * "KERNEL" gives 2, the inverse of journeyHandleSourceName.
     */
    public static int journeyHandleSourceOrdinalOf(String name) {
        Objects.requireNonNull(name, "Name is null");
        if (name.equals("HCI")) return 1;
        if (name.equals("KERNEL")) return 2;
        if (name.equals("UNKNOWN")) return 3;
        throw new IllegalArgumentException("No enum constant de.talnolor.data.JourneyHandle.Source." + name);
    }

    // bookmarkType (2 entries)

    public static String bookmarkTypeName(int ordinal) {
        // Only ordinals 1 and 2 are valid here.
        switch (ordinal) {
            case 1: return "BOOKEE";
            case 2: return "PLACE";
            default: throw null;
        }
    }

    // homeEntry (19 entries - matched as if/else chain)

    public static String homeEntryName(int ordinal) {
        // CONNECTION_REQUEST is ordinal 6 here but ordinal 1 in screenName, so an ordinal only has
        // meaning within its own set.
        if (ordinal == 1) return "TAKE_ME";
        if (ordinal == 2) return "MAP";
        if (ordinal == 3) return "CUSTOMER_LINK";
        if (ordinal == 4) return "NEARBY_DEPARTURES";
        if (ordinal == 5) return "FAVORITE_CONNECTIONS";
        if (ordinal == 6) return "CONNECTION_REQUEST";
        if (ordinal == 7) return "PLANNED_CONNECTIONS";
        if (ordinal == 8) return "ONE_FIELD_SEARCH";
        if (ordinal == 9) return "SIMPLE_SEARCH";
        if (ordinal == 10) return "TICKET_LINK_LIST";
        if (ordinal == 11) return "ACTIVE_CONNECTION";
        if (ordinal == 12) return "SHORTCUTS";
        if (ordinal == 13) return "RSS_TABS";
        if (ordinal == 14) return "RSS_0";
        if (ordinal == 15) return "RSS_1";
        if (ordinal == 16) return "RSS_2";
        if (ordinal == 17) return "RSS_3";
        if (ordinal == 18) return "POIS_NEARBY";
        if (ordinal == 19) return "EOS_TICKETS";
        throw null;
    }

    /**
     * Only the name-to-ordinal direction exists for this set and for the recorder mode below;
     * "MICMAC" gives 3.
     */
    public static int hciValidationTypeOrdinalOf(String name) {
        Objects.requireNonNull(name, "Name is null");
        if (name.equals("NONE")) return 1;
        if (name.equals("CHECKSUM")) return 2;
        if (name.equals("MICMAC")) return 3;
        throw new IllegalArgumentException("No enum constant de.talnolor.net.hci.HciCommunicator.HciValidationType." + name);
    }

    public static int hciRecorderModeOrdinalOf(String name) {
        Objects.requireNonNull(name, "Name is null");
        if (name.equals("OFF")) return 1;
        if (name.equals("RECORD")) return 2;
        if (name.equals("PLAYBACK")) return 3;
        throw new IllegalArgumentException("No enum constant de.talnolor.net.hci.HciRecorder.Mode." + name);
    }

    // alertType (3 entries - matched as if/else chain)

    public static String alertTypeName(int ordinal) {
        if (ordinal == 1) return "DEFAULT";
        if (ordinal == 2) return "ACTIVE_CONNECTION_ALERT";
        if (ordinal == 3) return "CONNECTION_REMINDER";
        throw null;
    }

    /**
     * Inverse of alertTypeName; "CONNECTION_REMINDER" gives 3.
     */
    public static int alertTypeOrdinalOf(String name) {
        Objects.requireNonNull(name, "Name is null");
        if (name.equals("DEFAULT")) return 1;
        if (name.equals("ACTIVE_CONNECTION_ALERT")) return 2;
        if (name.equals("CONNECTION_REMINDER")) return 3;
        throw new IllegalArgumentException("No enum constant de.talnolor.notification.data.ConnectionAlert.AlertType." + name);
    }

    // screen (9 entries - matched as if/else chain)

    public static String screenName(int ordinal) {
        // The only direction for this set is ordinal to name, with 1 to 9 valid.
        if (ordinal == 1) return "CONNECTION_REQUEST";
        if (ordinal == 2) return "CONNECTION_OVERVIEW";
        if (ordinal == 3) return "CONNECTION_DETAILS";
        if (ordinal == 4) return "DEPARTURE_REQUEST";
        if (ordinal == 5) return "DEPARTURE_RESULTS";
        if (ordinal == 6) return "MOBILITY_MAP";
        if (ordinal == 7) return "JOURNEY_DETAILS";
        if (ordinal == 8) return "LOCATION_DETAILS";
        if (ordinal == 9) return "HOME";
        throw null;
    }

    // values() copies and valueOf() lookups standing in for the enums

    public static int[] de$talnolor$app$menu$adapter$DrawerViewTypes$s$values() {
        // A fresh copy is returned on each call, so a caller may change it without touching the
        // cached array; each call allocates.
        return (int[]) drawerViewTypesOrdinals().clone();
    }

    /**
     * Delegates unchanged, so null names throw NullPointerException and unknown names throw
     * IllegalArgumentException.
     */
    public static int de$talnolor$data$JourneyHandle$Source$s$valueOf(String name) {
        return journeyHandleSourceOrdinalOf(name);
    }

    public static int de$talnolor$data$PushChannel$ChannelOption$Type$s$valueOf(String name) {
        return channelOptionTypeOrdinalOf(name);
    }

    public static int de$talnolor$data$PushChannel$Type$s$valueOf(String name) {
        return pushChannelTypeOrdinalOf(name);
    }

    public static int[] de$talnolor$home$HomeModule$HomeModuleName$s$values() {
        return (int[]) homeModuleNameOrdinals().clone();
    }

    public static int[] de$talnolor$home$view$HomeModuleTabsView$TABS$s$values() {
        return (int[]) homeModuleTabsOrdinals().clone();
    }

    public static int[] de$talnolor$maps$data$LiveMapSettings$TrainNumber$s$values() {
        return (int[]) trainNumberOrdinals().clone();
    }

    public static int[] de$talnolor$maps$data$LiveMapSettings$TrainsWithoutRT$s$values() {
        return (int[]) trainsWithoutRtOrdinals().clone();
    }

    public static int de$talnolor$notification$data$ConnectionAlert$AlertType$s$valueOf(String name) {
        return alertTypeOrdinalOf(name);
    }

    public static int de$talnolor$ui$notification$screen$PushMessageListScreen$AboType$s$valueOf(String name) {
        return aboTypeOrdinalOf(name);
    }

    /**
     * Copies the cached 1 to 3 array the same way as the other values methods.
     */
    public static int[] de$talnolor$ui$view$StopTimeView$DelayPosition$s$values() {
        return (int[]) delayPositionOrdinals().clone();
    }

    public static int de$talnolor$net$hci$HciCommunicator$HciValidationType$s$valueOf(String name) {
        return hciValidationTypeOrdinalOf(name);
    }

    public static int de$talnolor$net$hci$HciRecorder$Mode$s$valueOf(String name) {
        return hciRecorderModeOrdinalOf(name);
    }

    /**
     * Maps drawer ordinals 1 to 4, the range held in drawerViewTypesOrdinals, to Android layout
     * resource ids; any other value throws NullPointerException.
     */
    public static int drawerItemLayout(int ordinal) {
        switch (ordinal) {
            case 1: return de.talnolor.android.R.layout.haf_nav_draweritem_title;
            case 2: return de.talnolor.android.R.layout.haf_nav_draweritem;
            case 3: return de.talnolor.android.R.layout.haf_nav_draweritem_divider;
            case 4: return de.talnolor.android.R.layout.haf_nav_draweritem_expandable;
            default: throw null;
        }
    }
}
