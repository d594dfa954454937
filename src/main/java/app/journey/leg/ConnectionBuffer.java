package app.journey.leg;

import java.nio.charset.StandardCharsets;
import java.util.Hashtable;

/**
 * Reader over one block of offline plan data: the connections of a search or a station board as
 * the plan-data files hold them. All numbers are big-endian, shorts unsigned.
 *
 * Header: +0 int string table, +4 int attribute table, +8 int service day table, +12 int extension
 * block (0 none), +16 int connection attribute table, +20 int message element table, +24 short
 * first plan day, +26 short last plan day, +28 short header attribute list, +30 short connection
 * count, +32 int message table, +44 short calculation day, +46 short load direction string, +54 int
 * station table (14-byte records),
 * +62 int GIS point table, +66 int flags (bit 0 GIS points, bit 1 real time, bit 2 direction
 * attributes), +70 int error block, +74 connection table (12-byte records; +2 holds the int offset,
 * counted from 74, of the connection's 20-byte section records).
 *
 * A string is a short byte length and its UTF-8 bytes, found at the string table plus its
 * reference. An attribute list is a short pair count and the pairs' key and value string
 * references, found at the attribute table plus its reference (0: no list).
 *
 * Extension block: +0 short offset of its connection index (2 bytes a connection, counted from the
 * block), +2 short offset of the section records in a connection's record, +4 short section record
 * size, +6 int stop entry table, +10 short stop entry size (0: no intermediate stops).
 */
public class ConnectionBuffer {

    public final byte[] data;
    /** Offset of the extension block, 0 when the data has none. */
    public int extensionOffset;
    /** Set while a search works on this buffer. */
    public boolean active;
    /** Set when every connection of the result is in the buffer. */
    public boolean finished;

    public ConnectionBuffer(byte[] data) {
        this.data = data;
        this.extensionOffset = readInt(12);
    }

    public int readUnsignedShort(int offset) {
        return ((data[offset] & 0xff) << 8) | (data[offset + 1] & 0xff);
    }

    public int readInt(int offset) {
        return ((data[offset] & 0xff) << 24) | ((data[offset + 1] & 0xff) << 16)
                | ((data[offset + 2] & 0xff) << 8) | (data[offset + 3] & 0xff);
    }

    public String readString(int reference) {
        int offset = readInt(0) + reference;
        return new String(data, offset + 2, readUnsignedShort(offset), StandardCharsets.UTF_8);
    }

    /** Field at byte {@code field} of section {@code section}'s record of connection {@code connection}. */
    public int getSectionField(int connection, int section, int field) {
        return readUnsignedShort(readInt(74 + connection * 12 + 2) + 74 + section * 20 + field);
    }

    public String getSectionString(int connection, int section, int field) {
        return readString(getSectionField(connection, section, field));
    }

    /**
     * Attributes of one section (reference in its field 18), or with section -1 those of the
     * connection itself; null when there are none.
     */
    public Hashtable<String, String> getHashtable(int connection, int section) {
        if (section == -1) {
            int table = getConnectionAttributeOffset();
            return table == 0 ? null : getAttributes(readUnsignedShort(table + connection * 2));
        }
        return getAttributes(getSectionField(connection, section, 18));
    }

    public Hashtable<String, String> getHeaderAttributes() {
        return getAttributes(readUnsignedShort(28));
    }

    public Hashtable<String, String> getAttributes(int reference) {
        if (reference == 0) {
            return null;
        }
        int offset = readInt(4) + reference;
        int count = readUnsignedShort(offset);
        Hashtable<String, String> attributes = new Hashtable<>();
        for (int i = 0; i < count; i++) {
            attributes.put(readString(readUnsignedShort(offset + 2 + i * 4)),
                    readString(readUnsignedShort(offset + 4 + i * 4)));
        }
        return attributes;
    }

    public String getAttribute(int reference, String key) {
        Hashtable<String, String> attributes = getAttributes(reference);
        return attributes == null ? null : attributes.get(key);
    }

    /** Attributes of the message element at {@code element} (reference at its +6). */
    public Hashtable<String, String> getMap(int element) {
        Hashtable<String, String> attributes = getAttributes(readUnsignedShort(element + 6));
        return attributes == null ? new Hashtable<>() : attributes;
    }

    /** Offset of the message element table (a short count, then one first element a connection), 0 when none. */
    public int headerSize() {
        return readInt(20);
    }

    public int getConnectionAttributeOffset() {
        return readInt(16);
    }

    public int getFirstDay() {
        return readUnsignedShort(24);
    }

    public int getLastDay() {
        return readUnsignedShort(26);
    }

    /**
     * Whether the connection runs on day {@code day} counted from the first plan day. Its bit field
     * (first day in the high bit of the first byte) is found through the service day table; a
     * reference of 0 means every plan day.
     */
    public boolean isRunningOnDay(int connection, int day) {
        if (day < 0 || day > getLastDay() - getFirstDay()) {
            return false;
        }
        int table = readInt(8);
        int bits = table == 0 ? 0 : readUnsignedShort(table + connection * 2);
        if (bits == 0) {
            return true;
        }
        return (data[table + bits + (day >> 3)] & (0x80 >> (day & 7))) != 0;
    }

    /** The direction the data was loaded in ("---": none), as the route server is told it. */
    public String getLoadDirection() {
        return readString(readUnsignedShort(46));
    }

    public boolean hasExtension() {
        return extensionOffset > 0;
    }

    public int getExtensionIndexOffset() {
        return readUnsignedShort(extensionOffset);
    }

    public int getRecordBase() {
        return hasExtension() ? readUnsignedShort(extensionOffset + 2) : 0;
    }

    public int getRecordSize() {
        return hasExtension() ? readUnsignedShort(extensionOffset + 4) : 0;
    }

    public int getEntryBase() {
        return hasExtension() ? readInt(extensionOffset + 6) : 0;
    }

    public int getEntrySize() {
        return hasExtension() ? readUnsignedShort(extensionOffset + 10) : 0;
    }

    /**
     * Station index (in the table at header +54) of intermediate stop {@code index} of a section:
     * the short at +8 of its stop entry; the section's first entry is the short at +12 of its
     * record in the connection's extension record at {@code record}.
     */
    public int getItemIndex(int record, int section, int index) {
        int first = readUnsignedShort(record + getRecordBase() + section * getRecordSize() + 12);
        return readUnsignedShort(getEntryBase() + (first + index) * getEntrySize() + 8);
    }

    public boolean hasRealTime() {
        return hasExtension() && (readInt(66) & 2) != 0;
    }

    public boolean hasDirection() {
        return (readInt(66) & 4) != 0;
    }
}
