/*
 * Value holder pairing one connection subscription with its event list, with equality, hash and
 * text all built from both fields. The list is stored as passed, so later changes to it also
 * change equals and hashCode.
 */
package app.push.abo2;

import app.data.push.Subscription;
import de.talnolor.data.ConnectionPushAbo;
import de.talnolor.data.PushEvent;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class ConnectionAboEvents extends AboWithEvents {
    public final ConnectionPushAbo abo;
    public final List<PushEvent> events;

    public ConnectionAboEvents(ConnectionPushAbo abo, List<PushEvent> events) {
        super();
        this.abo = abo;
        this.events = events;
    }

    @Override
    public Subscription getAbo() {
        return this.abo;
    }

    @Override
    public List<PushEvent> getEvents() {
        return this.events;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof ConnectionAboEvents) {
                ConnectionAboEvents that = (ConnectionAboEvents) other;
                // areEqual treats two nulls as equal, so fields that are null on both sides still
                // match.
                if (Intrinsics.areEqual(this.abo, that.abo) && Intrinsics.areEqual(this.events, that.events)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        ConnectionPushAbo abo = this.abo;
        // A null field counts as 0; an abo hash of 7 and an events hash of 3 give 7 * 31 + 3 =
        // 220.
        int result = (abo != null ? abo.hashCode() : 0) * 31;
        List<PushEvent> events = this.events;
        return result + (events != null ? events.hashCode() : 0);
    }

    @Override
    public String toString() {
        // The label printed is ConnectionAboWithEvents, not the class name.
        return "ConnectionAboWithEvents(abo=" + this.abo + ", events=" + this.events + ")";
    }
}
