/*
 * Groups the enum value sets the journey-planner data uses, among them connection sorting,
 * platform kinds, search modes and realtime handling, in one class that is never instantiated.
 */
package de.talnolor.data;

/**
 * The value sets of the journey-planner data: states, kinds and modes of connections, sections,
 * locations, messages and requests.
 */
public final class TalnolorDataTypes {

    /**
     * Private, so no instance is ever made; only the nested enums are used.
     */
    private TalnolorDataTypes() {
    }

    public enum Alternatives { NO_ALTERNATIVE, HAS_ALTERNATIVE, IS_ALTERNATIVE }

    /**
     * Runs from GUARANTEED to IMPOSSIBLE, with NO_INFO placed between REACHABLE and UNLIKELY.
     */
    public enum ChangeRating { GUARANTEED, REACHABLE, NO_INFO, UNLIKELY, IMPOSSIBLE }

    public enum ConnectionChecksumType { NORMAL, ANYDAY, NOTRAINNAME }

    public enum ConnectionErrorType { OK, WARN, EXPIRED }

    public enum ConnectionGisType { UNKNOWN, WALKONLY, BIKEONLY, CARONLY, WITHWALK, WITHBIKE, WITHCAR, PARKRIDE }

    public enum ConnectionSortType { TIME_AUTO, TIME_DEPARTURE, TIME_ARRIVAL, DURATION, PRICE, CO_2, COMFORT, OCCUPATION, USEABLE_TIME }

    public enum FlyoutType { LOCATION, JOURNEY, LIST, MAP_PLANNER }

    public enum GisOrientation { U, N, E, S, W, NE, NW, SE, SW }

    public enum HttpMethod { GET, POST }

    public enum IVGisType { UNKNOWN, WALK, TRANSFER, BIKE, CAR, PARKRIDE, TAXI, KISSRIDE, TETA, DEVIATION, CHECKIN, CHECKOUT }

    public enum LineStyle { NONE, SOLID, DOTTED }

    public enum LocationViewMode { NI, LI, LO, PO, SB, SI, TI }

    public enum MapHintType { LOADING_INDICATOR, BACKGROUND_TASK }

    /**
     * UNKNOWN comes last here, unlike ConnectionGisType, IVGisType and PlatformType, where it is
     * the first constant.
     */
    public enum MessageStyleType { CRITICAL, INFO, ANNOUNCEMENT, UNKNOWN }

    /** Status codes of a failed network request; value() is the numeric code. */
    public enum NetworkStatuscodes {
        ;

        public int value() {
            return ordinal();
        }
    }

    /**
     * UNKNOWN is the type Platform's one-argument constructor gives when no kind is passed.
     */
    public enum PlatformType { UNKNOWN, PLATFORM, STOP_PLATFORM, GATE, PIER, PARKING_LOT, FLOOR, CHECK_IN, CHECK_OUT, INFO, IGNORE }

    public enum ProblemState { NOINFO, INTIME, TOOLATE, CANCEL }

    /** Realtime data in requests: the server's default, none, or mixed with planned data. */
    public enum RealtimeMode { SERVER_DEFAULT, OFF, HYBRID }

    public enum ReservationState { UNKNOWN, CLASS_1, CLASS_2, CLASS_ALL }

    public enum RevitalisationState { VALID, UPDATE, BROKEN }

    /**
     * Runs from online only, through the two preferences, to offline only.
     */
    public enum SearchMode { ONLINE_ONLY, ONLINE_PREFERRED, OFFLINE_PREFERRED, OFFLINE_ONLY }

    public enum SotMode { UNKNOWN, IN_TRAIN, AT_CHANGE_STOP, AT_PASSED_STOP, AT_DESTINATION }

    public enum SubscriptionState { NO, PARTIAL, YES }

    public enum TicketingLibraryType { EOS }

    /**
     * Seven modes: the four basic ones come first, then the two CALC_FOR_REPORT variants and
     * REPORT_ONLY_WITH_STOPS.
     */
    public enum ZugPosMode { CALC_REPORT, CALC_ONLY, CALC, REPORT_ONLY, CALC_FOR_REPORT, CALC_FOR_REPORT_START, REPORT_ONLY_WITH_STOPS }
}
