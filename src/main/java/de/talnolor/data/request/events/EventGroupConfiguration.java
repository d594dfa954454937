package de.talnolor.data.request.events;

import java.util.ArrayList;
import java.util.List;

/**
 * The event groups the server knows, as kept in event_groups.json.
 */
public class EventGroupConfiguration {
    private List<EventGroup> groups = new ArrayList<>();

    public List<EventGroup> getGroups() {
        return groups;
    }
}
