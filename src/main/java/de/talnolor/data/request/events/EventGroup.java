package de.talnolor.data.request.events;

/**
 * One group of events as the server sends it: its id (the events name it), its name and the
 * name of its map icon.
 */
public class EventGroup {
    private String id;
    private String name;
    private String icon;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }
}
