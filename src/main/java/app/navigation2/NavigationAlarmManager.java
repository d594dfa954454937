/*
 * Drives step-by-step navigation of a connection with system alarms and broadcast receivers. On
 * start it picks the first upcoming non-skipped section, chooses a guard by the section's kind and
 * lets it check the route. When that succeeds and a later section exists, an exact alarm fires and
 * a receiver advances to the next section. While navigating, a repeating alarm requests push
 * updates, and a trip-start alarm is set unless the first section's time is today and already
 * passed. Navigation events advance sections or abort, and stopping unregisters each receiver and
 * cancels each alarm. sectionIndex and reachedSectionIndex are shared by the receivers, the event
 * handler and the advance logic.
 */
package app.navigation2;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;

import app.conn.search.ConnectionRequestParams;
import app.coroutine.util.CoroutineUtils;
import app.data.push.CalendarDate;
import app.data.push.Connection;
import app.data.push.DataLoader;
import app.data.push.Leg;
import app.data.push.Leg2;
import app.data.push.Section;
import app.data.push.Subscription;
import app.talnolor.util.AboDatabase;
import app.navigation.ActivityResultHost;
import app.nav.alarm.NextStopAlarm;
import b.a.navigation.manager.NavigationManager;
import b.a.navigation.manager.DestinationReachedNotifier;
import b.a.navigation.manager.ManagerUpdateCallback;
import b.a.navigation.manager.NavigationAbortNotifier;
import b.a.navigation.manager.NavigationEvent;
import b.a.navigation.manager.NavigationListener;
import b.a.navigation.manager.NavigationGuard;
import b.a.navigation.manager.NavigationMarker;
import app.nav.push.NavigationPushReceiver;
import app.net.PushManager;
import app.storage.KeyValueStore;

import de.talnolor.utils.AppUtils;

public class NavigationAlarmManager extends NavigationManager implements NavigationMarker {

    /**
     * Index of the section being navigated. findCurrentSectionIndex starts its search here, and
     * advanceToNextSection moves it past skipped sections; it can be -1 when no upcoming section
     * was found.
     */
    public int sectionIndex;
    public int retryCount;
    /**
     * There is one guard per section kind: Leg2 sections, loaded non-walk legs, legs not yet
     * loaded, and walks. All start as EmptyGuard and are replaced by NextStopAlarm instances once
     * a connection is set.
     */
    public NavigationGuard leg2Guard;
    public NavigationGuard legGuard;
    public NavigationGuard unloadedLegGuard;
    public NavigationGuard walkGuard;
    /**
     * The guard chosen by activateCurrentSection for the current section; it is reset on advance
     * and on stop.
     */
    public NavigationGuard activeGuard;
    /**
     * Index of the last section reported as reached by event, or -1 when none has been.
     * NextSectionReceiver ignores broadcasts whose index is not above it.
     */
    public int reachedSectionIndex;
    /**
     * These receiver and pending intent pairs serve the next-section alarm, the push-update alarm
     * and the trip-start alarm; each pair is set together and cleared together.
     */
    public BroadcastReceiver sectionReceiver;
    public NavigationPushReceiver updateReceiver;
    public TripStartReceiver tripStartReceiver;
    public PendingIntent sectionIntent;
    public PendingIntent updateIntent;
    public PendingIntent tripStartIntent;
    public final AlarmManager alarmManager;
    public final KeyValueStore store;

    /**
     * A placeholder guard used until a connection is set. It rejects every route and reports
     * itself disabled and unavailable, so activateCurrentSection with it returns false.
     */
    public static class EmptyGuard implements NavigationGuard {
        @Override
        public boolean checkRoute(Section section, NavigationMarker navigationMarker, CalendarDate calendarDate) {
            return false;
        }

        @Override
        public void reset() {
        }

        @Override
        public boolean isEnabled() {
            return false;
        }

        @Override
        public boolean isAvailable() {
            return false;
        }
    }

    public class NextSectionReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra gives -1, which can never exceed reachedSectionIndex because that
            // field is never below -1, so such a broadcast is ignored. Example: if section 2 was
            // reached by event (reached = 2), an alarm carrying 2 does not advance again.
            int intExtra = intent.getIntExtra("de.talnolor.android.extras.NEXT_SECTION_INDEX", -1);
            if (intExtra > NavigationAlarmManager.this.reachedSectionIndex) {
                NavigationAlarmManager.this.advanceToNextSection();
            }
        }
    }

    /**
     * sectionIndex is set to 0 before findCurrentSectionIndex runs, so the search covers every
     * section. The result is the first upcoming section, or -1 if none. Without a connection the
     * guards stay EmptyGuard, so they are still non-null.
     */
    public NavigationAlarmManager(Context context, Connection connection, ConnectionRequestParams connectionRequestParams) {
        super(context, connection, connectionRequestParams);
        this.leg2Guard = new EmptyGuard();
        this.legGuard = new EmptyGuard();
        this.unloadedLegGuard = new EmptyGuard();
        this.walkGuard = new EmptyGuard();
        this.activeGuard = new EmptyGuard();
        this.reachedSectionIndex = -1;
        this.store = PushManager.getSharedStorage("simplenavigationmanager");
        this.sectionIndex = 0;
        this.retryCount = 0;
        this.alarmManager = (AlarmManager) context.getSystemService("alarm");
        if (connection != null) {
            createGuards();
            this.sectionIndex = findCurrentSectionIndex();
        }
    }

    /**
     * Returns true only when the connection is not in the past, an upcoming section exists and its
     * guard accepts the route. Only then are the trip-start alarm and the update receiver and
     * alarm set up.
     */
    @Override
    public boolean onStartNavigation() {
        Connection connection = this.connection;
        if (connection != null && !AboDatabase.isInPast(connection)) {
            // The search starts at the stored index (at least 0), so sections already passed are
            // not revisited.
            int index = this.sectionIndex = findCurrentSectionIndex();
            boolean sectionActivated = true;
            if (index >= 0) {
                // This is set as soon as an upcoming section exists, even if its guard then
                // rejects the route.
                this.startCallbackCalled = true;
                if (!activateCurrentSection()) {
                    sectionActivated = false;
                }
            } else {
                sectionActivated = false;
            }
            if (sectionActivated) {
                if (!isReady()) {
                    scheduleTripStart();
                }
                // Stores the push id that the update receiver and the update alarm's extra both
                // use.
                this.store.put("udpatepushsid", "navigate_update_push");
                // Reuses a receiver kept from an earlier start; stop unregisters it and sets the
                // field to null.
                if (this.updateReceiver == null) {
                    this.updateReceiver = new NavigationPushReceiver(this.context, this, "navigate_update_push");
                }
                NavigationPushReceiver navigationPushReceiver = this.updateReceiver;
                navigationPushReceiver.context.registerReceiver(navigationPushReceiver, new IntentFilter("de.talnolor.notification.NotificationAction.UPDATE_DATA"));
                // The same action, request code 0 and FLAG_UPDATE_CURRENT mean a repeated start
                // updates the existing pending intent rather than creating a second one.
                this.updateIntent = PendingIntent.getBroadcast(this.context, 0, new Intent("de.talnolor.notification.NotificationAction.UPDATE_DATA", null).putExtra(Subscription.INTENT_EXTRA_SID, "navigate_update_push"), PendingIntent.FLAG_UPDATE_CURRENT);
                // Request updated push data every three minutes
                this.alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, 180000L + SystemClock.elapsedRealtime(), 180000L, this.updateIntent);
            }
            return sectionActivated;
        }
        return false;
    }

    /**
     * Undoes what start set up: the section receiver and alarm, the active guard, the update
     * receiver and alarm, and the trip-start alarm. It then resets both indexes so a later start
     * searches from the first section.
     */
    @Override
    public void onStopNavigation() {
        unregisterSectionReceiver();
        NavigationGuard navigationGuard = this.activeGuard;
        if (navigationGuard != null) {
            navigationGuard.reset();
        }
        NavigationPushReceiver navigationPushReceiver = this.updateReceiver;
        if (navigationPushReceiver != null) {
            // Unregisters through the receiver's own context, the same context it was registered
            // with.
            navigationPushReceiver.context.unregisterReceiver(navigationPushReceiver);
        }
        this.updateReceiver = null;
        PendingIntent pendingIntent = this.updateIntent;
        if (pendingIntent != null) {
            this.alarmManager.cancel(pendingIntent);
        }
        this.updateIntent = null;
        unregisterTripStartReceiver();
        this.sectionIndex = 0;
        this.reachedSectionIndex = -1;
        this.stopCallbackCalled = true;
    }

    /**
     * Clears the load flags and indexes, rebuilds the guards for a non-null connection, then
     * persists and reloads the connection. sectionIndex is still 0 when findCurrentSectionIndex
     * runs, so the whole connection is searched.
     */
    @Override
    public void updateConnection(Connection connection, ConnectionRequestParams connectionRequestParams, ActivityResultHost activityResultHost) {
        this.loaded = false;
        this.loading = false;
        this.sectionIndex = 0;
        this.retryCount = 0;
        this.reachedSectionIndex = -1;
        this.connection = connection;
        if (connection != null) {
            createGuards();
        }
        this.requestParams = connectionRequestParams;
        persistConnection();
        loadConnection(new ManagerUpdateCallback(this, activityResultHost));
        this.sectionIndex = findCurrentSectionIndex();
    }

    /**
     * Ordinal 13 posts a NavigationAbortNotifier for each listener and then stops. Ordinal 17
     * records the current section as reached and advances, posting a DestinationReachedNotifier
     * when no further section can be activated. Every other event is forwarded to the listeners.
     */
    public void onNavigationEvent(NavigationEvent navigationEvent) {
        int ordinal = navigationEvent.ordinal();
        if (ordinal != 13) {
            if (ordinal != 17) {
                notifyEvent(navigationEvent);
                return;
            }
            this.reachedSectionIndex = this.sectionIndex;
            if (!advanceToNextSection()) {
                AppUtils.runOnUiThread(new DestinationReachedNotifier(this, true));
            }
            return;
        }
        // The loop holds the lock on listeners while posting; the notifiers themselves run later
        // on the UI thread.
        synchronized (this.listeners) {
            for (NavigationListener navigationListener : this.listeners) {
                AppUtils.runOnUiThread(new NavigationAbortNotifier(navigationListener));
            }
        }
        stop(false);
    }

    /**
     * Requires a connection and an in-range sectionIndex, and throws if the section is neither
     * Leg2 nor Leg. It picks the guard by section type, reports progress, then asks the guard to
     * check the route with the next section's time. On success with a later section, it registers
     * the next-section receiver and sets its exact alarm.
     */
    public final boolean activateCurrentSection() {
        NavigationGuard navigationGuard;
        DataLoader section = this.connection.getSection(this.sectionIndex);
        if (section instanceof Leg2) {
            navigationGuard = this.leg2Guard;
        } else {
            if (!(section instanceof Leg)) {
                throw new IllegalArgumentException("Ung\u00fcltiger ConSection-Typ: " + section);
            }
            // An unloaded leg gets its own guard whatever kind of leg it is; only loaded legs are
            // split into walk and non-walk.
            if (section.isLoaded()) {
                navigationGuard = ((Leg) section).isWalk() ? this.walkGuard : this.legGuard;
            } else {
                navigationGuard = this.unloadedLegGuard;
            }
        }
        this.activeGuard = navigationGuard;
        notifyProgress();
        NavigationGuard navigationGuard2 = this.activeGuard;
        Section section2 = this.connection.getSection(this.sectionIndex);
        // The last section has no successor, so its guard receives null as the next time.
        CalendarDate nextSectionTime = this.sectionIndex < this.connection.getSectionCount() - 1 ? CoroutineUtils.getSectionTime(this.connection, this.connection.getSection(this.sectionIndex + 1), true) : null;
        boolean activated = navigationGuard2.checkRoute(section2, this, nextSectionTime);
        if (activated) {
            // Drops the receiver and alarm of the previous section first, so at most one
            // next-section receiver is registered.
            unregisterSectionReceiver();
            if (this.sectionIndex < this.connection.getSectionCount() - 1) {
                NextSectionReceiver receiver = new NextSectionReceiver();
                this.sectionReceiver = receiver;
                this.context.registerReceiver(receiver, new IntentFilter("de.talnolor.android.actions.START_NEXT_SECTION"));
                // Switch to the next section one second after it starts
                long triggerTime = CoroutineUtils.getSectionTime(this.connection, this.connection.getSection(this.sectionIndex + 1), true).getMillis() + 1000L;
                Intent intent = new Intent("de.talnolor.android.actions.START_NEXT_SECTION")
                        .putExtra("de.talnolor.android.extras.NEXT_SECTION_INDEX", this.sectionIndex);
                this.sectionIntent = PendingIntent.getBroadcast(this.context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                // setExactAndAllowWhileIdle lets the alarm fire at that time even while the device
                // is idle.
                this.alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerTime, this.sectionIntent);
            }
        }
        return activated;
    }

    /**
     * Does nothing when no receiver is registered. Otherwise it unregisters the receiver and
     * cancels its alarm together, since the two are always set together.
     */
    public final void unregisterSectionReceiver() {
        BroadcastReceiver broadcastReceiver = this.sectionReceiver;
        if (broadcastReceiver != null) {
            this.context.unregisterReceiver(broadcastReceiver);
            this.alarmManager.cancel(this.sectionIntent);
            this.sectionReceiver = null;
            this.sectionIntent = null;
        }
    }

    /**
     * Gives each section kind its own NextStopAlarm built for the current connection, replacing
     * the previous guards.
     */
    public void createGuards() {
        this.leg2Guard = new NextStopAlarm(this.context, this.connection);
        this.legGuard = new NextStopAlarm(this.context, this.connection);
        this.unloadedLegGuard = new NextStopAlarm(this.context, this.connection);
        this.walkGuard = new NextStopAlarm(this.context, this.connection);
    }

    /**
     * Forwards the trip-start alarm to listeners as a TRIP_START event.
     */
    public class TripStartReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            NavigationAlarmManager.this.notifyEvent(NavigationEvent.TRIP_START);
        }
    }

    /**
     * Replaces any earlier trip-start receiver and alarm, then sets an exact wake-up alarm at the
     * first section's time, read with flag true.
     */
    public final void scheduleTripStart() {
        unregisterTripStartReceiver();
        TripStartReceiver receiver = this.tripStartReceiver = new TripStartReceiver();
        this.context.registerReceiver(receiver, new IntentFilter("de.talnolor.android.actions.TRIP_START"));
        this.tripStartIntent = PendingIntent.getBroadcast(this.context, 0, new Intent("de.talnolor.android.actions.TRIP_START"), PendingIntent.FLAG_UPDATE_CURRENT);
        this.alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, CoroutineUtils.getSectionTime(this.connection, this.connection.getSection(0), true).getMillis(), this.tripStartIntent);
    }

    public final void unregisterTripStartReceiver() {
        TripStartReceiver broadcastReceiver = this.tripStartReceiver;
        if (broadcastReceiver != null) {
            this.context.unregisterReceiver(broadcastReceiver);
        }
        this.tripStartReceiver = null;
        PendingIntent pendingIntent = this.tripStartIntent;
        if (pendingIntent != null) {
            this.alarmManager.cancel(pendingIntent);
        }
        this.tripStartIntent = null;
    }

    /**
     * Returns the first non-skipped section, from sectionIndex onward (at least 0), whose section
     * time read with flag false is still later than now. It returns -1 when no such section
     * remains. Example: times 9:00, 9:30 and 10:00 with now at 9:45 give index 2.
     */
    public final int findCurrentSectionIndex() {
        CalendarDate calendarDate = new CalendarDate();
        for (int max = Math.max(0, this.sectionIndex); max < this.connection.getSectionCount(); max++) {
            Section section = this.connection.getSection(max);
            if (!isSkippedSection(section)) {
                if (calendarDate.getMillis() < CoroutineUtils.getSectionTime(this.connection, section, false).getMillis()) {
                    return max;
                }
            }
        }
        return -1;
    }

    /**
     * A section counts as skipped when its arrival stop's arrival time == its departure stop's
     * departure time. Skipped sections are never returned by findCurrentSectionIndex and are
     * stepped over by advanceToNextSection.
     */
    public final boolean isSkippedSection(Section section) {
        return section.getArrivalStop().getArrivalTime() == section.getDepartureStop().getDepartureTime();
    }

    /**
     * Resets the current guard even before the null check, then steps past skipped sections and
     * activates the first remaining one. Synchronized so calls from the receiver and from
     * onNavigationEvent do not interleave. Example with 4 sections at index 2 where section 3 is
     * skipped: index 3 is skipped, then 4 ≥ 4, so it returns false with sectionIndex left at 4.
     */
    public final synchronized boolean advanceToNextSection() {
        this.activeGuard.reset();
        if (this.connection == null) {
            return false;
        }
        this.retryCount = 0;
        do {
            int next = this.sectionIndex + 1;
            this.sectionIndex = next;
            if (next < 0 || next >= this.connection.getSectionCount()) {
                return false;
            }
        } while (isSkippedSection(this.connection.getSection(this.sectionIndex)));
        return activateCurrentSection();
    }

    /**
     * True only when the first section's time falls on today's date and is not later than now. A
     * trip later today or on another day is not ready, so onStartNavigation schedules the
     * trip-start alarm.
     */
    @Override
    public boolean isReady() {
        Connection connection = this.connection;
        if (connection != null) {
            CalendarDate date = CoroutineUtils.getSectionTime(connection, connection.getSection(0), true);
            CalendarDate calendarDate = new CalendarDate();
            if (calendarDate.getDate() - date.getDate() == 0 && date.getTime() <= calendarDate.getTime()) {
                return true;
            }
            return false;
        }
        return false;
    }
}
