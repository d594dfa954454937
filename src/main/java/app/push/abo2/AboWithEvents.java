/*
 * Base for a subscription paired with its push events, giving a total event count and a count of
 * events flagged new; subclasses supply both values.
 */
package app.push.abo2;

import app.data.push.Subscription;
import de.talnolor.data.PushEvent;
import java.util.Iterator;
import java.util.List;
import kotlin.collections.CollectionsKt;

public abstract class AboWithEvents {
    public abstract Subscription getAbo();

    public abstract List<PushEvent> getEvents();

    public final int getEventCount() {
        return this.getEvents().size();
    }

    public final int getNewEventCount() {
        List<PushEvent> events = this.getEvents();
        int count = 0;
        if (!events.isEmpty()) {
            Iterator<PushEvent> iterator = events.iterator();
            while (iterator.hasNext()) {
                // If the count wraps past Integer.MAX_VALUE it turns negative, and this reports
                // Kotlin's count-overflow error instead of returning a wrong number.
                if (iterator.next().isNew() && ++count < 0) {
                    CollectionsKt.throwCountOverflow();
                    throw null;
                }
            }
        }
        return count;
    }
}
