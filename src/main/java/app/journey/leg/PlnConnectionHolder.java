/*
 * Exposes a whole ConnectionBuffer result as a ConnectionList. The constructor hands the buffer to
 * RouteData with a mode chosen from the request direction and the complete flag, and getConnection
 * and the count queries then index RouteData's connections array. Calendar, SOT filter and error
 * status are read directly from the buffer's header attributes and error block. sort throws
 * UnsupportedOperationException, while key lookup, removal and first or last return fixed values.
 */
package app.journey.leg;

import app.display.IconKeyProvider;
import app.data.push.CalendarDate;
import app.data.push.Connection;
import app.data.push.ConnectionList;
import app.data.push.Message;
import app.data.push.SotInfo;
import app.data.push.delegate.SotInfoImpl;
import app.kernel.RequestStatus;
import app.conn.search.ConnectionRequestParams;
import app.util.StringUtils;

import de.talnolor.data.TalnolorDataTypes;

import java.util.HashSet;
import java.util.Hashtable;

/**
 * ConnectionList backed by one ConnectionBuffer. All connections are materialised by RouteData in the
 * constructor.
 */
public class PlnConnectionHolder implements ConnectionList {

    /**
     * Holds the connections that RouteData materialised from the buffer; count bounds every index
     * used in getConnection.
     */
    public RouteData list;
    public ConnectionRequestParams source;
    public ConnectionBuffer buffer;
    /**
     * Selects the RouteData mode in the constructor and is the value isModified reports.
     */
    public boolean complete;
    public final IconKeyProvider context;

    public PlnConnectionHolder(ConnectionRequestParams request, ConnectionBuffer buffer, boolean complete, final IconKeyProvider context) {
        this.source = request;
        this.context = context;
        this.buffer = buffer;
        this.complete = complete;
        // RouteData mode: departure requests use 2 when complete and 1 otherwise, and arrival
        // requests use 4 and 3.
        if (request.departFlag) {
            list = new RouteData(buffer, complete ? 2 : 1, context);
        }
        else {
            list = new RouteData(buffer, complete ? 4 : 3, context);
        }
        // walk the parameter lists and their linked entries
        int pc = buffer.headerSize();
        for (int i = 0; i < buffer.readUnsignedShort(30); i++) {
            int par = pc == 0 ? 0 : buffer.readUnsignedShort(pc + 2 + 2 * i);
            while (par != 0) {
                int updf = buffer.readUnsignedShort(par + 4) & 1;
                if (updf > 0) {
                    buffer.readString(buffer.readUnsignedShort(par + 10));
                    buffer.readString(buffer.readUnsignedShort(par + 12));
                    buffer.readString(buffer.readUnsignedShort(par + 14));
                    buffer.readString(buffer.readUnsignedShort(par));
                    String prio = (String) buffer.getMap(par).get("Priority");
                    try {
                        Integer.parseInt(prio);
                    }
                    catch (Exception e) {
                    }
                    new HashSet<>();
                }
                par += 16;
                par = buffer.readUnsignedShort(par);
            }
        }
    }

    @Override
    public String getKeyOf(Connection conn) {
        return null;
    }

    @Override
    public int getCount() {
        return list.count;
    }

    public boolean hasConnections() {
        return list.count > 0;
    }

    @Override
    public boolean isEmpty() {
        return !hasConnections();
    }

    @Override
    public boolean contains(String key) {
        return false;
    }

    @Override
    public void sort(TalnolorDataTypes.ConnectionSortType sort) {
        throw new UnsupportedOperationException("Sorting not supported for PlnConnectionHolder");
    }

    @Override
    public boolean isSorted() {
        // Reports sorted whenever at least one connection exists, since sort itself is not
        // supported.
        return list.count > 0;
    }

    @Override
    public boolean isModified() {
        return complete;
    }

    @Override
    public boolean remove(Connection conn) {
        return false;
    }

    @Override
    public Connection getFirst() {
        return null;
    }

    @Override
    public Connection getLast() {
        return null;
    }

    @Override
    public int getMessageCount() {
        return 0;
    }

    @Override
    public Message getMessage(int index) {
        throw null;
    }

    @Override
    public CalendarDate getCalendar() {
        Hashtable<String, String> hcont = buffer.getHeaderAttributes();
        // Prefers the SOT.CalcTime header attribute. Any exception while parsing it falls back to
        // the day number stored as an unsigned short at byte 44.
        if (hcont != null && hcont.containsKey("SOT.CalcTime")) {
            try {
                return CalendarDate.parse(hcont.get("SOT.CalcTime"));
            }
            catch (Exception e) {
            }
        }
        return CalendarDate.ofDay(buffer.readUnsignedShort(44));
    }

    @Override
    public SotInfo getFilter() {
        Hashtable<String, String> hcont = buffer.getHeaderAttributes();
        // Returns null unless the header has SOT.sotMode. Each mode fills only its own fields and
        // the rest stay null; e.g. AT_DESTINATION sets only currentLoc, and an unknown mode string
        // gives UNKNOWN with every field null.
        if (hcont != null && hcont.containsKey("SOT.sotMode")) {
            TalnolorDataTypes.SotMode mode;
            String sotPrevStopLocation = null;
            String sotNextStopLocation = null;
            String sotTrainNumber = null;
            String currentLoc = null;
            String fpLoc = null;
            String sotMode = hcont.get("SOT.sotMode");
            switch (sotMode) {
                case "IN_TRAIN":
                    mode = TalnolorDataTypes.SotMode.IN_TRAIN;
                    sotTrainNumber = StringUtils.normalize(hcont.get("SOT.TrainName"));
                    sotPrevStopLocation = hcont.get("SOT.PreviousLoc");
                    sotNextStopLocation = hcont.get("SOT.NextLoc");
                    break;
                case "AT_CHANGE_STOP":
                    mode = TalnolorDataTypes.SotMode.AT_CHANGE_STOP;
                    currentLoc = hcont.get("SOT.CurrentLoc");
                    fpLoc = hcont.get("SOT.FPLoc");
                    break;
                case "AT_PASSED_STOP":
                    mode = TalnolorDataTypes.SotMode.AT_PASSED_STOP;
                    currentLoc = hcont.get("SOT.CurrentLoc");
                    sotTrainNumber = StringUtils.normalize(hcont.get("SOT.TrainName"));
                    break;
                case "AT_DESTINATION":
                    mode = TalnolorDataTypes.SotMode.AT_DESTINATION;
                    currentLoc = hcont.get("SOT.CurrentLoc");
                    break;
                default:
                    mode = TalnolorDataTypes.SotMode.UNKNOWN;
                    break;
            }
            return new SotInfoImpl(mode, sotTrainNumber, sotPrevStopLocation, currentLoc, sotNextStopLocation, fpLoc);
        }
        return null;
    }

    @Override
    public ConnectionRequestParams getRequestParams() {
        return source;
    }

    @Override
    public RequestStatus repeatView() {
        // check for error
        int errl = buffer.readInt(70);
        // The int at byte 70 points to the error block, and 0 means no block, so status and code
        // are both 0. The status is the int at +4 and the detail code is the unsigned short at
        // +16.
        int errcs = errl == 0 ? 0 : buffer.readInt(errl + 4);
        errl = buffer.readInt(70);
        int errc = errl == 0 ? 0 : buffer.readUnsignedShort(errl + 16);
        // Status 40 looks up the constant H_ followed by the detail code, e.g. code 890 looks up
        // H_890, and falls back to H_9240 when no such constant exists. Status 30 returns null,
        // and any other status, including 0 with no error block, gives CGI_FAIL with text such as
        // "0 0".
        if (errcs == 40) {
            RequestStatus.ErrorCode hec;
            try {
                hec = RequestStatus.ErrorCode.valueOf("H_"+ errc);
            }
            catch (Exception e) {
                // use 9240
                hec = RequestStatus.ErrorCode.H_9240;
            }
            return new RequestStatus(hec, errcs + " " + errc);
        }
        else if(errcs != 30){
            return new RequestStatus(RequestStatus.ErrorCode.CGI_FAIL, errcs + " " + errc);
        }
        return null;
    }

    @Override
    public Connection getConnection(final int offset) {
        // Valid indexes run from 0 to count - 1, and an index outside that range throws
        // IllegalArgumentException rather than returning null.
        if (offset >= 0 && offset < list.count) {
            return list.connections[offset];
        }
        throw new IllegalArgumentException("no such item: " + offset);
    }

}
