/*
 * Connection built around a single Section, with the fixed CONSTANT_ID as its id so sort code can
 * tell it apart from other connections. The departure and arrival stops, the duration and the
 * distance are taken from the section when the object is built. Messages are read from the section
 * at each call. Many other members return fixed values: null for the calendar, flags, title, key,
 * tariff and problem state, and defaults such as OK, NO, UNKNOWN, IMPOSSIBLE or zero.
 */
package app.data.push;

import de.talnolor.data.TalnolorDataTypes;

import b.a.u.delegate.EcoInfoValue;
import de.talnolor.data.TalnolorDataTypes.Alternatives;
import de.talnolor.data.TalnolorDataTypes.ChangeRating;
import de.talnolor.data.TalnolorDataTypes.ConnectionErrorType;
import de.talnolor.data.TalnolorDataTypes.ConnectionGisType;
import de.talnolor.data.TalnolorDataTypes.IVGisType;
import de.talnolor.data.TalnolorDataTypes.ProblemState;
import de.talnolor.data.TalnolorDataTypes.ReservationState;
import de.talnolor.data.TalnolorDataTypes.SubscriptionState;

public final class MasterConnection implements Connection {
    /**
     * Shared by every MasterConnection; ConnectionComparator compares ids against it to sort such
     * a connection ahead of all others.
     */
    public static final String CONSTANT_ID = "MASTERCON-0";

    public final int duration;
    public final Section section;
    public final Stop departureStop;
    public final Stop arrivalStop;
    public final int distance;

    public MasterConnection(Section section) {
        this.section = section;
        // Stored so that getDepartureStop and getArrivalStop return the section's own getDepartureStop
        // and getArrivalStop unchanged.
        Stop s = section.getDepartureStop();
        this.departureStop = s;
        s = section.getArrivalStop();
        this.arrivalStop = s;
        // A duration of -1 is stored as 0, e.g. -1 gives 0 and 7 stays 7. getDuration returns the
        // stored value.
        this.duration = section.getDuration() == -1 ? 0 : section.getDuration();
        // The distance is read once here, so later changes to the section's distance do not show
        // through getDistance.
        this.distance = section.getDistance();
    }

    @Override
    public CalendarDate getCalendar() {
        // There is no calendar date; ConnectionComparator checks the id first and places this
        // connection before it would ever read the calendar.
        return null;
    }

    @Override
    public Stop getDepartureStop() {
        return this.departureStop;
    }

    @Override
    public int getDistance() {
        return distance;
    }

    @Override
    public TalnolorDataTypes.ConnectionErrorType getErrorType() {
        return TalnolorDataTypes.ConnectionErrorType.OK;
    }

    @Override
    public SotInfo getFlags() {
        return null;
    }

    @Override
    public Stop getArrivalStop() {
        return this.arrivalStop;
    }

    @Override
    public int getDuration() {
        return this.duration;
    }

    @Override
    public int getSectionCount() {
        // Always exactly one section, the one given to the constructor.
        return 1;
    }

    @Override
    public Section getSection(int index) {
        // The index is not checked; every index returns the same section.
        return this.section;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public String getId() {
        return CONSTANT_ID;
    }

    @Override
    public String getKey() {
        return null;
    }

    @Override
    public boolean isRoundTrip() {
        return false;
    }

    @Override
    public TalnolorDataTypes.SubscriptionState isSubscribable() {
        return TalnolorDataTypes.SubscriptionState.NO;
    }

    @Override
    public TalnolorDataTypes.ReservationState getReservationState() {
        return TalnolorDataTypes.ReservationState.UNKNOWN;
    }

    @Override
    public String getReconstructionKey() {
        return null;
    }

    @Override
    public int getMessageCount() {
        // Count and messages come from the section when they are called, not from values saved at
        // construction.
        return section.getMessageCount();
    }

    @Override
    public Message getMessage(int itemIdx) {
        Message message = this.section.getMessage(itemIdx);
        return message;
    }

    @Override
    public OperationDays getOperationDays() {
        return null;
    }

    @Override
    public int getRemainingSeats() {
        return 0;
    }

    @Override
    public int getChangeCount() {
        // Change count and departure delay use -1, while transfer count and remaining seats use 0.
        return -1;
    }

    @Override
    public int getDepartureDelay() {
        return -1;
    }

    @Override
    public boolean isCancelled() {
        return false;
    }

    @Override
    public int getTransferCount() {
        return 0;
    }

    @Override
    public TalnolorDataTypes.ConnectionGisType getGisType() {
        // Only a section that is a Leg has a GIS type, taken from its getType; any other section
        // gives UNKNOWN.
        return !(section instanceof Leg) ? TalnolorDataTypes.ConnectionGisType.UNKNOWN : leg2ConnectionGisType(((Leg)section).getType());
    }

    // the leg types are told apart by their position in the enum
    private TalnolorDataTypes.ConnectionGisType leg2ConnectionGisType(TalnolorDataTypes.IVGisType leg) {
        // A null leg type gives UNKNOWN.
        if (leg != null) {
            // Reordering TalnolorDataTypes.IVGisType would silently change these mappings.
            switch (leg.ordinal()) {
                // Ordinal 1 maps to WALKONLY, 3 to BIKEONLY, 4, 6 and 7 to CARONLY and 5 to
                // PARKRIDE; ordinals 0, 2 and 8 or above fall through to UNKNOWN.
                case 1: {
                    return TalnolorDataTypes.ConnectionGisType.WALKONLY;
                }
                case 3: {
                    return TalnolorDataTypes.ConnectionGisType.BIKEONLY;
                }
                case 4:
                case 6:
                case 7: {
                    return TalnolorDataTypes.ConnectionGisType.CARONLY;
                }
                case 5: {
                    return TalnolorDataTypes.ConnectionGisType.PARKRIDE;
                }
            }
        }
        return TalnolorDataTypes.ConnectionGisType.UNKNOWN;
    }

    @Override
    public Tariff getTariff() {
        return null;
    }

    @Override
    public void setTariff(Tariff tariff) {
    }

    @Override
    public boolean isBookable() {
        return false;
    }

    @Override
    public TalnolorDataTypes.ChangeRating getChangeRating() {
        return TalnolorDataTypes.ChangeRating.IMPOSSIBLE;
    }

    @Override
    public Measurement getExtras() {
        // A new EcoInfoValue is created on each call, so two calls do not return the same object.
        return new EcoInfoValue();
    }

    @Override
    public TalnolorDataTypes.Alternatives getAlternatives() {
        return TalnolorDataTypes.Alternatives.NO_ALTERNATIVE;
    }

    @Override
    public TalnolorDataTypes.ProblemState getProblemState() {
        // The problem state is null rather than an enum value, so callers must handle null.
        return null;
    }
}
