/*
 * Read-only view of one connection, extending BaseItem and LocationMatch and redeclaring duration,
 * distance and the departure and arrival stops. Besides timing, transfer and status getters it
 * gives an id, key and reconstruction key, and its tariff is the one part that can be replaced,
 * through setTariff.
 */
package app.data.push;

import app.kernel.LocationMatch;
import de.talnolor.data.TalnolorDataTypes;

public interface Connection extends BaseItem, LocationMatch {
    @Override
    int getDuration();

    int getSectionCount();

    int getTransferCount();

    int getDepartureDelay();

    boolean isCancelled();

    boolean isBookable();

    boolean isRoundTrip();

    /**
     * Unlike Section and Journey, subscribability here is a SubscriptionState value rather than a
     * boolean.
     */
    TalnolorDataTypes.SubscriptionState isSubscribable();

    Measurement getExtras();

    @Override
    Stop getArrivalStop();

    @Override
    Stop getDepartureStop();

    TalnolorDataTypes.Alternatives getAlternatives();

    TalnolorDataTypes.ConnectionErrorType getErrorType();

    SotInfo getFlags();

    String getId();

    CalendarDate getCalendar();

    TalnolorDataTypes.ProblemState getProblemState();

    TalnolorDataTypes.ChangeRating getChangeRating();

    int getChangeCount();

    TalnolorDataTypes.ReservationState getReservationState();

    Tariff getTariff();

    void setTariff(Tariff tariff);

    OperationDays getOperationDays();

    int getRemainingSeats();

    String getReconstructionKey();

    TalnolorDataTypes.ConnectionGisType getGisType();

    String getKey();

    String getTitle();

    @Override
    int getDistance();

    /**
     * Returns the section at the given position; getSectionCount gives how many there are.
     */
    Section getSection(int section);
}
