package de.talnolor.data;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import app.data.push.CalendarDate;

/**
 * A push message received for a subscription (abo): the server's time of the message and its
 * text, with the time it was stored. Kept in the push database's table push_event.
 */
@Entity(tableName = "push_event")
public class PushEvent {

    @PrimaryKey(autoGenerate = true)
    private int id;
    private CalendarDate timestamp;
    private final String aboId;
    private final CalendarDate received;
    private final String message;

    /** A new event, stored now. */
    public PushEvent(String aboId, CalendarDate received, String message) {
        this.aboId = aboId;
        this.received = received;
        this.message = message;
        this.timestamp = new CalendarDate();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public CalendarDate getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(CalendarDate timestamp) {
        this.timestamp = timestamp;
    }

    public String getAboId() {
        return aboId;
    }

    public CalendarDate getReceived() {
        return received;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Not read yet: marking events read (PushAboDaoImpl's resetAllEventTimestamps and
     * resetEventTimestampsByAbo) sets the timestamp to the time received.
     */
    public boolean isNew() {
        return !java.util.Objects.equals(timestamp, received);
    }
}
