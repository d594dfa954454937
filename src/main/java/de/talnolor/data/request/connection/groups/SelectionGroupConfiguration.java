package de.talnolor.data.request.connection.groups;

/**
 * One tab of the result overview; it shows the groups whose selectionMask has bit bitIndex.
 */
public class SelectionGroupConfiguration {
    public int bitIndex;
    public String name;
    public String nameId;

    public int getBitIndex() {
        return bitIndex;
    }

    public String getName() {
        return name;
    }

    public String getNameId() {
        return nameId;
    }
}
