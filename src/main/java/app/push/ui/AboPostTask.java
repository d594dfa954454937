/*
 * Routes a tapped push subscription to the screen for its type by posting a follow-up runnable to
 * the list screen's handler. Connection and journey subscriptions share one runnable, interval
 * subscriptions open the interval screen and region subscriptions open the region channel list.
 */
package app.push.ui;

import de.talnolor.data.ConnectionPushAbo;
import de.talnolor.data.IntervalPushAbo;
import de.talnolor.data.JourneyPushAbo;
import de.talnolor.data.RegionPushAbo;

import app.data.push.Subscription;

public final class AboPostTask implements Runnable {
    public final PushMessageListScreen screen;
    public final Subscription abo;

    public AboPostTask(PushMessageListScreen alarmListScreen, Subscription subscription) {
        this.screen = alarmListScreen;
        this.abo = subscription;
    }

    @Override // java.lang.Runnable
    public final void run() {
        PushMessageListScreen screen = this.screen;
        Subscription abo = this.abo;
        // connection and journey subscriptions share one screen
        if (!(abo instanceof ConnectionPushAbo) && !(abo instanceof JourneyPushAbo)) {
            if (abo instanceof IntervalPushAbo) {
                // Posting the open step to the handler lets it run after the current callback
                // returns, not from inside it.
                screen.handler.post(new OpenScreenTask(screen));
            } else if (abo instanceof RegionPushAbo) {
                screen.handler.post(new OpenRegionChannelsRunnable(screen));
            }
        } else {
            screen.handler.post(new OpenPushAboRunnable(screen));
        }
    }
}
