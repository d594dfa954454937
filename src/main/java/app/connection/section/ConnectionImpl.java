/*
 * Wraps one HCI connection, with its shared common data and the global messages, as a Connection.
 * The constructor does all the building up front. It gathers global and connection messages into
 * messageList. It turns each raw section into a ConnectionLeg when it carries a journey, or a
 * ConnectionSection otherwise. It then collects those sections plus the departure and arrival
 * stops into tripParts. Most getters read straight from the wrapped connection, mapping HCI enums
 * by ordinal position onto the app's enums. The tariff is built from the result when one is
 * present or set later through setTariff, and the ANYDAY key is computed once and cached.
 */
package app.connection.section;

import de.talnolor.data.TalnolorDataTypes;

import app.data.push.CalendarDate;
import app.data.push.Connection;
import app.data.push.Group2;
import app.data.push.JourneyInfo;
import app.data.push.Leg;
import app.data.push.Measurement;
import app.data.push.Message;
import app.data.push.OperationDays;
import app.data.push.Section;
import app.data.push.SotInfo;
import app.data.push.Stop;
import app.data.push.Tariff;

import app.talnolor.util.AboDatabase;

import b.a.u.delegate.EcoInfoValue;

import de.talnolor.data.TalnolorDataTypes.Alternatives;
import de.talnolor.data.TalnolorDataTypes.ChangeRating;
import de.talnolor.data.TalnolorDataTypes.ConnectionChecksumType;
import de.talnolor.data.TalnolorDataTypes.ConnectionErrorType;
import de.talnolor.data.TalnolorDataTypes.ConnectionGisType;
import de.talnolor.data.TalnolorDataTypes.IVGisType;
import de.talnolor.data.TalnolorDataTypes.ProblemState;
import de.talnolor.data.TalnolorDataTypes.ReservationState;
import de.talnolor.data.TalnolorDataTypes.SubscriptionState;
import de.talnolor.hci.model.HCICommon;
import de.talnolor.hci.model.HCIConSection;
import de.talnolor.hci.model.HCIConSectionType;
import de.talnolor.hci.model.HCIConnection;
import de.talnolor.hci.model.HCIEco;
import de.talnolor.hci.model.HCIMessage;
import de.talnolor.hci.model.HCIReconstruction;
import de.talnolor.hci.model.HCIServiceResult_GenericTripSearch;
import de.talnolor.hci.model.HCIServiceResult_Reconstruction;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class ConnectionImpl implements Connection, Group2 {

    /**
     * Returned by getChildren: every section in order, then the departure stop, then the arrival
     * stop; filled once in the constructor.
     */
    public List<JourneyInfo> tripParts;
    public List<HCIMessage> messages;
    /**
     * Global messages come first, then the connection's own; getMessageCount and getMessage index
     * into this list.
     */
    public Vector<Message> messageList;
    /**
     * Holds the ANYDAY checksum after the first getKey call; null means it has not been computed
     * yet.
     */
    public String cachedKey = null;
    public String fromPoint, toPoint;
    public Tariff tariff = null;
    /**
     * Becomes true only through setTariff, so it tells a tariff given from outside apart from one
     * built in the constructor.
     */
    public boolean tariffSet = false;

    /**
     * Has one entry per element of connection.getSecL(), in the same order, so getSection(i)
     * matches raw section i.
     */
    public Vector<Section> legs;

    public HCIConnection connection;
    public HCICommon common;

    /**
     * Takes the idx-th connection of a trip search result; idx must be a valid index into
     * getOutConL().
     */
    public ConnectionImpl(final HCIServiceResult_GenericTripSearch serviceResult, final int idx) {
        this(serviceResult.getFpB(), serviceResult.getFpE(), serviceResult.getOutConL().get(idx), serviceResult.getCommon(), serviceResult.getOutGlobMsgL());
    }

    /**
     * The reconstructed connection is read from position 0, so the result's connection list must
     * not be empty.
     */
    public ConnectionImpl(final HCIServiceResult_Reconstruction serviceResult) {
        this(serviceResult.getFpB(), serviceResult.getFpE(), serviceResult.getOutConL().get(0), serviceResult.getCommon(), serviceResult.getOutGlobMsgL());
    }

    public ConnectionImpl(final String fpb, final String fpe, final HCIConnection connection, final HCICommon common,
                          final List<HCIMessage> messages) {
        fromPoint = fpb;
        toPoint = fpe;
        this.connection = connection;
        this.common = common;
        this.messages = messages;

        // globale Nachrichten holen
        messageList = new Vector<Message>();
        // Global messages are added with the flag true and the connection's own with false, in
        // that order, which fixes their order in messageList.
        AboDatabase.addHciMessages(messageList, this.messages, this.common, true, null, 0);
        // Nachrichten der Verbindung
        AboDatabase.addMessages(messageList, this.connection.getMsgL(), this.common, false, null);
        // Teilstrecken aufbauen
        legs = new Vector<Section>();
        // getSectionCount reads connection.getSecL().size(), so connection must already be
        // assigned when this loop runs.
        for (int i = 0; i < getSectionCount(); i++) {
            HCIConSection section = connection.getSecL().get(i);
            if (section.getJny() != null) {
                legs.add(new ConnectionLeg(this, connection, common, i));
            } else {
                legs.add(new ConnectionSection(this, connection, common, i));
            }
        }
        tripParts = new ArrayList<JourneyInfo>();
        tripParts.addAll(legs);
        // getDepartureStop reads section 0 and getArrivalStop reads the last section, so both need
        // at least one section.
        tripParts.add(getDepartureStop());
        tripParts.add(getArrivalStop());
        // Without tariff results, tariff stays null until setTariff is called; the reconstruction
        // key is handed on to the TariffResult.
        if (connection.getTrfRes() != null) {
            tariff = new TariffResult(connection.getTrfRes(), connection.getOvwTrfRefL(), getReconstructionKey(), common);
        }
    }

    @Override
    public TalnolorDataTypes.ConnectionGisType getGisType() {
        // A single Leg decides the type alone: WALK gives WALKONLY, BIKE gives BIKEONLY, and CAR,
        // TAXI or KISSRIDE give CARONLY. Any other type, PARKRIDE included, gives UNKNOWN.
        if (getSectionCount() == 1 && getSection(0) instanceof Leg) {
            TalnolorDataTypes.IVGisType type = ((Leg) getSection(0)).getType();
            if (type == TalnolorDataTypes.IVGisType.WALK) {
                return TalnolorDataTypes.ConnectionGisType.WALKONLY;
            } else if (type == TalnolorDataTypes.IVGisType.BIKE) {
                return TalnolorDataTypes.ConnectionGisType.BIKEONLY;
            } else if (type == TalnolorDataTypes.IVGisType.CAR ||
                    type == TalnolorDataTypes.IVGisType.TAXI ||
                    type == TalnolorDataTypes.IVGisType.KISSRIDE) {
                return TalnolorDataTypes.ConnectionGisType.CARONLY;
            }
            return TalnolorDataTypes.ConnectionGisType.UNKNOWN;
        }

        // Otherwise only the first and last sections count, and car beats bike: a BIKE start with
        // a PARKRIDE end gives WITHCAR.
        if (getSection(0) instanceof Leg || getSection(getSectionCount() - 1) instanceof Leg) {

            boolean car = false;
            boolean bike = false;

            if (getSection(0) instanceof Leg) {
                TalnolorDataTypes.IVGisType type0 = ((Leg) getSection(0)).getType();
                if (type0 == TalnolorDataTypes.IVGisType.BIKE) {
                    bike = true;
                } else if (type0 == TalnolorDataTypes.IVGisType.CAR
                        || type0 == TalnolorDataTypes.IVGisType.KISSRIDE
                        || type0 == TalnolorDataTypes.IVGisType.PARKRIDE
                        || type0 == TalnolorDataTypes.IVGisType.TAXI) {
                    car = true;
                }
            }

            if (getSection(getSectionCount() - 1) instanceof Leg) {
                TalnolorDataTypes.IVGisType type1 = ((Leg) getSection(getSectionCount() - 1)).getType();
                if (type1 == TalnolorDataTypes.IVGisType.BIKE) {
                    bike = true;
                } else if (type1 == TalnolorDataTypes.IVGisType.CAR
                        || type1 == TalnolorDataTypes.IVGisType.KISSRIDE
                        || type1 == TalnolorDataTypes.IVGisType.PARKRIDE
                        || type1 == TalnolorDataTypes.IVGisType.TAXI) {
                    car = true;
                }
            }

            if (car) {
                return TalnolorDataTypes.ConnectionGisType.WITHCAR;
            }
            if (bike) {
                return TalnolorDataTypes.ConnectionGisType.WITHBIKE;
            }

        }
        // Reached when neither end is a Leg, or when the end legs fall outside the car and bike
        // groups, for example a WALK leg.
        return TalnolorDataTypes.ConnectionGisType.WITHWALK;
    }

    @Override
    public TalnolorDataTypes.ReservationState getReservationState() {
        // mapped by the position of the HCI reservation state
        switch (connection.getResState().ordinal()) {
            case 0:
                return TalnolorDataTypes.ReservationState.CLASS_ALL;
            case 1:
                return TalnolorDataTypes.ReservationState.CLASS_1;
            // Ordinal 2 has no case of its own, so like any other unlisted position it falls to
            // UNKNOWN.
            case 3:
                return TalnolorDataTypes.ReservationState.CLASS_2;
            default:
                return TalnolorDataTypes.ReservationState.UNKNOWN;
        }
    }

    @Override
    public int getChangeCount() {
        return connection.getBadSecRefX() == null ? -1 : connection.getBadSecRefX();
    }

    @Override
    public List<? extends JourneyInfo> getChildren() {
        return tripParts;
    }

    @Override
    public Section getSection(final int idx) {
        return legs.get(idx);
    }

    @Override
    public boolean isBookable() {
        return connection.getShowARSLink();
    }

    /**
     * erzeugt das Zielobjekt
     */
    @Override
    public Stop getArrivalStop() {
        return ConnectionStopInfo.ofArrivalSection(connection, common, getSectionCount() - 1);
    }

    @Override
    public int getDuration() {
        return AboDatabase.parseTalnolorTime(connection.getDur());
    }

    /**
     * erzeugt das Startobjekt
     */
    @Override
    public Stop getDepartureStop() {
        return ConnectionStopInfo.ofDepartureSection(connection, common, 0);
    }

    @Override
    public int getMessageCount() {
        return messageList.size();
    }

    @Override
    public Message getMessage(final int index) {
        return messageList.get(index);
    }

    @Override
    public boolean isCancelled() {
        return false;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }

        if (!(o instanceof Connection)) {
            return false;
        }

        // Two connections with the same title are equal. The title is the server checksum or,
        // failing that, a computed NORMAL checksum. Only a null title falls back to identity.
        if (this.getTitle() != null) {
            return getTitle().equals(((Connection) o).getTitle());
        }

        return super.equals(o);
    }

    @Override
    public int hashCode() {
        // Uses the same title as equals, so equal connections hash alike; without a server
        // checksum, getTitle computes one on each call.
        return getTitle() != null ? getTitle().hashCode() : super.hashCode();
    }

    @Override
    public int getDepartureDelay() {
        return connection.getUseableTime();
    }

    @Override
    public int getDistance() {
        return connection.getDist();
    }

    @Override
    public int getTransferCount() {
        return 0;
    }

    @Override
    public String getId() {
        // An empty cid is returned as null, so callers see a single value for an absent id.
        return connection.getCid() != null && !connection.getCid().equals("") ? connection.getCid() : null;
    }

    @Override
    public OperationDays getOperationDays() {
        // Service days are built from the raw day string, bounded by the fromPoint and toPoint
        // values taken from the result.
        return AboDatabase.buildServiceDays(connection.getSDays(), fromPoint, toPoint);
    }

    @Override
    public TalnolorDataTypes.ProblemState getProblemState() {
        // Cancellation is checked over all journey sections first. A cancelled third section
        // therefore yields CANCEL even if the first section is unreachable.
        for (int i = 0; i < getSectionCount(); i++) {
            HCIConSection section = connection.getSecL().get(i);
            if (section.getType() == HCIConSectionType.JNY) {
                if ((section.getJny() != null && section.getJny().getIsCncl())
                        || (section.getDep() != null && section.getDep().getDCncl())
                        || (section.getArr() != null && section.getArr().getACncl())) {
                    return TalnolorDataTypes.ProblemState.CANCEL;
                }
            }
        }
        // Only when nothing is cancelled does the first journey section whose journey is not
        // reachable give TOOLATE; otherwise the result is INTIME.
        for (int i = 0; i < getSectionCount(); i++) {
            HCIConSection section = connection.getSecL().get(i);
            if (section.getType() == HCIConSectionType.JNY) {
                if (section.getJny() != null && !section.getJny().getIsRchbl()) {
                    return TalnolorDataTypes.ProblemState.TOOLATE;
                }
            }
        }
        return TalnolorDataTypes.ProblemState.INTIME;
    }

    @Override
    public String getReconstructionKey() {
        HCIReconstruction recon = connection.getRecon();
        // Returns null without reconstruction data; the constructor passes this value to the
        // TariffResult.
        return recon != null ? recon.getCtx() : null;
    }

    @Override
    public Tariff getTariff() {
        return tariff;
    }

    @Override
    public Measurement getExtras() {
        HCIEco eco = connection.getEco();
        if (eco != null) {
            Double co2 = eco.getCo2();
            // A missing CO2 value is passed as -1; with no eco data at all, a default EcoInfoValue
            // is returned instead.
            return new EcoInfoValue(eco.getRating(), co2 == null ? -1 : co2);
        }
        return new EcoInfoValue();
    }

    @Override
    public CalendarDate getCalendar() {
        return AboDatabase.parseTalnolorDate(connection.getDate());
    }

    @Override
    public TalnolorDataTypes.SubscriptionState isSubscribable() {
        // A missing subscription state counts as NO. Otherwise ordinal 0 maps to YES, 2 to
        // PARTIAL, and every other position to NO.
        if (connection.getConSubscr() == null) {
            return TalnolorDataTypes.SubscriptionState.NO;
        }
        // mapped by the position of the HCI subscription state
        switch (connection.getConSubscr().ordinal()) {
            case 0:
                return TalnolorDataTypes.SubscriptionState.YES;
            case 2:
                return TalnolorDataTypes.SubscriptionState.PARTIAL;
            default:
                return TalnolorDataTypes.SubscriptionState.NO;
        }
    }

    @Override
    public SotInfo getFlags() {
        return s.c.a.d.t.h.INSTANCE.toSotModeInfo(common, null);
    }

    @Override
    public boolean isRoundTrip() {
        return tariffSet;
    }

    @Override
    public String getKey() {
        // Computed once with the ANYDAY checksum type and kept in cachedKey; later calls return
        // the stored value even if connection is replaced.
        if (cachedKey != null) {
            return cachedKey;
        }
        return cachedKey = AboDatabase.computeConnectionChecksum(this, TalnolorDataTypes.ConnectionChecksumType.ANYDAY);
    }

    @Override
    public TalnolorDataTypes.ChangeRating getChangeRating() {
        // Ratings 1, 2, 4 and 5 map to fixed grades; null, 3 and any other value give NO_INFO.
        Integer rating = connection.getSotRating();

        if (rating != null && rating == 1) {
            return TalnolorDataTypes.ChangeRating.GUARANTEED;
        } else if (rating != null && rating == 2) {
            return TalnolorDataTypes.ChangeRating.REACHABLE;
        } else if (rating != null && rating == 4) {
            return TalnolorDataTypes.ChangeRating.UNLIKELY;
        } else if (rating != null && rating == 5) {
            return TalnolorDataTypes.ChangeRating.IMPOSSIBLE;
        }
        return TalnolorDataTypes.ChangeRating.NO_INFO;
    }

    @Override
    public TalnolorDataTypes.Alternatives getAlternatives() {
        // HAS_ALTERNATIVE wins when the connection both has and is an alternative.
        if (connection.getHasAlt()) {
            return TalnolorDataTypes.Alternatives.HAS_ALTERNATIVE;
        } else if (connection.getIsAlt()) {
            return TalnolorDataTypes.Alternatives.IS_ALTERNATIVE;
        }
        return TalnolorDataTypes.Alternatives.NO_ALTERNATIVE;
    }

    @Override
    public void setTariff(Tariff trf) {
        // tariffSet becomes true even when trf is null, and it is never reset.
        tariff = trf;
        tariffSet = true;
    }

    @Override
    public TalnolorDataTypes.ConnectionErrorType getErrorType() {
        // No error object means OK. Otherwise ordinal 0 maps to EXPIRED, 5 to WARN, and any other
        // position to OK.
        if (connection.getErr() == null) {
            return TalnolorDataTypes.ConnectionErrorType.OK;
        }
        // mapped by the position of the HCI error
        switch (connection.getErr().ordinal()) {
            case 0:
                return TalnolorDataTypes.ConnectionErrorType.EXPIRED;
            case 5:
                return TalnolorDataTypes.ConnectionErrorType.WARN;
            default:
                return TalnolorDataTypes.ConnectionErrorType.OK;
        }
    }

    @Override
    public int getRemainingSeats() {
        return connection.getChg() != null ? connection.getChg() : 0;
    }

    @Override
    public String getTitle() {
        // Prefers the server checksum and otherwise computes a NORMAL checksum on each call;
        // unlike getKey, nothing is cached here.
        String cksum = connection.getCksum();
        if (cksum == null) {
            cksum = AboDatabase.computeConnectionChecksum(this, TalnolorDataTypes.ConnectionChecksumType.NORMAL);
        }
        return cksum;
    }

    @Override
    public int getSectionCount() {
        // legs was built from this same list, so its size matches this count as long as the list
        // is not changed after construction.
        return connection.getSecL().size();
    }
}
