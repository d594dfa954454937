/*
 * Keeps wake-up alarms running along one section of a trip. For a Leg2 it sets an exact alarm at
 * the arrival time of the next stop still ahead; for any other section it sets one alarm at the
 * section's arrival time. checkRoute registers a fresh StopReceiver and stores the section and
 * listener, then updateNextStop or scheduleWalkEnd arms AlarmManager. When an alarm fires,
 * StopReceiver works out the next stop again, reports index changes through the listener's
 * retryCount and notifyProgress, and arms the following alarm, or raises DESTINATION_REACHED once
 * no stop remains or the walk ends.
 */
package app.nav.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import app.data.push.CalendarDate;
import app.data.push.Connection;
import app.data.push.Leg2;
import app.data.push.Section;
import app.data.push.StopList;
import app.navigation2.NavigationAlarmManager;
import b.a.navigation.manager.NavigationEvent;
import b.a.navigation.manager.NavigationGuard;
import b.a.navigation.manager.NavigationMarker;

import app.talnolor.util.AboDatabase;

/**
 * NavigationGuard that schedules alarms for the next stop of a public transport leg or for the end of a walk
 */
public class NextStopAlarm implements NavigationGuard {

    public final AlarmManager alarmManager;
    public final Context context;
    /**
     * Supplies the calendar date that each stop time is combined with to form an alarm time.
     */
    public Connection connection;
    /**
     * Non-null exactly while registered with the context; registerReceiver and unregisterReceiver
     * rely on this to avoid registering twice or unregistering twice.
     */
    public StopReceiver stopReceiver;
    /**
     * Cast to NavigationAlarmManager wherever it is used, so any other type throws
     * ClassCastException.
     */
    public NavigationMarker listener;
    /**
     * Section being guarded; a Leg2 selects per-stop alarms, any other type a single walk-end
     * alarm.
     */
    public Section journey;

    public NextStopAlarm(Context context, Connection connection) {
        this.context = context;
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        this.connection = connection;
    }

    @Override
    public boolean checkRoute(Section journey, NavigationMarker listener, CalendarDate arrivalTime) {
        // Unregistering first leaves the field null, so the next call always registers a new
        // receiver and repeated checkRoute calls never leave two receivers listening.
        unregisterReceiver();

        registerReceiver();

        // Both fields must be stored before scheduling, because findNextStopIndex,
        // scheduleNextStop and scheduleWalkEnd read them.
        this.journey = journey;
        this.listener = listener;

        // The result is false only when a Leg2 has no stop still ahead; a walk always returns
        // true.
        if (this.journey instanceof Leg2) {
            return updateNextStop();
        } else {
            // a leg that isn't public transport: schedule the end of the walk
            return scheduleWalkEnd();
        }
    }

    /**
     * Re-arms the alarm for the current section on each call; for a Leg2 the result is true even
     * when no stop is ahead, because updateNextStop's result is not passed on.
     */
    @Override
    public boolean isEnabled() {
        if (journey instanceof Leg2) {
            updateNextStop();
        } else {
            return scheduleWalkEnd();
        }
        return true;
    }

    /**
     * Stops listening but leaves alarms already set in AlarmManager in place.
     */
    @Override
    public boolean isAvailable() {
        unregisterReceiver();
        return true;
    }

    @Override
    public void reset() {
        unregisterReceiver();
    }

    /**
     * Scans stops in order and returns the first whose departure time, placed on the connection's
     * date, has a larger getMinutes than now. It returns -1 when every stop has departed and 0 for
     * a non-Leg2 section. The comparison is strict, so a stop departing at exactly now counts as
     * passed. Example: if now lies between the second and third departure, index 2 is returned.
     */
    public final int findNextStopIndex() {
        if (!(journey instanceof Leg2)) {
            return 0;
        }

        Connection connection = this.connection;
        StopList journey = (Leg2) this.journey;
        // Read once, so every stop is compared with the same instant.
        int now = new CalendarDate().getMinutes();
        for (int i = Math.max(0, 0); i < journey.getStopCount(); i++) {
            int departTime = AboDatabase.getEffectiveTime(journey.getStop(i), false);
            CalendarDate calendarDate = new CalendarDate(connection.getCalendar().getDate(), departTime);
            if (now < calendarDate.getMinutes()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Arms an exact alarm at the stop's arrival time (getEffectiveTime with true) on the
     * connection's date. Request code 0 with FLAG_UPDATE_CURRENT gives an equal PendingIntent each
     * time, so each call replaces the previous next-stop alarm instead of adding another. index
     * must be a valid stop of a Leg2.
     */
    public final void scheduleNextStop(int index) {

        int arrivalTime = AboDatabase.getEffectiveTime(((Leg2) journey).getStop(index), true);

        CalendarDate calendarDate = new CalendarDate(connection.getCalendar().getDate(), arrivalTime);
        Intent intent = new Intent("de.talnolor.android.action.NEXT_STOP");
        PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // RTC_WAKEUP wakes the device at the wall-clock time, and the AllowWhileIdle variant still
        // fires while the device is idle.
        alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, calendarDate.getTimeInMillis(), sender);
    }

    public final void registerReceiver() {
        if (stopReceiver == null) {
            stopReceiver = new StopReceiver();
            final IntentFilter filter = new IntentFilter();
            filter.addAction("de.talnolor.android.action.NEXT_STOP");
            filter.addAction("de.talnolor.android.action.WALK_END");
            // One receiver handles both actions.
            context.registerReceiver(stopReceiver, filter);
        }
    }

    /**
     * Request code 1 keeps this PendingIntent distinct from the next-stop one, so the two alarms
     * never replace each other. The time is the arrival stop's effective time (with false) on the
     * connection's date.
     */
    public final boolean scheduleWalkEnd() {
        registerReceiver();

        int endZeit = AboDatabase.getEffectiveTime(journey.getArrivalStop(), false);

        CalendarDate calendarDate = new CalendarDate(connection.getCalendar().getDate(), endZeit);
        Intent intent = new Intent("de.talnolor.android.action.WALK_END");
        PendingIntent sender = PendingIntent.getBroadcast(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, calendarDate.getTimeInMillis(), sender);
        return true;
    }

    /**
     * Returns false without scheduling when no stop is ahead. The listener's retryCount holds the
     * current stop index, and notifyProgress runs only when that index changes.
     */
    public final boolean updateNextStop() {
        // Registering here as well lets isEnabled re-arm after reset without a new checkRoute.
        registerReceiver();

        int nextStopIndex = findNextStopIndex();

        if (nextStopIndex == -1) {
            // cannot find a stop, return false
            return false;
        }

        // A null listener still gets its alarm scheduled, only without progress reports.
        if (listener != null && nextStopIndex != ((NavigationAlarmManager) listener).retryCount) {
            ((NavigationAlarmManager) listener).retryCount = nextStopIndex;
            ((NavigationAlarmManager) listener).notifyProgress();
        }

        scheduleNextStop(nextStopIndex);
        return true;
    }

    public final void unregisterReceiver() {
        if (stopReceiver != null) {
            context.unregisterReceiver(stopReceiver);
            // Clearing the field lets a later registerReceiver register a new instance.
            stopReceiver = null;
        }
    }

    /**
     * Receives both alarm actions while registered and continues the chain of alarms.
     */
    public class StopReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context ctx, Intent intent) {

            // Both branches below report this same event.
            NavigationEvent navigationEvent = NavigationEvent.DESTINATION_REACHED;

            if (intent.getAction() == null) {
                return;
            } else {
                intent.getAction();
            }

            // NEXT_STOP repeats updateNextStop's work at the moment the alarm fires: no stop left
            // ends navigation, otherwise a changed index is reported and the following alarm is
            // armed.
            switch (intent.getAction()) {
                case "de.talnolor.android.action.NEXT_STOP":
                    int nextStopIndex = findNextStopIndex();
                    if (nextStopIndex == -1) {
                        ((NavigationAlarmManager) listener).onNavigationEvent(navigationEvent);
                    } else {
                        if (nextStopIndex != ((NavigationAlarmManager) listener).retryCount) {
                            ((NavigationAlarmManager) listener).retryCount = nextStopIndex;
                            ((NavigationAlarmManager) listener).notifyProgress();
                        }
                        if (journey instanceof Leg2) {
                            scheduleNextStop(nextStopIndex);
                        }
                    }
                    break;
                case "de.talnolor.android.action.WALK_END":
                    // Walk end reports arrival only when a listener is set.
                    if (listener != null) {
                        ((NavigationAlarmManager) listener).onNavigationEvent(navigationEvent);
                    }
                    break;
            }
        }
    }
}
