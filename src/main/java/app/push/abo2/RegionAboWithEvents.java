/*
 * Pairs a region abo with its list of push events as an immutable value object. equals, hashCode
 * and toString follow the Kotlin data-class form over the two fields. getAbo and getEvents return
 * the two fields through the AboWithEvents methods.
 */
package app.push.abo2;

import app.data.push.Subscription;

import de.talnolor.data.PushEvent;
import de.talnolor.data.RegionPushAbo;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class RegionAboWithEvents extends AboWithEvents {
    public final RegionPushAbo abo;

    public final List<PushEvent> events;

    public RegionAboWithEvents(RegionPushAbo abo, List<PushEvent> events) {
        super();
        this.abo = abo;
        this.events = events;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof RegionAboWithEvents) {
                RegionAboWithEvents regionAboWithEvents = (RegionAboWithEvents) obj;
                // Intrinsics.areEqual compares null-safely, so two instances with null abos and
                // equal event lists are equal.
                if (!Intrinsics.areEqual(this.abo, regionAboWithEvents.abo) || !Intrinsics.areEqual(this.events, regionAboWithEvents.events)) {
                    return false;
                }
                return true;
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        RegionPushAbo regionPushAbo = this.abo;
        int i = 0;
        // The hash is 31 times the abo's hash plus the events' hash, with a null field counting as
        // 0. An abo hashing to 2 and events hashing to 5 give 67.
        int hashCode = (regionPushAbo != null ? regionPushAbo.hashCode() : 0) * 31;
        List<PushEvent> list = this.events;
        if (list != null) {
            i = list.hashCode();
        }
        return hashCode + i;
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
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("RegionAboWithEvents(abo=");
        sb.append(this.abo);
        sb.append(", events=");
        sb.append(this.events);
        sb.append(")");
        return sb.toString();
    }
}
