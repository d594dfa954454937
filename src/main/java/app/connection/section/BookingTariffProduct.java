/*
 * Adapts one booking entry from a fare booking result into the TariffProductData shape. The
 * constructor takes the fare common block and walks the booking object group tree, stepping into
 * child groups whose "P" value is a dot-separated prefix of the given path. It then picks the
 * booking object whose "P" equals the path. Every getter reads only that booking and the shared
 * fare entity list. Where data is missing, the getters return null, 0 or false.
 */
package app.connection.section;

import de.talnolor.data.TalnolorDataTypes;

import app.data.push.CalendarDate;
import app.data.push.Categorized;
import app.talnolor.util.AboDatabase;

import de.talnolor.data.TalnolorDataTypes.TicketingLibraryType;
import de.talnolor.data.TariffProductData;
import de.talnolor.hci.model.HCIBookingObj;
import de.talnolor.hci.model.HCIBookingObjGroup;
import de.talnolor.hci.model.HCIBookingResult;
import de.talnolor.hci.model.HCIFareCommon;
import de.talnolor.hci.model.HCIFareEntity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BookingTariffProduct implements de.talnolor.data.TariffProductData {
    public final String path;
    public final String reconstructionKey;
    public final HCIFareCommon fareCommon;
    /**
     * Stays null when the walk finds no match, or when a group (not a booking) carries exactly the
     * path; each getter then returns its fallback.
     */
    public HCIBookingObj booking;

    public BookingTariffProduct(HCIBookingResult result, String path, String reconstructionKey) {
        this.fareCommon = result != null ? result.getCommon() : null;
        this.path = path;
        this.reconstructionKey = reconstructionKey;
        HCIBookingObjGroup obj = null;
        if (result != null)
            obj = result.getBOG();
        // Descends one level per pass. For path "1.2.3", a child "1" matches as a prefix, then its
        // child "1.2" does, and the loop stops at the group holding "1.2.3" bookings.
        do {
            if (obj == null || obj.getBOGL() == null)
                break;
            List<HCIBookingObjGroup> list = obj.getBOGL();
            int pos;
            for (pos = 0; pos < list.size(); pos++) {
                String p = list.get(pos).getP();
                // The "." is appended so that a group "1" does not count as a prefix of "12.4".
                if (p != null && (p.equals(path) || path.startsWith(p + "."))) {
                    if (p.equals(path)) {
                        // A group whose path equals the requested one is not a bookable object, so
                        // construction ends with booking left null.
                        return;
                    }
                    obj = list.get(pos);
                    break;
                }
            }
            // No child matched on this level, so the current group is where bookings are searched.
            if (pos == list.size())
                break;
        } while (true);
        if (obj != null && obj.getBOL() != null) {
            List<HCIBookingObj> list = obj.getBOL();
            for (int pos = 0; pos < list.size(); pos++) {
                if (path.equals(list.get(pos).getP())) {
                    booking = list.get(pos);
                    return;
                }
            }
        }
    }

    @Override
    public String getComfortLevelIdentifier() {
        if (booking != null && booking.getFP() != null) {
            return booking.getFP().getCC();
        }
        return null;
    }

    @Override
    public String getCurrency() {
        if (booking != null && booking.getPRC() != null) {
            return booking.getPRC().getCUR();
        }
        return null;
    }

    @Override
    public String getCustomerTypeIdentifier() {
        if (booking != null && fareCommon != null) {
            // CT is an index into the fare entity list; getOrNull yields null for a missing
            // entity, and the first ID of the entity is returned.
            HCIFareEntity entity = AboDatabase.getOrNull(fareCommon.getFEL(), booking.getCT());
            return entity != null ? entity.getID().get(0) : null;
        }
        return null;
    }

    @Override
    public Categorized getDestinationLocation() {
        HCIFareEntity entity;
        if (booking == null || booking.getSV() == null || fareCommon == null || (entity = AboDatabase.getOrNull(fareCommon.getFEL(), booking.getSV().getDS())) == null) {
            return null;
        }
        return new FareLocation(entity);
    }

    @Override
    public String getPath() {
        return path;
    }

    @Override
    public int getPrice() {
        if (booking != null && booking.getPRC() != null) {
            return booking.getPRC().getAMT();
        }
        return 0;
    }

    @Override
    public String getProductIdentifier() {
        if (booking != null && fareCommon != null) {
            Integer productIndex = booking.getPRD();
            if (productIndex != null && productIndex >= 0) {
                // Unlike the other lookups this indexes the list directly, which is why the index
                // is checked for being null or negative first.
                return fareCommon.getFEL().get(productIndex).getID().get(0);
            }
        }
        return null;
    }

    @Override
    public String getProductOwnerIdentifier() {
        return booking != null ? booking.getFS() : null;
    }

    @Override
    public int getQuantity() {
        // Each booking object stands for exactly one product unit.
        return 1;
    }

    @Override
    public String getReconstructionKey() {
        return reconstructionKey;
    }

    @Override
    public Categorized getStartLocation() {
        HCIFareEntity entity;
        if (booking == null || booking.getSV() == null || fareCommon == null || (entity = AboDatabase.getOrNull(fareCommon.getFEL(), booking.getSV().getOS())) == null) {
            return null;
        }
        return new FareLocation(entity);
    }

    @Override
    public String getTariffLevelIdentifier() {
        if (booking != null && fareCommon != null) {
            HCIFareEntity entity = AboDatabase.getOrNull(fareCommon.getFEL(), booking.getLVL());
            return entity != null ? entity.getID().get(0) : null;
        }
        return null;
    }

    @Override
    public List<String> getTariffZoneIdentifiers() {
        if (booking != null && booking.getSV() != null && fareCommon != null) {
            // Each VL entry is a fare entity index; indices [4, 7] become the first IDs of
            // entities 4 and 7, in that order.
            List<Integer> list = booking.getSV().getVL();
            if (list == null || list.isEmpty()) {
                return null;
            }
            List<String> trafIds = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                trafIds.add(fareCommon.getFEL().get(list.get(i)).getID().get(0));
            }
            return trafIds;
        }
        return null;
    }

    @Override
    public Categorized getViaLocation() {
        return null;
    }

    @Override
    public Date getValidityBegin() {
        if (booking != null && booking.getTV() != null && booking.getTV().getBD() != null && booking.getTV().getBT() != null) {
            // Both the date (BD) and the time (BT) must be present; they are parsed separately and
            // joined into one calendar instant in milliseconds.
            return new Date(CalendarDate.of(AboDatabase.parseTalnolorDate(booking.getTV().getBD()).getDate(), AboDatabase.parseTalnolorTime(booking.getTV().getBT())).getTimeMillis());
        }
        return null;
    }

    @Override
    public boolean isFlatFare() {
        return booking != null && booking.getFF();
    }

    @Override
    public TalnolorDataTypes.TicketingLibraryType requiredLibrary() {
        // Fixed to one ticketing library whatever the booking contains.
        return TalnolorDataTypes.TicketingLibraryType.EOS;
    }
}
