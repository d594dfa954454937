/*
 * Value holder pairing one journey subscription with its event list; equality, hash and text use
 * both fields. The list reference is kept as given, so later changes to it alter equals and
 * hashCode.
 */
package app.push.abo2;

import app.data.push.Subscription;
import de.talnolor.data.JourneyPushAbo;
import de.talnolor.data.PushEvent;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class JourneyAboEvents extends AboWithEvents {
    public final JourneyPushAbo abo;
    public final List<PushEvent> events;

    public JourneyAboEvents(JourneyPushAbo abo, List<PushEvent> events) {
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
            if (other instanceof JourneyAboEvents) {
                JourneyAboEvents that = (JourneyAboEvents) other;
                // Both comparisons are null-safe, so matching null fields count as equal.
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
        JourneyPushAbo abo = this.abo;
        // A null field adds 0; for example, an abo hash of 1 and an events hash of 4 give 1 * 31 +
        // 4 = 35.
        int result = (abo != null ? abo.hashCode() : 0) * 31;
        List<PushEvent> events = this.events;
        return result + (events != null ? events.hashCode() : 0);
    }

    @Override
    public String toString() {
        // The text shows JourneyAboWithEvents, not the class name.
        return "JourneyAboWithEvents(abo=" + this.abo + ", events=" + this.events + ")";
    }
}
