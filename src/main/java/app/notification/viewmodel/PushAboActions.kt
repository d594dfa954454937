/*
 * Drives what a push subscription screen can do: it works out the departure time to search from,
 * prepares connection request parameters and hands them to a Callback, and opens the overview or
 * details screen for each kind of subscription. getDepartureTime feeds refreshRequest, which
 * applies that time to the cached reqParams before every hand-off or navigation. A cached request
 * is therefore re-timed rather than rebuilt. Opening details for a connection subscription shows a
 * cancelable progress dialog and starts the load on the IO dispatcher. ConnectionLoadListener then
 * closes that dialog and navigates, so the dialog field is state shared between openDetails and
 * the listener.
 */
package app.notification.viewmodel

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.cache.details.ConnectionGroupNavigator
import app.conn.search.BaseSearchService
import app.conn.search.ConnectionRequestParams
import app.coroutine.util.CoroutineUtils
import app.data.push.CalendarDate
import app.data.push.Connection
import app.data.push.ConnectionList
import app.data.push.RequestHolder
import app.data.push.Subscription
import app.navigation.ViewNavigator
import app.navigation.SettingsHolder
import app.push.abo.ConnectionAboTask
import app.push.abo2.AboRepository
import push.subscription.ReloaderCancelListener
import app.screen.JourneyDetailsScreen
import de.talnolor.app.MainConfig
import de.talnolor.app.menu.navigationactions.Push
import de.talnolor.common.R
import de.talnolor.data.ConnectionPushAbo
import de.talnolor.data.IntervalPushAbo
import de.talnolor.data.JourneyPushAbo
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * abo is fixed for the instance; scopeName, when non-null, is written into the details screen's
 * arguments under ScopedViewModels.scopeName.
 */
class PushAboActions(val abo: Subscription, private val scopeName: String?) {

    /**
     * Tracks the loading dialog from openDetails; ConnectionLoadListener dismisses and clears it,
     * and each new openDetails dismisses any previous one first.
     */
    private var dialog: Dialog? = null

    /**
     * Cached request: once set, loadConnection reuses it instead of building a new one.
     */
    var reqParams: ConnectionRequestParams? = null

    fun refreshRequest() {
        // Does nothing while reqParams is null; otherwise the cached request takes the departure
        // computed at this moment rather than when it was cached.
        reqParams?.applyRequestTime(getDepartureTime(), false)
    }

    fun notifyCallback(callback: Callback) {
        // Requires reqParams to be set, else the !! throws; the callback receives a new
        // ConnectionRequestParams built from the cached one, not the cached instance.
        callback.onReqParams(ConnectionRequestParams(reqParams!!))
    }

    fun loadConnection(context: Context, callback: Callback) {
        if (reqParams != null) {
            refreshRequest()
            notifyCallback(callback)
        } else {
            // With this flag, a repeating connection subscription is loaded again by
            // ConnectionAboTask, whose ConnectionCallbacks get this instance and the callback,
            // while a one-off one reuses its stored connection; other subscription kinds get no
            // callback here.
            if (MainConfig.instance.isPushAlternativesUseSot()) {
                if (abo.isRepetitionSet()) {
                    if (abo is ConnectionPushAbo) {
                        val loader = ConnectionAboTask(context, abo)
                        loader.start(ConnectionCallbacks(this, context, callback))
                    }
                } else {
                    if (abo is ConnectionPushAbo) {
                        applyConnection(abo.connection, callback)
                    }
                }
            } else {
                // Without the flag the subscription's stored params are used; the cast inside
                // throws for anything but a ConnectionPushAbo.
                applyConnectionParams(callback)
            }
        }
    }

    fun getDepartureTime(): CalendarDate {
        val now = CalendarDate()
        var departure: CalendarDate? = null
        // One-off subscriptions use their stored time; if neither type matches, departure stays
        // null and the method returns now.
        if (!abo.isRepetitionSet()) {
            if (abo is RequestHolder) {
                departure = abo.reqParams.requestTime
            } else if (abo is JourneyPushAbo) {
                departure = abo.journeyDepartureTime
            }
        } else {
            if (abo is IntervalPushAbo) {
                // Minutes after an interval's end during which it still counts as current; 180
                // unless the setting holds another value.
                val lookBackMinutes =
                    SettingsHolder.instance.store.getInt("PUSH_INTERVAL_DETAILS_LOOK_BACK_MINUTES", 180)
                val yesterday = now.days - 1
                val firstWeekday = yesterday % 7
                var dayOffset = 0
                // Search the week starting yesterday for the first selected day whose interval
                // (plus the look-back time) has not ended yet
                for (day in firstWeekday..firstWeekday + 6) {
                    // Wraps day back into 0..6, so the day number modulo 7 indexes
                    // selectedWeekdays.
                    val weekday = if (day >= 7) day - 7 else day
                    if (abo.selectedWeekdays[weekday]) {
                        // day - firstWeekday counts days from yesterday, so 0 is yesterday and 6
                        // is five days ahead; the end is the start plus reqParams.duration
                        // minutes.
                        val intervalStart =
                            CalendarDate(yesterday + day - firstWeekday, abo.intervalBegin.time)
                        val intervalEnd =
                            CalendarDate(intervalStart.totalMinutes + abo.reqParams.duration)
                        if (now.totalMinutes <= intervalEnd.totalMinutes + lookBackMinutes) {
                            // Subtracting one makes the offset relative to today. Example: a 07:00
                            // interval of 60 minutes with 180 look-back minutes, now today at
                            // 09:30. Yesterday's end plus look-back is 11:00 yesterday, already
                            // past. Today's is 11:00 today, so dayOffset becomes 0 and the
                            // departure is today at 07:00.
                            dayOffset = day - firstWeekday - 1
                            break
                        }
                    }
                }
                // If no selected day qualifies, dayOffset stays 0 and today at the interval's
                // begin time is used.
                departure = CalendarDate(now.days + dayOffset, abo.intervalBegin.time)
            } else if (abo is ConnectionPushAbo) {
                val operationDays = abo.connection.operationDays
                // Searches the connection's operating period from the request time for a day whose
                // departure at the request's time of day is not before now; without one, the
                // stored request time is used.
                departure = CoroutineUtils.findOperatingDay(
                    operationDays.from, operationDays.to, abo.reqParams.requestTime
                ) { day ->
                    CalendarDate(day.days, abo.reqParams.requestTime.time).totalMinutes >= now.totalMinutes
                } ?: abo.reqParams.requestTime
            } else if (abo is JourneyPushAbo) {
                val operationDays = abo.journey.allStops.operationDays[0].item
                // The first operating day whose departure is not past, at the journey's time of
                // day; without one, the journey's own departure time.
                departure = CoroutineUtils.findOperatingDay(
                    operationDays.from, operationDays.to, abo.journeyDepartureTime
                ) { day ->
                    CalendarDate(day.days, abo.journeyDepartureTime!!.time).totalMinutes >= now.totalMinutes
                }?.let { CalendarDate(it.days, abo.journeyDepartureTime!!.time) } ?: abo.journeyDepartureTime
            }
        }
        return departure ?: now
    }

    private fun resetNewEventCount() {
        // Runs in GlobalScope on the IO dispatcher, so deleting this subscription's AboRepository
        // entry is not tied to any screen and callers continue at once.
        GlobalScope.launch(Dispatchers.IO) { AboRepository.instance.deleteByKey(abo.id) }
    }

    fun applyConnection(conn: Connection, callback: Callback) {
        // Requires a ConnectionPushAbo; the params combine the subscription's request with the
        // given connection, then are re-timed and handed on.
        reqParams =
            ConnectionRequestParams.forConnection((abo as ConnectionPushAbo).reqParams, conn)
        refreshRequest()
        notifyCallback(callback)
    }

    fun applyConnectionParams(callback: Callback) {
        val params = (abo as ConnectionPushAbo).reqParams
        reqParams = ConnectionRequestParams(params)
        refreshRequest()
        notifyCallback(callback)
    }

    fun openOverview(screenNavigation: ViewNavigator) {
        // The navigator gets no subscription here, unlike the interval case in openDetails.
        val overviewScreen = ConnectionGroupNavigator(
            null, MainConfig.instance.isPushAlternativesUseSot
        )
        // Re-timing first starts the overview from the current departure; if reqParams is still
        // null, null is passed on.
        refreshRequest()
        overviewScreen.setRequestParams(reqParams)
        screenNavigation.replaceScreen(overviewScreen, Push.INSTANCE)
    }

    fun openDetails(activity: ComponentActivity, screenNavigation: ViewNavigator) {
        if (abo is IntervalPushAbo) {
            // Interval and journey subscriptions clear their entry and broadcast UPDATE_UI at
            // once; the connection case does so only after a successful load in
            // ConnectionLoadListener.
            resetNewEventCount()
            LocalBroadcastManager.getInstance(activity)
                .sendBroadcast(Intent("de.talnolor.notification.NotificationAction.UPDATE_UI"))
            // Caches the subscription's own params object, so the refresh below is applied to that
            // object.
            reqParams = abo.reqParams
            refreshRequest()
            val overviewScreen = ConnectionGroupNavigator(
                abo, MainConfig.instance.isPushAlternativesUseSot
            )
            overviewScreen.setRequestParams(reqParams)
            screenNavigation.replaceScreen(overviewScreen, Push.INSTANCE)
        } else if (abo is ConnectionPushAbo) {
            val loader = ConnectionAboTask(activity, abo)
            activity.lifecycleScope.launch {

                // The dialog is shown on the main thread before loading starts; cancelling it
                // triggers ReloaderCancelListener with the loader.
                withContext(Dispatchers.Main) {
                    val message = activity.getString(R.string.haf_push_load_connection)
                    val dialogBuilder = AlertDialog.Builder(activity)
                        .setMessage(message)
                        .setCancelable(true)
                        .setOnCancelListener(ReloaderCancelListener(loader))

                    dialog?.dismiss()
                    dialog = dialogBuilder.show()
                }

                // Started on the IO dispatcher after the dialog is up; the listener later
                // dismisses the dialog and navigates.
                withContext(Dispatchers.IO) {
                    loader.start(ConnectionLoadListener(activity, screenNavigation))
                }
            }
        } else if (abo is JourneyPushAbo) {
            resetNewEventCount()
            LocalBroadcastManager.getInstance(activity)
                .sendBroadcast(Intent("de.talnolor.notification.NotificationAction.UPDATE_UI"))

            val screen = JourneyDetailsScreen(abo.journey, null)

            screenNavigation.replaceScreen(screen, Push.INSTANCE)
        }
    }

    interface Callback {
        fun onReqParams(params: ConnectionRequestParams)
    }

    /**
     * Inner so it can reach the outer dialog, scopeName and subscription.
     */
    inner class ConnectionLoadListener(
        private val context: Context, private val screenNavigation: ViewNavigator
    ) : ConnectionAboTask.ResultListener {
        override fun onResult(
            connection: Connection,
            connectionHolder: ConnectionList,
            requestService: BaseSearchService,
            abo: Subscription
        ) {
            resetNewEventCount()
            LocalBroadcastManager.getInstance(context)
                .sendBroadcast(Intent("de.talnolor.notification.NotificationAction.UPDATE_UI"))
            dialog?.dismiss()
            dialog = null
            val builder = ConnectionDetailsScreen.Builder(connection)
            builder.connectionList = connectionHolder
            builder.searchService = requestService
            // Names the outer subscription explicitly because onResult's abo parameter shadows it.
            builder.subscription = this@PushAboActions.abo
            val screen = builder.build()
            if (scopeName != null) {
                val bundle = Bundle()
                bundle.putString("ScopedViewModels.scopeName", scopeName)

                screen.arguments = bundle
            }
            screenNavigation.replaceScreen(screen, Push.INSTANCE)
        }

        /**
         * On no result only the dialog is closed and a failure toast shown; the repository entry
         * is kept and no navigation happens.
         */
        override fun onEmpty() {
            dialog?.dismiss()
            dialog = null
            CoroutineUtils.showToast(
                context,
                context.resources.getString(R.string.haf_push_load_failed)
            )
        }
    }
}
