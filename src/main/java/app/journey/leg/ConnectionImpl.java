/*
 * Presents one connection record of a ConnectionBuffer through the Connection interface. The
 * constructor finds the record's extension block, loads its messages through AboDatabase and wraps
 * each section as a PublicLeg or GisLeg. The getters then read on demand from the fixed 12-byte
 * connection table, the extension block, hashtables and attribute tables. setDayIndex pushes one
 * chosen day into every PublicLeg and into getCalendar. equals and hashCode rely on getTitle,
 * which returns the NORMAL checksum.
 */
package app.journey.leg;

import app.display.IconKeyProvider;
import app.data.push.CalendarDate;
import app.data.push.Connection;
import app.data.push.Measurement;
import app.data.push.Leg2;
import app.data.push.Leg;
import app.data.push.Message;
import app.data.push.OperationDays;
import app.data.push.Section;
import app.data.push.SotInfo;
import app.data.push.Stop;
import app.data.push.Tariff;
import app.data.push.delegate.OperationDaysImpl;
import b.a.u.delegate.EcoInfoValue;

import de.talnolor.data.TalnolorDataTypes;

import app.talnolor.util.AboDatabase;

import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

/**
 * Connection view over one record of a ConnectionBuffer. Scalar fields are read from the buffer on every
 * call. Sections and messages are built once in the constructor. Both checksums are cached after
 * their first non-null result.
 */
public class ConnectionImpl implements Connection {

    /**
     * Buffer shared with every section wrapper built in the constructor, so sections and
     * connection read the same bytes.
     */
    public ConnectionBuffer data;
    /**
     * Index of this connection in the buffer, used both for the table slot at 74 + offset * 12 and
     * for per-connection lookups such as hashtables, running days and attribute indexes.
     */
    public int offset;
    /**
     * Absolute byte position of this connection's extension block, or 0 when the buffer has no
     * extension area or this connection's index entry is 0.
     */
    public int baseOffset;
    public Vector<Section> sections;
    public List<Message> messages;
    /**
     * -1 means no day has been chosen, so getCalendar searches the running days instead.
     */
    public int dayIndex = -1;
    public String normalChecksum = null;
    public String anyDayChecksum = null;


    public ConnectionImpl(ConnectionBuffer buffer, int offset, final IconKeyProvider context) {
        this.data = buffer;
        this.offset = offset;

        // The extension index holds one unsigned short per connection, relative to
        // extensionOffset, and 0 means this connection has no block; e.g. extensionOffset 1000
        // with entry 40 gives baseOffset 1040.
        baseOffset = buffer.extensionOffset;
        if (baseOffset > 0) {
            int entry = buffer.readUnsignedShort(baseOffset + buffer.getExtensionIndexOffset() + 2 * offset);
            if (entry == 0) {
                baseOffset = 0;
            }
            else {
                baseOffset += entry;
            }
        }
        messages = AboDatabase.readMessages(buffer, offset, -1);

        sections = new Vector<>();
        // Field 8 of each section picks the wrapper: 2 gives a PublicLeg, any other value a
        // GisLeg. The vector index therefore matches the section index in the buffer, which
        // getSection relies on.
        for (int i = 0; i < getSectionCount(); i++) {
            if (buffer.getSectionField(offset, i, 8) == 2) {
                PublicLeg leg = new PublicLeg(buffer, offset, i, baseOffset, context);
                sections.add(leg);
            }
            else {
                GisLeg leg = new GisLeg(buffer, offset, i, baseOffset, context);
                sections.add(leg);
            }
        }
    }

    @Override
    public TalnolorDataTypes.ConnectionGisType getGisType() {
        // A single-section connection is classified only by that section's GisRoutingType: FOOT,
        // BIKE and CAR map to the matching ONLY type, and any other value or a missing hashtable
        // gives UNKNOWN.
        if (getSectionCount() == 1 && getSection(0) instanceof Leg) {
            Hashtable<String, String> hcont = data.getHashtable(offset, 0);
            if (hcont != null && hcont.containsKey("GisRoutingType")) {
                String type = hcont.get("GisRoutingType");
                if (type.equals("FOOT")) {
                    return TalnolorDataTypes.ConnectionGisType.WALKONLY;
                }
                if (type.equals("BIKE")) {
                    return TalnolorDataTypes.ConnectionGisType.BIKEONLY;
                }
                if (type.equals("CAR")) {
                    return TalnolorDataTypes.ConnectionGisType.CARONLY;
                }
            }
            return TalnolorDataTypes.ConnectionGisType.UNKNOWN;
        }
        // Otherwise only the first and last sections are inspected, and CAR or P+R at either end
        // beats BIKE, so a BIKE start with a P+R end gives WITHCAR. With neither end a Leg, or no
        // matching type, the result is WITHWALK.
        if ((getSection(0) instanceof Leg) || (getSection(getSectionCount() - 1) instanceof Leg)) {
            boolean gisBike = false;
            boolean gisCar = false;

            Hashtable<String, String> hcont = data.getHashtable(offset, 0);
            if (hcont != null && hcont.containsKey("GisRoutingType")) {
                String type = hcont.get("GisRoutingType");
                if (type.equals("BIKE")) {
                    gisBike = true;
                }
                else if (type.equals("CAR") || type.equals("P+R")) {
                    gisCar = true;
                }
            }

            hcont = data.getHashtable(offset, getSectionCount() - 1);
            if (hcont != null && hcont.containsKey("GisRoutingType")) {
                String type = hcont.get("GisRoutingType");
                if (type.equals("BIKE")) {
                    gisBike = true;
                }
                else if (type.equals("CAR") || type.equals("P+R")) {
                    gisCar = true;
                }
            }

            if (gisCar) {
                return TalnolorDataTypes.ConnectionGisType.WITHCAR;
            }
            else if (gisBike) {
                return TalnolorDataTypes.ConnectionGisType.WITHBIKE;
            }
        }
        return TalnolorDataTypes.ConnectionGisType.WITHWALK;
    }

    @Override
    public TalnolorDataTypes.ReservationState getReservationState() {
        return TalnolorDataTypes.ReservationState.UNKNOWN;
    }

    @Override
    public String getKey() {
        if (anyDayChecksum != null) {
            return anyDayChecksum;
        }
        // Returns the ANYDAY checksum; a null result is not cached, so it is recomputed on the
        // next call.
        anyDayChecksum = AboDatabase.computeConnectionChecksum(this, TalnolorDataTypes.ConnectionChecksumType.ANYDAY);
        return anyDayChecksum;
    }

    @Override
    public int getRemainingSeats() {
        // The connection table starts at byte 74 with 12-byte records: +0 message reference, +6
        // section count, +8 remaining seats, +10 duration. For example, connection 2 reads its
        // seats at 74 + 24 + 8 = 106.
        return data.readUnsignedShort(74 + offset * 12 + 8);
    }

    /**
     * Stores the day for getCalendar and copies it into each PublicLeg's cachedIndex; GisLeg
     * sections keep their own state.
     */
    public void setDayIndex(int index) {
        dayIndex = index;
        for (Section section : sections) {
            if (section instanceof PublicLeg) {
                ((PublicLeg) section).cachedIndex = index;
            }
        }
    }

    @Override
    public int getChangeCount() {
        if (!data.hasExtension()) {
            return -1;
        }
        // The unsigned short at +4 of the extension block holds the count, and 65535 is the
        // no-value marker mapped to -1.
        int type = data.readUnsignedShort(baseOffset + 4);
        return type == 65535 ? -1 : type;
    }

    @Override
    public TalnolorDataTypes.ChangeRating getChangeRating() {
        if (!data.hasExtension()) {
            return TalnolorDataTypes.ChangeRating.NO_INFO;
        }
        // Only the low three bits of the int at +8 count: 1, 2, 4 and 5 map to ratings, while 0,
        // 3, 6 and 7 give NO_INFO.
        int type = data.readInt(baseOffset + 8) & 0x07;
        switch (type) {
            case 1:
                return TalnolorDataTypes.ChangeRating.IMPOSSIBLE;
            case 2:
                return TalnolorDataTypes.ChangeRating.UNLIKELY;
            case 4:
                return TalnolorDataTypes.ChangeRating.REACHABLE;
            case 5:
                return TalnolorDataTypes.ChangeRating.GUARANTEED;
        }
        return TalnolorDataTypes.ChangeRating.NO_INFO;
    }

    @Override
    public TalnolorDataTypes.ConnectionErrorType getErrorType() {
        return TalnolorDataTypes.ConnectionErrorType.OK;
    }

    @Override
    public Section getSection(int index) {
        return sections.get(index);
    }

    @Override
    public Stop getArrivalStop() {
        // Arrival comes from the last section and departure from section 0, both through
        // StopPointInfo with this connection's extension block.
        return StopPointInfo.parseArrival(data, offset, getSectionCount() - 1, baseOffset);
    }

    @Override
    public Stop getDepartureStop() {
        return StopPointInfo.parseDeparture(data, offset, 0, baseOffset);
    }

    @Override
    public TalnolorDataTypes.Alternatives getAlternatives() {
        if (!data.hasExtension()) {
            return TalnolorDataTypes.Alternatives.NO_ALTERNATIVE;
        }
        // The int at the start of the extension block packs two fields: bits 8 to 15 give the
        // alternatives kind (0x100 has, 0x200 is), and bits 0 to 7 give the problem state read by
        // getProblemState.
        int type = data.readInt(baseOffset) & 0xff00;
        if (type == 0x100) {
            return TalnolorDataTypes.Alternatives.HAS_ALTERNATIVE;
        }
        else if (type == 0x200) {
            return TalnolorDataTypes.Alternatives.IS_ALTERNATIVE;
        }
        return TalnolorDataTypes.Alternatives.NO_ALTERNATIVE;
    }

    @Override
    public String getId() {
        // The connection attribute table holds one unsigned short per connection pointing to its
        // attribute set, and a table offset of 0 means no attributes at all.
        int base = data.getConnectionAttributeOffset();
        if (base == 0) {
            return null;
        }
        base = data.readUnsignedShort(base + offset * 2);
        return data.getAttribute(base, "ConnectionId");
    }

    @Override
    public String getTitle() {
        if (normalChecksum != null) {
            return normalChecksum;
        }
        // Returns the NORMAL checksum rather than display text; equals and hashCode depend on this
        // value.
        normalChecksum = AboDatabase.computeConnectionChecksum(this, TalnolorDataTypes.ConnectionChecksumType.NORMAL);
        return normalChecksum;
    }

    @Override
    public TalnolorDataTypes.ProblemState getProblemState() {
        if (!data.hasExtension()) {
            return TalnolorDataTypes.ProblemState.INTIME;
        }
        // Codes 2 and 4 both give CANCEL and 1 gives TOOLATE. Every other low byte, like a buffer
        // without extension, counts as INTIME.
        int type = data.readInt(baseOffset) & 0xff;
        if (type == 2) {
            return TalnolorDataTypes.ProblemState.CANCEL;
        }
        if (type == 1) {
            return TalnolorDataTypes.ProblemState.TOOLATE;
        }
        if (type == 4) {
            return TalnolorDataTypes.ProblemState.CANCEL;
        }
        return TalnolorDataTypes.ProblemState.INTIME;
    }

    @Override
    public boolean isCancelled() {
        int base = data.getConnectionAttributeOffset();
        if (base == 0) {
            return false;
        }
        base = data.readUnsignedShort(base + offset * 2);
        // Only the exact attribute value "1" marks the connection as cancelled; a missing
        // attribute or any other text gives false.
        String value = data.getAttribute(base, "HighPriorityAttr");
        return "1".equals(value);
    }

    @Override
    public int getTransferCount() {
        // Section index -1 selects the connection-level hashtable. HintCode is returned as the
        // count, with 0 when the key is absent or not an integer.
        Hashtable<String, String> hcont = data.getHashtable(offset, -1);
        if (hcont != null && hcont.containsKey("HintCode")) {
            try {
                return Integer.parseInt(hcont.get("HintCode"));
            }
            catch (Exception e) {
                return 0;
            }
        }
        return 0;
    }

    @Override
    public int getDepartureDelay() {
        return -1;
    }

    @Override
    public Tariff getTariff() {
        return null;
    }

    @Override
    public void setTariff(Tariff tariff) {

    }

    @Override
    public SotInfo getFlags() {
        return null;
    }

    @Override
    public CalendarDate getCalendar() {
        // With no day chosen, the result is the first day on which the connection runs, counted
        // from getFirstDay; e.g. first day 100 with running flags false, true gives day 101. If it
        // runs on none of the days, the result is null.
        if (dayIndex == -1) {
            // search for calendar day
            int from = data.getFirstDay();
            int days = data.getLastDay() - from + 1;
            int i;
            for (i = 0; i < days; i++) {
                if (data.isRunningOnDay(offset, i)) {
                    break;
                }
            }
            if (i >= days) {
                return null;
            }
            return CalendarDate.ofDay(from + i);
        }
        else {
            return CalendarDate.ofDay(dayIndex);
        }
    }

    @Override
    public String getReconstructionKey() {
        return null;
    }

    @Override
    public boolean isRoundTrip() {
        return false;
    }

    @Override
    public int getMessageCount() {
        return messages.size();
    }

    @Override
    public Message getMessage(int index) {
        return messages.get(index);
    }

    @Override
    public int getDistance() {
        return 0;
    }

    @Override
    public int getDuration() {
        return data.readUnsignedShort(74 + offset * 12 + 10);
    }

    @Override
    public int getSectionCount() {
        return data.readUnsignedShort(74 + offset * 12 + 6);
    }

    @Override
    public OperationDays getOperationDays() {
        // The validity range comes from the FPBegin and FPEnd header attributes, and each end
        // falls back to the buffer's first or last day when its attribute is missing or parses to
        // null.
        Hashtable<String, String> hcont = data.getHeaderAttributes();
        CalendarDate from = null, to = null;
        if (hcont != null) {
            if (hcont.containsKey("FPBegin")) {
                from = CalendarDate.parse(hcont.get("FPBegin"));
            }
            if (hcont.containsKey("FPEnd")) {
                to = CalendarDate.parse(hcont.get("FPEnd"));
            }
        }
        if (from == null) {
            from = CalendarDate.ofDay(data.getFirstDay());
        }
        if (to == null) {
            to = CalendarDate.ofDay(data.getLastDay());
        }
        // The int at byte 32 is a base, the connection's table field at +0 is added, and the
        // unsigned short found there is the position of the message string.
        String message = data.readString(data.readUnsignedShort(data.readInt(32) +
                data.readUnsignedShort(74 + offset * 12 + 0) +
                0));
        String bits = null;

        // bits stays null when the buffer has no connection attribute table, so OperationDaysImpl
        // then gets only the range and message.
        int conn = data.getConnectionAttributeOffset();
        if (conn != 0) {
            int conidx = data.readUnsignedShort(conn + offset * 2);
            hcont = data.getAttributes(conidx);
            if (hcont != null && hcont.containsKey("ServiceBits")) {
                // expand the hex digits into a string of '0'/'1' day flags
                String hex = hcont.get("ServiceBits");
                // Each hex digit becomes four characters, most significant first, so "A3" gives
                // 10100011. The result is cut to the inclusive day count from from to to, so a
                // five-day range keeps 10100.
                char[] binDigits = new char[hex.length() * 4];
                for (int i = 0; i < hex.length(); i++) {
                    String bitsv = Integer.toBinaryString(Integer.parseInt(String.valueOf(hex.charAt(i)), 16));
                    while (bitsv.length() < 4) {
                        bitsv = "0" + bitsv;
                    }
                    for (int j = 3; j >= 0; j--) {
                        binDigits[i * 4 + j] = bitsv.charAt(j);
                    }
                }
                bits = new String(binDigits).substring(0, to.getDayIndex() - from.getDayIndex() + 1);
            }
            else {
                // Without ServiceBits, the flags are rebuilt with one character per day from
                // isRunningOnDay over the buffer's whole first-to-last day range.
                StringBuffer buffer = new StringBuffer();
                for (int i = 0; i <= data.getLastDay() - data.getFirstDay(); i++) {
                    if (data.isRunningOnDay(offset, i)) {
                        buffer.append('1');
                    }
                    else {
                        buffer.append('0');
                    }
                }
                bits = buffer.toString();
            }
        }

        return new OperationDaysImpl(from, to, bits, message);
    }

    @Override
    public TalnolorDataTypes.SubscriptionState isSubscribable() {
        // yes counts every subscribable section, while total counts only Leg2 sections. YES
        // requires the two counts to be equal.
        int yes = 0;
        int total = 0;
        // For example, two Leg2 sections that are both subscribable give yes 2 and total 2, so
        // YES; if only one of them is, the result is PARTIAL.
        for (int i = 0; i < getSectionCount(); i++) {
            Section s = getSection(i);
            if (s instanceof Leg2) {
                total++;
            }
            if (s.isSubscribable()) {
                yes++;
            }
        }
        if (yes == 0) {
            return TalnolorDataTypes.SubscriptionState.NO;
        }
        if (yes == total) {
            return TalnolorDataTypes.SubscriptionState.YES;
        }
        return TalnolorDataTypes.SubscriptionState.PARTIAL;
    }

    @Override
    public boolean isBookable() {
        return false;
    }

    @Override
    public Measurement getExtras() {
        // Each call returns a new EcoInfoValue instance, and nothing is read from the buffer.
        return new EcoInfoValue();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Connection)) {
            return false;
        }
        // Equality compares NORMAL checksums with any Connection's getTitle, and identity from
        // Object applies only when this checksum is null; hashCode follows the same rule, so the
        // two stay consistent.
        if (getTitle() != null) {
            return getTitle().equals(((Connection) o).getTitle());
        }
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        return getTitle() != null ? getTitle().hashCode() : super.hashCode();
    }
}
