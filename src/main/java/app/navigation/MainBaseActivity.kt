/*
 * Hosts the app's single-activity navigation shell. onCreate builds a ScreenNavigation over a main
 * content container, plus a detail column on tablets, and setupContentLayout inflates the drawer,
 * toolbar, banner and the phone or tablet content into which showStack pushes navigation stacks.
 * onStart queues a one-time startup task run and binds the navigation banner service and the
 * location service; onStop releases both. handleIntent routes launch intents (stack requests, geo
 * URIs, app and universal links, widget configuration, notification taps, shortcuts) to screens
 * through the navigation, and several branches clear part of the intent so a later call does not
 * repeat the work. The class also acts as permission host, activity-result dispatcher, map
 * controller and options-menu builder for the screens it shows, and leaves hooks such as
 * handleStartIntent and isDrawerAllowed to subclasses.
 */
package app.navigation

import app.net.PushManager

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.app.NotificationManager
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.util.DisplayMetrics
import android.util.Log
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RemoteViews
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.hardware.display.DisplayManagerCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.lifecycleScope

import app.kids.onboarding.KidsOnboardingNavigationHandler
import app.connection.search.ScreenSelector.ScreenSelectorBuilder
import app.data.push.CalendarDate
import app.data.push.Subscription
import app.kernel.RequestParams
import app.data.request.connection.ConnectionRequestFactory
import app.conn.search.ConnectionRequestParams
import app.stationtable.request.WellaLinConfig
import app.talnolor.util.AboDatabase
import app.data.request.wellalin.WellaLinRequestProvider
import app.decor.DecorHelper
import app.display.TravelTextFormatter
import app.display.ViewUtils
import app.display.trackAppInForeground
import app.core.navigation.NavigationHolder
import app.coroutine.util.CoroutineUtils
import app.nav.container.NavigationContainer
import app.nav.container.NavigationProvider
import app.nav.container.ScreenEntry
import app.permission.PermissionCheckCallback
import app.permission.PermissionRequestHost
import app.startup.tasks.TaskQueue
import app.startup.tasks.TaskQueueListener
import app.navigation.startup.TaskQueueRunner
import app.startup.tasks2.AppStartLocationTask
import app.startup.tasks2.ClientUpdateTask
import app.startup.tasks2.CrashlyticsTask
import app.startup.tasks2.LocationHistorySyncTask
import app.startup.tasks2.LocationPrefetchTask
import app.startup.tasks2.NetworkMapPrefetchTask
import app.startup.tasks2.NetworkMapTask
import app.startup.tasks2.NotificationChannelTask
import app.startup.tasks2.OptInDialogTask
import app.startup.tasks2.PermissionCheckTask
import app.startup.tasks2.PermissionTrackingTask
import app.startup.tasks2.PlanDataUpdateTask
import app.startup.tasks2.PushRegistrationTask
import app.startup.tasks2.RssSyncTask
import app.startup.tasks2.ServerInfoTask
import app.startup.tasks2.ServiceStartTask
import app.startup.tasks2.SmartReviewTask
import app.startup.tasks2.ReviewTriggerTask
import app.startup.tasks2.SplashDelayTask
import app.startup.tasks2.TicketBackendTask
import app.startup.tasks2.TutorialTask
import app.startup.tasks2.ViewInitTask
import app.startup.tasks2.WearSyncTask
import app.startup.tasks2.WhatsNewTask
import app.navigation2.NavigationService
import b.a.navigation.manager.NavigationManager
import app.navigation.screen.NavigationScreen
import app.state.SharedStore
import app.location.ui.StationTableMode
import app.wellalin.options.WellaLinNavigator
import app.storage.StorageFactory
import app.storage.ReminderMap
import app.tasks.CrashLogState
import app.tasks.InterAppLinkHandler
import app.tasks.UniversalLinkHandler
import app.ticketing.TicketingController
import app.tooltip.TooltipConfig
import app.tooltip.TooltipHelper
import app.tooltip.TooltipHelperProvider
import app.ui.base.MenuAction
import app.news.feed.NewsFeedFragment
import app.news.feed.NewsFeedScreen
import app.push.ui.PushCenterFragment
import app.screen.TrainSearchMarker
import app.wear.QuickActionState.ScreenHolder
import app.widget.WidgetSettingsFragment

import de.talnolor.android.R
import de.talnolor.app.TalnolorApplication
import de.talnolor.app.LocaleUtils
import de.talnolor.app.MainConfig
import de.talnolor.app.menu.NavigationActionProvider
import de.talnolor.app.menu.NavigationDrawerManager
import de.talnolor.app.menu.NavigationMenuProvider
import de.talnolor.app.menu.actions.ShowEmergencyMenuAction
import de.talnolor.app.menu.actions.ShowMyTrainMenuAction
import de.talnolor.app.menu.actions.ShowTicketsMenuAction
import de.talnolor.app.menu.actions.ShowTripPlannerMenuAction
import de.talnolor.app.menu.actions.SimpleMenuAction
import de.talnolor.app.menu.factory.XmlBasedMenuFactory
import de.talnolor.app.menu.navigationactions.ConnectionSearch
import de.talnolor.app.menu.navigationactions.Events
import de.talnolor.app.menu.navigationactions.Favorites
import de.talnolor.app.menu.navigationactions.LiveMap
import de.talnolor.app.menu.navigationactions.MobilityMap
import de.talnolor.app.menu.navigationactions.NetworkMaps
import de.talnolor.app.menu.navigationactions.News
import de.talnolor.app.menu.navigationactions.OnTime
import de.talnolor.app.menu.navigationactions.Push
import de.talnolor.app.menu.navigationactions.Settings
import de.talnolor.app.menu.navigationactions.StationTable
import de.talnolor.app.menu.navigationactions.TrafficNews
import de.talnolor.app.screennavigation.ScreenNavigation
import de.talnolor.data.GeoPoint
import de.talnolor.data.Location
import de.talnolor.location.LocationScreen
import de.talnolor.map.screen.MapScreen
import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.maps.component.ZoomPositionBuilder
import de.talnolor.maps.data.MapData
import de.talnolor.navigation.view.NavigationBannerView
import de.talnolor.positioning.LocationService
import de.talnolor.positioning.LocationServiceFactory
import de.talnolor.shortcuts.ShortcutType
import de.talnolor.ticketing.TicketEosConnector
import de.talnolor.tracking.ExternalUsageTracker
import de.talnolor.utils.AppUtils

import s.c.a.d.t.h.asSuspending

import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import java.util.Vector
import java.util.concurrent.atomic.AtomicBoolean
import java.util.regex.Pattern

abstract class MainBaseActivity : AppCompatActivity(), AppContextProvider, PermissionRequestHost, ActivityResultHost,
    NavigationProvider, MapControl, AppState, TooltipHelperProvider {
    /**
     * Both properties are computed on every read, so a changed stored choice takes effect on the
     * next access.
     */
    companion object {
        /**
         * Returns the name of the configured main stack.
         * If SETTINGS_MAIN_STACK is enabled, a stack stored in the "appstack" storage takes precedence.
         *
         * @return providerName of configured main stack
         */
        @JvmStatic
        val mainStackName: String?
            get() {
                // With SETTINGS_MAIN_STACK on, a choice stored under "mainstack" in the "appstack"
                // storage wins. When that value is absent, or the flag is off, the configured
                // MAIN_STACK string is used, and null comes back if that is unset too.
                if (TalnolorConfig.instance.getBoolean("SETTINGS_MAIN_STACK", false)) {
                    val stackName =
                        (PushManager.getSharedStorage("appstack") as ReminderMap)
                            .preferences.getString("mainstack", null)
                    if (stackName != null) {
                        return stackName
                    }
                }
                return TalnolorConfig.instance.store.getString("MAIN_STACK", null)
            }

        /**
         * Returns action matching configured main stack. See [mainStackName] to see how this is evaluated.
         *
         * @throws IllegalStateException if the configured action is not an instance of ScreenEntry
         */
        @JvmStatic
        val mainStackAction: ScreenEntry
            get() {
                // A null or unknown name yields no ScreenEntry, so callers get an
                // IllegalStateException rather than null whenever no usable main stack is
                // configured.
                val action = NavigationActionProvider.getAction(mainStackName)
                if (action !is ScreenEntry) {
                    throw IllegalStateException("Configured main stack " + mainStackName + " ist not available")
                }
                return action
            }
    }

    /**
     * Assigned by runFirstStartTasks when a startup run begins; null before that.
     */
    var taskQueue: TaskQueue? = null
    /**
     * Created in onCreate; most methods dereference it with !!, so they must not run before
     * onCreate.
     */
    @JvmField
    var navigation: ScreenNavigation? = null
    /**
     * Looked up when setupContentLayout first inflates the drawer layout; onStop detaches its
     * listener from the navigation session.
     */
    var navigationBanner: NavigationBannerView? = null
    @JvmField
    var mapViewModel: MapViewModel? = null
    /**
     * showMapData and centerOn act only while this is non-null, and then work through
     * mapViewModel.
     */
    @JvmField
    var mapScreen: MapScreen? = null
    /** The tablet's side map: the screen that shows the main map now, and the model it was given (MapScreenRefresher). */
    @JvmField
    var activeMapListener: app.ui.base.MapListener? = null
    @JvmField
    var activeMapModel: MapViewModel? = null
    /**
     * Created lazily in setupContentLayout, and only when USE_NAVIGATION_DRAWER is on, so every
     * use null-checks it.
     */
    @JvmField
    var drawerManager: NavigationDrawerManager? = null
    /**
     * Comes from the intent's drawer extra or the application's external provider; if neither
     * supplies one, setupContentLayout builds it from the "drawer" XML menu.
     */
    var drawerMenuProvider: NavigationMenuProvider? = null
    /**
     * Bottom navigation menu, created once in setupContentLayout; the view it returns is kept in
     * navigationMenuView.
     */
    @JvmField
    var appMenuProvider: NavigationMenuProvider? = null
    /**
     * Set once an external drawer menu was supplied, which keeps setupContentLayout from replacing
     * that menu with the XML one.
     */
    var hasExternalMenu: Boolean = false
    var locationService: LocationService? = null
    /**
     * Token returned by locationService.bind() in onStart and handed back to release() in onStop,
     * so each start pairs with one stop.
     */
    var locationToken = 0
    /**
     * Navigation controller obtained from the bound service. It is kept so that a banner inflated
     * after the service connected can still be bound in setupContentLayout.
     */
    var bannerModel: NavigationManager? = null
    /**
     * Non-null only between the bind in onStart and the unbind in onStop, and only when background
     * navigation is configured.
     */
    var serviceConnection: BannerServiceConnection? = null
    @JvmField
    var navigationMenuView: View? = null
    var screenHolder: ScreenHolder? = null
    var secondaryMapViewModel: MapViewModel? = null
    /**
     * Created on the first addResultListener call; onActivityResult dispatches to it in insertion
     * order.
     */
    var activityResultListeners: Vector<ActivityResultListener>? = null
    /**
     * Last orientation seen. It is taken in onCreate and compared in onConfigurationChanged to
     * detect a real rotation.
     */
    var orientation = 0
    /**
     * Intent actions mapped to handlers. handleIntent consults this map before any built-in
     * action, so a registered handler overrides the built-in handling of the same action string.
     */
    @JvmField
    val actionHandlers: MutableMap<String, IntentHandler> = HashMap()
    @JvmField
    val permissionCallbacks: MutableList<PermissionCheckCallback> = ArrayList()
    /**
     * Startup flag, cleared in onDestroy and read by runFirstStartTasks and onNewIntent;
     * onNewIntent passes intents to handleIntent only while it is set.
     */
    val initialized: AtomicBoolean = AtomicBoolean(false)
    /**
     * Prevents a second TaskQueue while one is running, since onStart calls runFirstStartTasks on
     * every start.
     */
    var startupInProgress = false
    /**
     * Rebuilt from scratch in each onPrepareOptionsMenu, so onOptionsItemSelected only matches
     * actions of the menu currently prepared.
     */
    val menuActions: MutableList<MenuAction> = ArrayList()
    /**
     * Null until setupContentLayout first runs. That null check is what limits the drawer layout,
     * toolbar and banner setup to a single pass.
     */
    @JvmField
    var contentFrame: ViewGroup? = null
    /**
     * Turned off when startup tasks are queued. While it is false, onBackPressed only closes an
     * open drawer and otherwise ignores back.
     */
    @JvmField
    var backPressEnabled = true
    @JvmField
    var quitPending: Boolean = false
    @JvmField
    var toast: Toast? = null
    /**
     * Bound to the main looper, so posted permission work runs on the UI thread in the order it
     * was posted.
     */
    val mainHandler: Handler = Handler(Looper.getMainLooper())
    @JvmField
    var reopenOnResume = false
    /**
     * True once setupContentLayout has run. An orientation change resets it, so the next showStack
     * rebuilds the layout first.
     */
    var screenReady = false

    /**
     * Handles the current intent.
     *
     * @return `true` if the intent was handled
     */
    open fun handleIntent(): Boolean {
        // A subclass hook runs first; if it takes the intent, none of the shared routing below
        // happens.
        if (handleStartIntent()) {
            return true
        }
        val intent = getIntent()
        // After the final setIntent(null) below, later calls stop here until a new intent is set.
        if (intent == null || intent.getAction() == null) {
            return false
        }

        // The intent's drawer extra wins over the application-wide provider. A provider from
        // either source replaces drawerMenuProvider and marks the menu as external.
        var externalMenu = intent.getParcelableExtra<NavigationMenuProvider>("de.talnolor.app.menu.drawer")
        if (externalMenu == null) {
            externalMenu = TalnolorApplication.externalMenuProvider
        }
        if (externalMenu != null) {
            hasExternalMenu = true
            drawerMenuProvider = externalMenu
        }

        // Every intent with an action is tracked here, before it is known whether any branch
        // handles it.
        ExternalUsageTracker.trackIntent(intent)
        val action = intent.getAction()!!
        val data = intent.getData()

        // The handler's own outcome is not checked; a registered action always counts as handled.
        if (actionHandlers.containsKey(action)) {
            actionHandlers.get(action)!!.handleIntent(intent)
            return true
        }

        // A named stack is executed against the navigation. The intent is reported as handled even
        // when the name is missing or unknown, so no later branch sees it.
        if ("ACTION_SHOW_STACK" == action) {
            if (intent.hasExtra("EXTRA_STACK")) {
                val stack =
                    NavigationActionProvider.getAction(intent.getStringExtra("EXTRA_STACK"))
                if (stack == null) {
                    return true
                }

                // With EXTRA_DISABLE_STACK_RESET set, asking for the stack already shown does
                // nothing instead of executing it again.
                if (intent.getBooleanExtra("EXTRA_DISABLE_STACK_RESET", false) && stack === navigation!!.currentStack) {
                    return true
                }

                stack.execute(this, navigation)
            } else if (AppUtils.debug) {
                Log.e("TalnolorBaseApp", "Received showStack-Intent with missing stack-name! $intent")
            }
            return true
        }

        // With ExitApp set, the whole process ends through System.exit(0); otherwise only this
        // activity finishes.
        if ("de.talnolor.android.dbmtx.intent.action.QUIT" == action) {
            if (intent.getBooleanExtra("ExitApp", false)) {
                System.exit(0)
            }
            else {
                finish()
            }
            return true
        }

        if (data != null) {
            if ("geo" == data.getScheme()) { // launch navigation with given coordinate as target (geo-URI scheme)
                var handledGeoIntent = false
                // Newlines become spaces so that a wrapped URI still matches the single pattern
                // below.
                val geoData = data.getSchemeSpecificPart().replace('\n', ' ')

                // Pattern for recognizing a coordinate.
                val coordPattern = "((-)?(\\d)+(\\.)?(\\d)*)"
                // Pattern for separating latitude from longitude.
                val sepPattern = "(\\s*,\\s*)"
                // Pattern to recognize an optional query part.
                val queryPattern = "(\\?([qz])=(.*))?"

                // Groups 1 and 7 are the two coordinates (2 to 5 and 8 to 11 are their parts, 6 is
                // the separator), group 13 is the q or z key and group 14 the query text. For
                // "52.52,13.4?q=Main+Square" that gives 52.52, 13.4, q and Main+Square. find()
                // accepts a match anywhere in the text, not only at its start.
                val geoPattern =
                    Pattern.compile(coordPattern + sepPattern + coordPattern + queryPattern)
                val geoMatcher = geoPattern.matcher(geoData)
                var target: Location? = null
                // Coordinates that do not parse as Float leave target null, so the data is cleared
                // and the intent is reported unhandled.
                if (geoMatcher.find() && geoMatcher.group(1) != null && geoMatcher.group(7) != null) {
                    try {
                        // get geocoordinates
                        val latitude = geoMatcher.group(1).toFloat()
                        val longitude = geoMatcher.group(7).toFloat()

                        // Degrees become integer micro-degrees, truncated toward zero. 52.52 gives
                        // 52520000, while 13.4, stored as a Float just below 13.4, gives 13399999.
                        val lat = (latitude * 1E6).toInt()
                        val lon = (longitude * 1E6).toInt()

                        // With a q query the target is built from the name alone, with '+' turned
                        // into spaces; the parsed coordinates are not passed to it.
                        if (geoMatcher.group(13) != null && geoMatcher.group(13) == "q") {
                            // geocoordinate has location description
                            val name = geoMatcher.group(14)
                            if (name != null) {
                                // replace '+' by blank
                                val nameBlanks = name.replace('+', ' ')
                                target = Location(nameBlanks)
                            }
                        } else {
                            // no query-String
                            val now = CalendarDate()
                            // Without q (no query, or a z query), the target is a temporary
                            // coordinate location named with the navigation-target label plus the
                            // current date and time.
                            val cntDescription = getString(de.talnolor.common.R.string.haf_nav_target) + " " +
                                TravelTextFormatter.formatDate(
                                    this@MainBaseActivity,
                                    now,
                                    false,
                                    1
                                ) + " " +
                                TravelTextFormatter.formatTime(this@MainBaseActivity, now)
                            // This constructor takes longitude before latitude.
                            target = Location(cntDescription, lon, lat)
                            target.setType(3)
                            target.setTemporary(true)
                        }
                    } catch (e: NumberFormatException) {
                        // nothing to do if number is invalid
                    }
                }

                // Either kind of target is marked temporary and refinable. It becomes the
                // destination of a connection request from a source location of type 98 at the
                // current time, which is shown through a ScreenSelectorBuilder.
                if (target != null) {
                    target.setTemporary(true)
                    target.setRefine(true)
                    val source = Location()
                    source.setType(98)
                    val reqParams = ConnectionRequestParams(
                        source,
                        target,
                        CalendarDate()
                    )
                    val selectorBuilder = ScreenSelectorBuilder()
                    selectorBuilder.requestParams = reqParams
                    selectorBuilder.showInNavigation(navigation, false)
                    handledGeoIntent = true
                }
                // The data is dropped whether or not a target was found, so a repeated call does
                // not parse the same URI again.
                intent.setData(null)
                return handledGeoIntent
            } else if (getResources().getString(R.string.haf_inter_app_scheme) == data.getScheme()) {
                return InterAppLinkHandler(
                    this, this, this,
                    data
                ).handle()
            } else {
                return UniversalLinkHandler(
                    this, this, this,
                    data
                ).handle()
            }
        }

        if ("de.talnolor.framework.TalnolorBaseApp.NAVIGATE" == action) {
            // The intent counts as handled only when a tag is present.
            val restoreTag = intent.getExtras()?.getString("tag")
            return restoreTag != null
        }

        // Follows the widget configuration contract. The result is set to cancelled with the
        // widget id up front, so leaving without a choice leaves the widget unconfigured.
        if (AppWidgetManager.ACTION_APPWIDGET_CONFIGURE == action) {
            val bundle = intent.getExtras()
            // A missing bundle or extra gives id 0, which ends the activity at once.
            val id = bundle?.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, 0) ?: 0

            val cancelResultValue = Intent()
            cancelResultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)
            setResult(RESULT_CANCELED, cancelResultValue)

            // Clearing the action keeps a later handleIntent call from opening the configuration
            // screen again.
            intent.setAction(null)

            if (id == 0) {
                finish()
            } else {
                val finalId = id
                // On a choice, the request is stored as a query string under the widget id in
                // "widgetdata" and the widget's start-location label is set. An update is then
                // scheduled for that id, and the activity returns RESULT_OK with the original
                // intent, which still carries the widget id extra.
                val requestDialog = WidgetSettingsFragment(object : WidgetSettingsFragment.Listener {
                    override fun onRequestSelected(d: RequestParams) {
                        val sharedStorageWidgetdata = PushManager.getSharedStorage("widgetdata") as ReminderMap
                        sharedStorageWidgetdata.put(finalId.toString(), d.toQueryString())

                        val views = RemoteViews(
                            getPackageName(),
                            R.layout.haf_widget_station_table
                        )
                        views.setTextViewText(R.id.widget_top_location, d.startLocation.getName())
                        AppWidgetManager.getInstance(this@MainBaseActivity)
                            .updateAppWidget(finalId, views)

                        val updateIntent = CoroutineUtils.getWidgetScheduler(this@MainBaseActivity)
                        updateIntent.update(intArrayOf(finalId), true)

                        setResult(RESULT_OK, intent)
                        finish()
                    }
                }, TalnolorConfig.instance.getString("WIDGET_TABS", "STATIONTABLE:CONNECTION"))
                // The selector replaces the current screen under the Favorites stack. WIDGET_TABS
                // picks its tabs, defaulting to "STATIONTABLE:CONNECTION".
                navigation!!.replaceScreen(requestDialog, Favorites.INSTANCE, 12)
            }
            return true
        }

        // The posting notification is cancelled first, using notification_id (0 when absent).
        // Errors from the cancel are swallowed so that routing goes on.
        if (action.startsWith("de.talnolor.notification.NotificationAction.")) {
            val msgCode = intent.getIntExtra("notification_id", 0)
            try {
                val notificationManager =
                    getSystemService(NOTIFICATION_SERVICE) as NotificationManager
                notificationManager.cancel(msgCode)
            } catch (e: Exception) {
                // nop
            }

            // The subscription id is passed to each target screen and may be null when the extra
            // is missing.
            val sid = intent.getStringExtra(Subscription.INTENT_EXTRA_SID)
            // An unknown NotificationAction suffix returns false, even though the notification was
            // already cancelled.
            when (action) {
                "de.talnolor.notification.NotificationAction.SHOW_RSS_NOTIFICATION" -> {
                    val overviewScreen = NewsFeedFragment()
                    navigation!!.replaceScreen(overviewScreen, News.INSTANCE, 12)

                    // open the feed of the given subscription on top
                    val feedScreen = NewsFeedScreen()
                    val b = Bundle()
                    b.putString("NewsFeedScreen.EXTRA_SUBSCRIPTION_ID", sid)
                    feedScreen.setArguments(b)

                    navigation!!.replaceScreen(feedScreen, News.INSTANCE, 7)
                }

                "de.talnolor.notification.NotificationAction.SHOW_LINE_NOTIFICATION" -> AppUtils.runInBackground(
                    ShowOnTimeInfoRunnable(
                        this,
                        sid
                    )
                )

                "de.talnolor.notification.NotificationAction.SHOW_PUSH_CENTER",
                "de.talnolor.notification.NotificationAction.SHOW_SUBSCRIPTION_MESSAGES",
                "de.talnolor.notification.NotificationAction.SHOW_CONNECTION_DETAILS" -> {
                    // Three actions share the push center screen, which receives both the
                    // subscription id and the triggering action string as arguments.
                    val screen = PushCenterFragment()
                    val b = Bundle()
                    b.putString("de.talnolor.ui.notification.screen.PushCenterMainScreen.aboId", sid)
                    b.putString("de.talnolor.ui.notification.screen.PushCenterMainScreen.action", action)
                    screen.setArguments(b)

                    navigation!!.replaceScreen(screen, Push.INSTANCE, 12)
                }

                else -> return false
            }

            return true
        }

        // When configuration prevents trip search calls, this action is left unhandled and returns
        // false.
        if ("de.talnolor.android.ACTION_SHOW_CONNECTION" == action) {
            if (!TalnolorConfig.instance.isTripSearchCallPrevented()) {
                showStack(ConnectionSearch.INSTANCE)
                return true
            }
            return false
        }

        // Each SHOW action below switches to one fixed stack through showStack and counts as
        // handled. NEARBY and MOBILITYMAP share the mobility map stack.
        if ("de.talnolor.android.ACTION_SHOW_FAVORITES" == action) {
            showStack(Favorites.INSTANCE)
            return true
        }

        if ("de.talnolor.android.ACTION_SHOW_WELLALIN" == action) {
            showStack(StationTable.INSTANCE)
            return true
        }

        if ("de.talnolor.android.ACTION_SHOW_NEARBY" == action || "de.talnolor.android.ACTION_SHOW_MOBILITYMAP" == action) {
            showStack(MobilityMap.INSTANCE)
            return true
        }

        if ("trafficnews" == action) {
            showStack(TrafficNews.INSTANCE)
            return true
        }

        if ("de.talnolor.android.ACTION_SHOW_LIVEMAP" == action) {
            showStack(LiveMap.INSTANCE)
            return true
        }

        if ("de.talnolor.android.ACTION_SHOW_PUSH" == action) {
            showStack(Push.INSTANCE)
            return true
        }

        if ("de.talnolor.android.ACTION_SHOW_NETWORKMAPS" == action) {
            showStack(NetworkMaps.INSTANCE)
            return true
        }

        if ("de.talnolor.android.ACTION_SHOW_ONTIME" == action) {
            showStack(OnTime.INSTANCE)
            return true
        }

        if ("de.talnolor.android.ACTION_SHOW_SETTINGS" == action) {
            showStack(Settings.INSTANCE)
            return true
        }

        if ("de.talnolor.android.ACTION_SHOW_EVENTS" == action) {
            showStack(Events.INSTANCE)
            return true
        }

        // If no default stack exists yet, the main stack is shown first; mainStackAction throws
        // when none is configured.
        if ("de.talnolor.android.action.SHOW_NAVIGATION" == action) {
            // make sure a stack is shown
            if (navigation!!.defaultStack == null) {
                showStack(mainStackAction)
            }
            // A navigation screen is created only when the main target is not already one, so
            // repeated intents do not stack copies. It takes the "default" map arguments with its
            // own view-model scope.
            if (navigation!!.getScreen(ViewNavigator.NavigationTarget.MAIN) !is NavigationScreen) {
                val navigationScreen = NavigationScreen()
                val bundle = MapScreen.createArguments("default")
                bundle.putBoolean("de.talnolor.navigation.map.ARG_HIDE_START_STOP_BUTTON", false)
                bundle.putBoolean("de.talnolor.navigation.map.ARG_DETAILS_ACTION_AS_BACK", false)
                bundle.putString("de.talnolor.map.ARG_VIEWMODEL_SCOPE", "NavigationMapScreenScope")
                navigationScreen.setArguments(bundle)
                navigation!!.showView(navigationScreen, 7)
            }
            return true
        }

        // Remaining intents are handled through extras: request data from a widget or shortcut, or
        // an empty start screen.
        val extras = intent.getExtras()

        if (extras != null) {
            // source defaults to 0. Only 2 (connection) and 1 (station table) open a screen, but
            // any present request data still counts as handled.
            val source = extras.getInt("de.talnolor.android.source")
            val requestData = extras.getString("de.talnolor.android.requestdata")

            if (requestData != null) {
                // call from widget or shortcut
                var reqParams: RequestParams = RequestParams.parse(requestData)

                // Both shortcut keys must be present. A type string that is not a ShortcutType
                // constant makes valueOf throw.
                if (extras.containsKey("de.talnolor.android.dynamicshortcut.type") && extras.containsKey("de.talnolor.android.dynamicshortcut.key")) {
                    // dynamic shortcuts: rebuild the request from defaults and keep only the relevant values
                    val type =
                        ShortcutType.valueOf(extras.getString("de.talnolor.android.dynamicshortcut.type")!!)
                    // The parsed request only supplies the target. The start becomes the current
                    // position, and every other value comes from fresh defaults after reset(). The
                    // parsed request must be a ConnectionRequestParams, or the cast fails.
                    if (type === ShortcutType.CONNECTION || type === ShortcutType.TAKE_ME_THERE) {
                        val connectionReq = reqParams as ConnectionRequestParams
                        val connectionParams = ConnectionRequestFactory.createDefault()
                        reqParams = connectionParams
                        connectionParams.reset()
                        reqParams.startLocation = CoroutineUtils.getCurrentPositionLocation(this)
                        connectionParams.targetLocation = connectionReq.targetLocation
                    } else if (type === ShortcutType.STATION_TABLE) {
                        val wellaLinReq = reqParams as WellaLinConfig
                        val wellaLinParams =
                            WellaLinRequestProvider.instance.createParams() as WellaLinConfig
                        reqParams = wellaLinParams
                        wellaLinParams.possibleDestinations = null
                        reqParams.startLocation = wellaLinReq.startLocation
                    }
                }

                // The time extra defaults to true, so unless a caller sends false,
                // setRequestTime(null, false) is applied to the request.
                if (intent.getBooleanExtra("de.talnolor.android.time", true)) {
                    reqParams.setRequestTime(null, false)
                }

                // Defaults to false and is passed on as the execute flag: the selector
                // configuration for connections, or the navigator's show call for station tables.
                val execute = intent.getBooleanExtra("de.talnolor.android.search", false)

                if (source == 2) {
                    val selectorBuilder = ScreenSelectorBuilder()
                    selectorBuilder.requestParams = reqParams as ConnectionRequestParams
                    selectorBuilder.configuration.enabled = execute
                    selectorBuilder.showInNavigation(navigation, false)
                } else if (source == 1) {
                    val provider = NavigationHolder.controller
                    // The station-table path gets its navigator from the navigation holder's
                    // controller and casts it twice; a controller of another type throws.
                    val marker = (provider as NavigationControllerFactory).createPermissionController(this, navigation, this)
                    val wellaLinNavigator = marker as WellaLinNavigator
                    wellaLinNavigator.show(reqParams as WellaLinConfig, execute)
                }

                // remove extras
                intent.removeExtra("de.talnolor.android.source")
                intent.removeExtra("de.talnolor.android.requestdata")
                intent.removeExtra("de.talnolor.android.time")
                intent.removeExtra("de.talnolor.android.search")
                intent.removeExtra("de.talnolor.android.dynamicshortcut.type")
                intent.removeExtra("de.talnolor.android.dynamicshortcut.key")

                // Having removed the extras above, a second pass over the same intent does not
                // replay this shortcut request.
                return true
            }

            // EmptyStartScreen opens the connection screen with no start and no target at the
            // current time.
            if (extras.getBoolean("EmptyStartScreen", false)) {
                val selectorBuilder = ScreenSelectorBuilder()
                selectorBuilder.requestParams =
                    ConnectionRequestParams(
                        null,
                        null,
                        CalendarDate()
                    )
                selectorBuilder.showInNavigation(navigation, false)
                return true
            }
        }

        // Unhandled intents are dropped so they are not retried. Handled branches above return
        // earlier and keep the intent.
        setIntent(null)

        return false
    }

    /**
     * Creates and sets the main view, switching between tablet and phone layouts.
     */
    open fun setupContentLayout() {
        // Set first, so that a showStack call made while this layout is being built does not enter
        // it again.
        screenReady = true

        val fragmentManager = supportFragmentManager
        val screenContainer1 =
            fragmentManager.findFragmentById(R.id.content_field_view1)
        val screenContainer2 =
            fragmentManager.findFragmentById(R.id.content_field_view2)
        val tabContainer =
            fragmentManager.findFragmentById(R.id.content_field_tab)
        val mapContainer =
            fragmentManager.findFragmentById(R.id.content_field_map)

        // Fragments left in the four containers by an earlier layout are removed, and the removal
        // is executed at once. The fresh layout inflated below therefore starts empty.
        if (screenContainer1 != null || screenContainer2 != null || tabContainer != null || mapContainer != null
        ) {
            // remove existing fragments
            val transaction = fragmentManager.beginTransaction()
            if (screenContainer1 != null) {
                transaction.remove(screenContainer1)
            }
            if (screenContainer2 != null) {
                transaction.remove(screenContainer2)
            }
            if (tabContainer != null) {
                transaction.remove(tabContainer)
            }
            if (mapContainer != null) {
                transaction.remove(mapContainer)
            }
            transaction.commit()
            fragmentManager.executePendingTransactions()
        }

        // The outer drawer layout and its toolbar, status bar, banner and insets are set up only
        // on the first call. Later calls only swap the inner content.
        if (contentFrame == null) {
            setContentView(R.layout.haf_nav_drawer)

            val toolbar = findViewById<Toolbar>(R.id.toolbar)!!
            setSupportActionBar(toolbar)

            // A touch listener on the toolbar ties ShowAppInfoRunnable to a handler on this
            // thread's looper.
            val finalFrameLayout = findViewById<View>(R.id.toolbar)!!
            val handler = Handler()
            val action = ShowAppInfoRunnable(this)
            finalFrameLayout.setOnTouchListener(
                TouchDismissListener(
                    finalFrameLayout,
                    handler,
                    action
                )
            )

            // With the window's status bar transparent, its background comes from the drawer
            // layout, which is set next to the gradient or to the solid status bar colour.
            this.window.statusBarColor = Color.TRANSPARENT

            val drawer = findViewById<DrawerLayout>(R.id.drawer_layout)!!

            if (MainConfig.instance.getBoolean("USE_GRADIENT_TOOL_STATUS_BAR", false)) {
                toolbar.setBackground(
                    ContextCompat.getDrawable(
                        this,
                        de.talnolor.R.drawable.haf_gradient_action_bar
                    )
                )
                drawer.setStatusBarBackground(de.talnolor.R.drawable.haf_gradient_action_bar)
            } else {
                drawer.setStatusBarBackgroundColor(ContextCompat.getColor(this, de.talnolor.R.color.haf_statusbar_background))
            }

            val tempNavigationBanner =
                findViewById<NavigationBannerView>(de.talnolor.common.R.id.navigation_banner)!!
            navigationBanner = tempNavigationBanner
            // A banner that does not allow navigation is hidden; otherwise it gets this activity
            // as its screen manager.
            if (!tempNavigationBanner.navigationAllowed) {
                tempNavigationBanner.postVisibility(false)
            } else {
                tempNavigationBanner.screenManager = this
            }
            // If the banner service connected before this layout existed, its controller is bound
            // to the banner now.
            val model = bannerModel
            if (model != null) {
                navigationBanner!!.bindNavigation(model)
            }

            contentFrame = findViewById<ViewGroup>(R.id.content_frame)
            drawer.requestApplyInsets()
        }
        // Only the first child of the content frame, the content inflated by an earlier call, is
        // removed before the new content is added.
        if (contentFrame!!.getChildCount() > 0) {
            contentFrame!!.removeViewAt(0)
        }

        // Tablets get the layout with the map column that ColumnController resizes.
        val mainViewId =
            if (AppUtils.isTablet) R.layout.haf_mainview_content_tablet else R.layout.haf_mainview_content
        val inflatedLayout = getLayoutInflater().inflate(
            mainViewId,
            contentFrame, false
        ) as ViewGroup
        DecorHelper.apply(this)
        contentFrame!!.addView(inflatedLayout, LinearLayout.LayoutParams(-1, -1))

        // update actionbar layout
        if (supportActionBar!!.getNavigationMode() == 0) {
            // Menus and action bar are set up only in standard navigation mode with the drawer
            // closed. Otherwise the rest is skipped, including updateNavigationUi.
            if (drawerManager == null || !drawerManager!!.isDrawerOpen()) {
                contentFrame!!.postInvalidate()
                val actionBar = supportActionBar!!
                actionBar.setHomeButtonEnabled(true)
                setProgressBarIndeterminateVisibility(false)

                // Without an external or intent-supplied menu, the drawer menu is built from the
                // "drawer" XML definition.
                if (drawerMenuProvider == null && !hasExternalMenu) {
                    val externalProvider = TalnolorApplication.externalMenuProvider
                    drawerMenuProvider =
                        XmlBasedMenuFactory(this, "drawer").createNavigationMenuProvider()
                }
                // The bottom menu is created once. Its view is taken out of any former parent
                // before being added, since an Android view can have only one parent.
                if (appMenuProvider == null) {
                    appMenuProvider = TalnolorApplication.createBottomNavigationMenu(this)
                    if (appMenuProvider != null) {
                        val mainMenuHolder =
                            findViewById<ViewGroup?>(de.talnolor.common.R.id.main_container)
                        navigationMenuView = appMenuProvider!!.getNavigationMenu(this, null)

                        if (mainMenuHolder != null && navigationMenuView != null) {
                            if (navigationMenuView!!.getParent() is ViewGroup) {
                                (navigationMenuView!!.getParent() as ViewGroup).removeView(
                                    navigationMenuView
                                )
                            }
                            mainMenuHolder.addView(navigationMenuView)
                        }
                    }
                }

                // With the drawer enabled, the manager is created once with the navigation and the
                // drawer menu provider.
                if (TalnolorConfig.instance.getBoolean("USE_NAVIGATION_DRAWER", true)) {
                    if (drawerManager == null) {
                        drawerManager = NavigationDrawerManager(
                            this,
                            navigation,
                            drawerMenuProvider
                        )
                    }

                    // If a subclass forbids the drawer, the home button and up indicator are
                    // hidden and the drawer is disabled, although the manager still exists.
                    if (isDrawerAllowed()) {
                        actionBar.setDisplayHomeAsUpEnabled(true)
                    } else {
                        actionBar.setHomeAsUpIndicator(0)
                        actionBar.setDisplayHomeAsUpEnabled(false)
                        actionBar.setDisplayShowTitleEnabled(true)
                        actionBar.setDisplayShowHomeEnabled(false)
                        drawerManager!!.disableDrawer()
                    }
                }

                // When active tickets are shown in the bottom menu, the ticket list is observed
                // for this activity's lifecycle. The hysteresis comes from
                // TICKETING_ACTIVE_TICKETS_RESET_HYSTERESIS, 0 when unset.
                if (TalnolorConfig.instance.getBoolean("TICKETING_SHOW_ACTIVE_TICKETS_IN_BOTTOM_NAVIGATION", false)) {
                    TicketingController(
                        this,
                        TalnolorConfig.instance.store.getInt("TICKETING_ACTIVE_TICKETS_RESET_HYSTERESIS", 0)
                    ).activeTickets.observe(this, ModuleVisibilityObserver(this))
                }

                // The navigation UI is refreshed only after the menus exist.
                updateNavigationUi()
            }
        }
    }

    /**
     * Starts the one-time startup run. It first does version bookkeeping in the "firststart"
     * storage, then launches a TaskQueue of foreground and background tasks on the lifecycle
     * scope. onStart calls it on every start, so the guard below makes it a no-op while a run is
     * active or once the startup flag is set.
     */
    fun runFirstStartTasks() {
        if (!initialized.get() && !startupInProgress) {
            startupInProgress = true
            val queue = TaskQueue(this, StartupListener())
            taskQueue = queue
            if (TalnolorConfig.instance.getBoolean("CRASH_REPORTER_ACTIVATED", false)) {
                // The crash log state receives the application object when crash reporting is
                // configured.
                val application = queue.activity.getApplication()
                CrashLogState.INSTANCE.app = application
            }
            val startMap = PushManager.getSharedStorage("firststart") as ReminderMap
            val dataVersion = TalnolorConfig.instance.store.getString("DATA_VERSION", "4")
            // Stored data is wiped only when a DATA_VERSION was stored and differs from the
            // configured one, whose default is "4". A stored "3" with a configured "4" clears all
            // storage; a first install stores the value without clearing.
            if (startMap.preferences.getString("DATA_VERSION", null) != null &&
                startMap.preferences.getString("DATA_VERSION", null) != dataVersion
            ) {
                StorageFactory.clearAll()
            }
            startMap.preferences.edit().putString("DATA_VERSION", dataVersion).apply()
            // The first-start timestamp is written once and kept afterwards.
            if (startMap.preferences.getString("TIMESTAMP_FIRSTSTART", null) == null) {
                val timestamp = CalendarDate().getTimeMillis().toString()
                startMap.preferences.edit().putString("TIMESTAMP_FIRSTSTART", timestamp).apply()
            }
            // firstStart is true only when no version was stored; versionChanged is true for any
            // difference, including a first start. A stored "5.1" with "5.2" running gives
            // firstStart false and versionChanged true.
            val storedVersion = startMap.preferences.getString("version", null)
            if (storedVersion == null || storedVersion != AppUtils.getAppVersion(true)) {
                queue.firstStart = storedVersion == null
                val appVersion = AppUtils.getAppVersion(true)
                startMap.preferences.edit().putString("version", appVersion).apply()
                queue.versionChanged = true
            }
            // Foreground tasks are queued in this sequence. Several of them read firstStart or
            // versionChanged, so both flags must be set before this point.
            queue.foregroundTasks.offer(SplashDelayTask(null).asSuspending())
            queue.foregroundTasks.offer(WhatsNewTask(null, queue.firstStart).asSuspending())
            queue.foregroundTasks.offer(OptInDialogTask(null).asSuspending())
            queue.foregroundTasks.offer(PermissionCheckTask(queue.firstStart))
            queue.foregroundTasks.offer(PermissionTrackingTask(null).asSuspending())
            queue.foregroundTasks.offer(PushRegistrationTask(null, queue.firstStart).asSuspending())
            queue.foregroundTasks.offer(SmartReviewTask(null).asSuspending())
            queue.foregroundTasks.offer(AppStartLocationTask(null).asSuspending())
            queue.foregroundTasks.offer(NetworkMapTask(null, queue.versionChanged).asSuspending())
            queue.foregroundTasks.offer(RssSyncTask())
            queue.foregroundTasks.offer(ServerInfoTask(null).asSuspending())
            queue.foregroundTasks.offer(CrashlyticsTask(null, queue.firstStart).asSuspending())
            queue.foregroundTasks.offer(ClientUpdateTask(null).asSuspending())
            queue.foregroundTasks.offer(ReviewTriggerTask(null).asSuspending())
            // Background tasks go into a separate collection of the same queue.
            queue.backgroundTasks.add(ServiceStartTask(null).asSuspending())
            queue.backgroundTasks.add(ViewInitTask(null).asSuspending())
            queue.backgroundTasks.add(TutorialTask(null, queue.versionChanged).asSuspending())
            queue.backgroundTasks.add(TicketBackendTask(null).asSuspending())
            queue.backgroundTasks.add(PlanDataUpdateTask(null, queue.versionChanged).asSuspending())
            queue.backgroundTasks.add(WearSyncTask(null).asSuspending())
            queue.backgroundTasks.add(LocationHistorySyncTask(queue.firstStart))
            queue.backgroundTasks.add(LocationPrefetchTask(null, queue.firstStart, queue.versionChanged).asSuspending())
            queue.backgroundTasks.add(NetworkMapPrefetchTask(null).asSuspending())
            queue.backgroundTasks.add(NotificationChannelTask(null).asSuspending())
            // TaskQueueRunner is started with launchWhenStarted, so it runs only while the
            // lifecycle is at least STARTED and is suspended when the activity stops.
            queue.activity.lifecycleScope.launchWhenStarted(TaskQueueRunner(queue))
            // From here on, back is ignored unless the drawer is open; this method does not turn
            // it back on.
            backPressEnabled = false
        }
    }

    /**
     * Does nothing until the navigation has a current stack; the update itself is posted to the UI
     * thread through UpdateNavigationRunnable.
     */
    open fun updateNavigationUi() {
        val currentStack = navigation!!.currentStack

        if (currentStack == null) {
            return
        }

        AppUtils.runOnUiThread(UpdateNavigationRunnable(this))
    }

    /**
     * Rebuilds the layout first if it is missing or was invalidated by a rotation, then makes the
     * stack the default and pushes it. Always returns true.
     */
    fun showStack(stack: ScreenEntry): Boolean {
        if (!screenReady) {
            setupContentLayout()
        }
        val screenNavigation = navigation!!
        screenNavigation.defaultStack = stack
        screenNavigation.pushScreen(stack)
        return true
    }

    /**
     * Posting defers the registration to the main looper, behind anything already queued there,
     * such as a pending permission result.
     */
    override fun registerRequest(callback: PermissionCheckCallback) {
        mainHandler.post(AddListenerRunnable(this, callback))
    }

    /**
     * Every resource lookup of this activity goes through the locale-adjusted context from
     * LocaleUtils.
     */
    public override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(LocaleUtils.setupLocale(newBase))
    }

    /**
     * No-op until a map view model exists.
     */
    override fun zoomTo(zoomPositionBuilder: ZoomPositionBuilder?) {
        if (mapViewModel != null) {
            mapViewModel!!.applyZoom(zoomPositionBuilder)
        }
    }

    /**
     * Returns null when tooltips are disabled. Otherwise the helper works on this window, with
     * keys, texts and count limits taken from three array resources.
     */
    override fun createTooltipHelper(): TooltipHelper? {
        if (!TalnolorConfig.instance.getBoolean("TOOLTIPS_ENABLED", false)) {
            return null
        }

        return TooltipHelper(
            getWindow(), TooltipConfig(
                R.array.haf_tooltips_keys, R.array.haf_tooltips_texts, R.array.haf_tooltips_count_limit
            )
        )
    }

    /**
     * The list is created on the first registration; Vector's methods are synchronized.
     */
    override fun addResultListener(listener: ActivityResultListener) {
        if (activityResultListeners == null) {
            activityResultListeners = Vector<ActivityResultListener>()
        }
        activityResultListeners!!.add(listener)
    }

    override fun getScreenState(): ViewNavigator? {
        return navigation
    }

    /**
     * Acts only while a map screen is attached.
     */
    override fun showMapData(data: MapData?, animate: Boolean) {
        if (mapScreen != null) {
            mapViewModel!!.zoom(data, animate)
        }
    }

    /**
     * Acts only while a map screen is attached; the point is delivered to the view model's
     * focusPoint.
     */
    override fun centerOn(gp: GeoPoint?) {
        if (mapScreen != null) {
            AboDatabase.postValueOnUiThread(mapViewModel!!.focusPoint, gp)
        }
    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)

        // Request code 999 with RESULT_OK and data is treated as a QR scan result. The scanned
        // text becomes the station-table URL for a start location named "QR-Code" of type 99, and
        // a departure-only location screen is created for it.
        if (resultCode == RESULT_OK && requestCode == 999 && intent != null) {
            val requestString = intent.getStringExtra("de.talnolor.extras.QR_CODE")
            val wellaLinParams = WellaLinConfig()
            val qrProvider = Location("QR-Code")
            qrProvider.setType(99)
            wellaLinParams.startLocation = qrProvider
            wellaLinParams.wellaLinUrl = requestString
            val departure = StationTableMode.DEPARTURE
            val stationTableScreen =
                AboDatabase.openLocationScreenForRequest(
                    this,
                    LocationScreen.TabConfig(arrayOf(departure), departure),
                    wellaLinParams
                )

            // The station-table stack is pushed and popped back to its "bottom" entry, and the
            // location screen is then handed to the navigation as an operation. Registered
            // listeners are not told of this result.
            navigation!!.pushScreen(StationTable.INSTANCE)
            navigation!!.popBackStack("bottom", false)
            navigation!!.addOperation(null, LocationScreenHandler(stationTableScreen))
            return
        }
        // React to activity result for booking activity
        if (CoroutineUtils.isServiceSupported(3) && "ticket_shop" == mainStackAction.tag) {
            // The booking connector is consulted only when service id 3 is supported and the main
            // stack is tagged "ticket_shop". mainStackAction throws if no main stack is
            // configured.
            val con = CoroutineUtils.getService(
                TicketEosConnector::class.java
            )

            // Returning from booking with the connector's back-press code ends this activity and
            // skips the listeners.
            if (con != null && (requestCode == con.requestCode && resultCode == con.backPressResultCode)) {
                finish()
                return
            }
        }

        // Other results reach every registered listener by index. The size is read on each pass,
        // so a listener added during dispatch is also called.
        if (activityResultListeners != null) {
            var i = 0
            while (i < activityResultListeners!!.size) {
                activityResultListeners!!.elementAt(i).onActivityResult(requestCode, resultCode, intent)
                i++
            }
        }
    }

    /**
     * An open drawer takes the back press first. Otherwise, unless startup disabled back, the
     * dispatcher runs its callbacks, among them the QuitConfirmCallback registered in onCreate.
     */
    override fun onBackPressed() {
        if (drawerManager != null && drawerManager!!.isDrawerOpen()) {
            drawerManager!!.closeDrawer()
        } else if (backPressEnabled) {
            onBackPressedDispatcher.onBackPressed()
        }
    }

    /**
     * The drawer hears of every configuration change, but the layout is invalidated only when the
     * orientation really changed, for example from portrait to landscape.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (drawerManager != null) {
            drawerManager!!.onConfigurationChanged(newConfig)
        }

        val orientation = newConfig.orientation

        if (orientation != this.orientation) {
            this.orientation = orientation
            // Only the flag is reset here; the layout itself is rebuilt on the next showStack.
            screenReady = false
            updateNavigationUi()
        }
    }

    /**
     * Builds the activity shell before any content is shown: task description, night mode, splash,
     * theme overlay, tablet detection and the ScreenNavigation that later methods rely on.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        val res: Resources = getResources()
        val name: String = getString(de.talnolor.R.string.haf_app_name)
        val appIcon: Bitmap =
            BitmapFactory.decodeResource(res, R.mipmap.haf_icon)
        val primaryColor = getColor(de.talnolor.R.color.haf_actionbar_background)
        // The recents entry uses the app name, the launcher icon and the action-bar colour.
        setTaskDescription(ActivityManager.TaskDescription(name, appIcon, primaryColor))
        // The stored theme (the settings' theme choice recreates the activity for it) applies from the start
        delegate.setLocalNightMode(when (AppPreferences.getInstance().getTheme(this)) {
            AppPreferences.Theme.DARK -> AppCompatDelegate.MODE_NIGHT_YES
            AppPreferences.Theme.LIGHT -> AppCompatDelegate.MODE_NIGHT_NO
            else -> AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
        })
        super.onCreate(savedInstanceState)
        val splashScreenEnabled = TalnolorConfig.instance.getBoolean("SHOW_SPLASH", false)
        val startIntent = getIntent()
        val isGetStop =
            startIntent != null && startIntent.getAction() != null && startIntent.getAction() == "de.talnolor.android.ACTION_GET_STOP"
        // no splash screen when a stop is requested

        if (splashScreenEnabled && !isGetStop) {
            setContentView(R.layout.haf_talnolor_start)

            val window = getWindow()
            window.setStatusBarColor(getColor(de.talnolor.R.color.haf_splash_statusbar))
        }

        // PERL_POSITION_START, on by default, picks which style overlay is applied; with force
        // true, it overrides attributes already set by the theme.
        val perlPosition = TalnolorConfig.instance.getBoolean("PERL_POSITION_START", true)
        theme.applyStyle(
            if (perlPosition) R.style.HaConTheme_PerlStart else R.style.HaConTheme_PerlAfterTime,
            true
        )

        // set device type and support versions
        System.setProperty("microedition.platform", Build.MODEL)
        System.setProperty("microedition.pim.version", "1.0")
        System.setProperty("microedition.configuration", "1.1")
        this.orientation = getResources().getConfiguration().orientation

        // The MAIN target always exists; DETAILS is added below only on tablets.
        val screens = HashMap<ViewNavigator.NavigationTarget, NavigationContainer>()
        screens.put(ViewNavigator.NavigationTarget.MAIN, ContentViewController())
        // Tablet mode needs both the TABLET_ENABLED flag and a "tablet" screen-type resource.
        AppUtils.isTablet =
            (TalnolorConfig.instance.getBoolean("TABLET_ENABLED", false)
                && getResources().getString(R.string.haf_screen_type).equals("tablet"))
        val isLargeTablet: Boolean
        // isLargeTablet compares the smaller screen side in dp with 600. A 1200×1920 px display at
        // density 2.0 is 600×960 dp, and 600 is not greater than 600, so the result is false. A
        // missing display gives 0 and false. The check depends only on TABLET_ENABLED, not on
        // isTablet.
        if (TalnolorConfig.instance.getBoolean("TABLET_ENABLED", false)) {
            val metrics = DisplayMetrics()
            val display = DisplayManagerCompat.getInstance(this).getDisplay(0)
            val smallestWidth: Float
            if (display == null) {
                smallestWidth = 0.0f
            } else {
                display.getRealMetrics(metrics)
                val density = metrics.density
                smallestWidth = Math.min(metrics.heightPixels / density, metrics.widthPixels / density)
            }
            // smallest screen side in dp
            isLargeTablet = smallestWidth > 600.0f
        } else {
            isLargeTablet = false
        }
        AppUtils.isLargeTablet = isLargeTablet
        if (AppUtils.isTablet) {
            screens.put(ViewNavigator.NavigationTarget.DETAILS, ColumnController())
        }
        // QuitConfirmCallback is registered here once per activity; onBackPressed reaches it
        // through the dispatcher.
        onBackPressedDispatcher.addCallback(QuitConfirmCallback(this, true))
        // The navigation gets the target containers, the kids onboarding handler, a screen change
        // handler and the map registration function. It is built after isTablet is known, so the
        // DETAILS target is included on tablets.
        val screenNavigation = ScreenNavigation(
            this, screens, arrayListOf(KidsOnboardingNavigationHandler()),
            Collections.singletonList(ScreenChangeHandler(this)),
            MapRegistrationFunction(this)
        )
        navigation = screenNavigation

        // Phones are locked to portrait unless LAYOUT_ROTATION_ALWAYS_ENABLED is on; tablets may
        // rotate.
        if (!AppUtils.isTablet && !TalnolorConfig.instance.getBoolean("LAYOUT_ROTATION_ALWAYS_ENABLED", false)) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        // The service is only obtained here; onStart binds it and onStop releases it.
        locationService = LocationServiceFactory.getLocationService(this)
        // Any journey left in the shared store is cleared for the new activity.
        SharedStore.journey = null

        DecorHelper.apply(this)
    }

    /**
     * Both flags are cleared, so that a later startup run may begin.
     */
    public override fun onDestroy() {
        initialized.set(false)
        startupInProgress = false
        super.onDestroy()
    }

    /**
     * A hardware menu key opens the options menu whenever an action bar exists.
     */
    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        if ((keyCode == KeyEvent.KEYCODE_MENU) && (supportActionBar != null)) {
            openOptionsMenu()
            return true
        }

        return super.onKeyUp(keyCode, event)
    }

    /**
     * The new intent replaces the stored one before routing. While the startup flag is unset the
     * intent is not routed here; runFirstStartTasks starts a run only if none is active.
     */
    public override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        setIntent(intent)
        if (!initialized.get()) {
            runFirstStartTasks()
        } else {
            handleIntent()
        }
    }

    /**
     * The drawer toggle gets the item first.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (drawerManager != null && drawerManager!!.onOptionsItemSelected(item)) {
            return true
        }

        if (item.getItemId() == android.R.id.home) {
            // USE_UP_LIKE_BACK makes up behave exactly like back, including the drawer and startup
            // rules of onBackPressed.
            if (TalnolorConfig.instance.getBoolean("USE_UP_LIKE_BACK", false)) {
                onBackPressed()
            } else {
                if (drawerManager != null) {
                    drawerManager!!.closeDrawer()
                }
                // With USE_MODULES, up unwinds the whole back stack and then pushes the default
                // stack; otherwise the current stack is pushed again. Neither path returns, so the
                // item still goes on to the menu actions below.
                if (TalnolorConfig.instance.getBoolean("USE_MODULES", false)) {
                    while (navigation!!.isBackEnabled()) {
                        navigation!!.popBackStack(null, false)
                    }
                    navigation!!.pushScreen(navigation!!.defaultStack)
                } else {
                    navigation!!.pushScreen(navigation!!.currentStack)
                }
            }
        }

        val currentScreen = navigation!!.getScreen(ViewNavigator.NavigationTarget.MAIN)

        // Menu actions from the last onPrepareOptionsMenu are matched next, with the main screen's
        // helper when a main screen exists.
        if (MenuAction.runSelectedAction(
                menuActions, item,
                if (currentScreen != null) currentScreen.getOrCreateHelper() else null
            )
        ) {
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    public override fun onPause() {
        super.onPause()
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        val currentScreen = navigation!!.getScreen(ViewNavigator.NavigationTarget.MAIN)
        val currentDetailsScreen =
            navigation!!.getScreen(ViewNavigator.NavigationTarget.DETAILS)

        // Cleared first, so no entry from an earlier preparation remains. Entries are only added
        // when the main or detail screen is marked keepAlive.
        menuActions.clear()

        // add menu if we have a screen and want to use menus
        if ((currentScreen != null && currentScreen.keepAlive) || (currentDetailsScreen != null && currentDetailsScreen.keepAlive)) {
            // ticket icon visible?
            if (TalnolorConfig.instance.getBoolean("SHOW_CURRENT_TICKETS_ACTION", false) &&
                ShowTicketsMenuAction.addTicketsToMenu(this)
            ) {
                // The tickets action is added only when configured and
                // ShowTicketsMenuAction.addTicketsToMenu agrees. Its tooltip is requested through
                // the main screen's helper when that helper exists.
                val ticketsAction = ShowTicketsMenuAction(currentScreen!!::getActivity)
                menuActions.add(ticketsAction.addToMenu(menu))
                if (currentScreen.getOrCreateHelper() != null) {
                    // show a tooltip for the tickets action
                    currentScreen.getOrCreateHelper()!!.showTooltip(
                        ticketsAction.tooltipKey,
                        2, null,
                        ticketsAction.itemId, null, 0
                    )
                }
            }

            // my train action visible?
            if (TalnolorConfig.instance.getBoolean("SHOW_MY_TRAIN_TOGGLE_COMMAND", false)) {
                // On a screen marked TrainSearchMarker the toggle leads to the trip planner, and
                // elsewhere to my train.
                val selectMyTrainAction =
                    if (currentScreen is TrainSearchMarker) ShowTripPlannerMenuAction(
                        ViewNavigationAdapter(this)
                    ) else ShowMyTrainMenuAction(ViewNavigationAdapter(this))
                menuActions.add(selectMyTrainAction.addToMenu(menu))
            }

            // show tutorial icon visible?
            val config = TalnolorConfig.instance
            // The tutorial entry needs TUTORIAL_ENABLED on and REMOVE_TUTORIAL_FROM_MENU
            // explicitly off, since the latter defaults to true. It has priority 15 and is kept
            // out of the action bar.
            if (config.getBoolean("TUTORIAL_ENABLED", false) && !config.getBoolean("REMOVE_TUTORIAL_FROM_MENU", true)) {
                menuActions.add(
                    SimpleMenuAction(
                        TutorialMenuHandler(this),
                        de.talnolor.common.R.string.haf_nav_title_tutorial
                    )
                        .setTitleResId(de.talnolor.common.R.string.haf_nav_title_tutorial)
                        .setPriority(15)
                        .setShowAsActionIfRoom(false)
                        .addToMenu(menu)
                )
            }

            // The emergency entry gets an EmergencyContextProvider bound to this activity.
            if (TalnolorConfig.instance.getBoolean("EMERGENCY_IN_MENU", false)) {
                menuActions.add(
                    ShowEmergencyMenuAction(
                        EmergencyContextProvider(
                            this
                        )
                    ).addToMenu(menu)
                )
            }
        }
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(
            requestCode, permissions,
            grantResults
        )
        // The result is handled later on the main looper, in order with the registration changes
        // posted by registerRequest and unregisterRequest.
        mainHandler.post(
            PermissionResultRunnable(
                this, requestCode, permissions, grantResults
            )
        )
    }

    public override fun onResume() {
        super.onResume()
        // The drawer is forced to update on every resume.
        if (drawerManager != null) {
            drawerManager!!.forceUpdate()
        }
    }

    public override fun onStart() {
        // Foreground tracking runs before super.onStart.
        trackAppInForeground()
        super.onStart()
        // Startup runs first; updateNavigationUi does nothing until a stack exists.
        runFirstStartTasks()
        updateNavigationUi()

        // bind service for banner-view
        if (TalnolorConfig.instance.isNavigationBackground()) {
            // The banner service is bound only when background navigation is configured;
            // BannerServiceConnection hands its controller to the banner.
            serviceConnection = BannerServiceConnection()
            val bannerService = Intent(this, NavigationService::class.java)
            bindService(bannerService, serviceConnection!!, Context.BIND_AUTO_CREATE)
        }

        // bind location service
        locationToken = locationService!!.bind()
    }

    /**
     * Mirrors onStart: unbinds the banner service, detaches the banner's listener from its
     * navigation session, and releases the location token taken in onStart.
     */
    public override fun onStop() {
        super.onStop()

        val connection = serviceConnection
        if (connection != null) {
            unbindService(connection)
            serviceConnection = null
        }

        // remove banner-model-adapter
        val banner = navigationBanner
        if (banner != null) {
            val listener = banner.listener
            if (listener != null) {
                val model = banner.navigationSession
                model?.removeListener(listener)
            }
            banner.listener = null
        }

        // unbind location service
        locationService!!.release(locationToken)
    }

    /**
     * No-op before any listener was added.
     */
    override fun removeResultListener(listener: ActivityResultListener) {
        val listeners = activityResultListeners
        if (listeners != null) {
            listeners.remove(listener)
        }
    }

    /**
     * Only tablets have the side map, so phones return at once; the refresh runs on the UI thread.
     */
    override fun resetMap() {
        if (!AppUtils.isTablet) {
            return
        }
        runOnUiThread(MapScreenRefresher(this))
    }

    /**
     * super.setTitle is skipped when the title is unchanged; a null current title compares as
     * empty.
     */
    override fun setTitle(title: CharSequence) {
        val oldTitle = getTitle()
        if (title != (oldTitle ?: "")) {
            super.setTitle(title)
        }
    }

    override fun getViewModel(): MapViewModel? {
        return mapViewModel
    }

    override fun getScreenNavigation(): ScreenNavigation? {
        return navigation
    }

    /**
     * Results come back through onRequestPermissionsResult with the same request code.
     */
    override fun requestPermissionsWithCode(
        permissions: Array<String>,
        requestCode: Int
    ) {
        ActivityCompat.requestPermissions(this, permissions, requestCode)
    }

    /**
     * Removal is posted just like registration, so it cannot overtake a registration posted
     * earlier.
     */
    override fun unregisterRequest(callback: PermissionCheckCallback) {
        mainHandler.post(RemoveListenerRunnable(this, callback))
    }

    /**
     * Lets a subclass handle the intent it was started with before the common intent handling.
     *
     * @return `true` if the intent was handled
     */
    open fun handleStartIntent(): Boolean {
        return false
    }

    /**
     * Whether the main stack is shown when startup ends and no other stack is shown.
     */
    open fun shouldShowStartScreen(): Boolean {
        return true
    }

    /**
     * Whether screens shown before the activity was recreated may come back.
     */
    open fun shouldRestoreScreens(): Boolean {
        return true
    }

    fun getAppActionBar(): androidx.appcompat.app.ActionBar? {
        return supportActionBar
    }

    /**
     * Lays out the content frame again after the screen, menus or toolbar changed.
     */
    fun refreshLayout() {
        contentFrame?.requestLayout()
    }

    open fun isNavigationEnabled(): Boolean {
        return true
    }

    /**
     * Returning false makes setupContentLayout hide the home button and disable the drawer.
     */
    open fun isDrawerAllowed(): Boolean {
        return true
    }

    override fun getNavigation(): AppCompatActivity {
        return this
    }

    override fun getContext(): Context {
        return this
    }

    override fun getViewState(): PermissionRequestHost {
        return this
    }

    // instance state is intentionally not saved
    @SuppressLint("MissingSuperCall")
    public override fun onSaveInstanceState(outState: Bundle) {
    }

    override fun getAppState(): AppState {
        return this
    }

    /**
     * Container for the MAIN target. Activating or deactivating shows or hides content_container,
     * and its screens go into content_field_view1.
     */
    inner class ContentViewController : NavigationContainer {
        override fun activate() {
            val containerView1 = contentFrame!!.findViewById<View?>(R.id.content_container)
            ViewUtils.setVisible(containerView1, true)
        }

        override fun deactivate() {
            val containerView1 = contentFrame!!.findViewById<View?>(R.id.content_container)
            ViewUtils.setVisible(containerView1, false)
        }

        override fun getContainerId(): Int {
            return R.id.content_field_view1
        }
    }

    /**
     * Tablet-only container for the DETAILS target. Activating narrows content_container to the
     * tablet column width and shows the map field; deactivating restores full width and hides the
     * map field. Its screens are placed in content_field_map.
     */
    inner class ColumnController : NavigationContainer {
        override fun activate() {
            val containerView1 = contentFrame!!.findViewById<View>(R.id.content_container)!!
            val width1 = containerView1.getLayoutParams()
            width1.width = resources.getDimensionPixelSize(de.talnolor.common.R.dimen.haf_tablet_content_column_width)
            contentFrame!!.findViewById<View>(R.id.content_container)!!.setLayoutParams(width1)
            ViewUtils.setVisible(findViewById<View?>(R.id.content_field_map), true)
        }

        override fun deactivate() {
            val containerView1 = contentFrame!!.findViewById<View>(R.id.content_container)!!
            val width1 = containerView1.getLayoutParams()
            width1.width = ViewGroup.LayoutParams.MATCH_PARENT
            contentFrame!!.findViewById<View>(R.id.content_container)!!.setLayoutParams(width1)
            ViewUtils.setVisible(findViewById<View?>(R.id.content_field_map), false)
        }

        override fun getContainerId(): Int {
            return R.id.content_field_map
        }
    }

    /**
     * Passed to the TaskQueue created in runFirstStartTasks; it holds the outer activity as a
     * plain field.
     */
    inner class StartupListener : TaskQueueListener {
        @JvmField
        val activity: MainBaseActivity = this@MainBaseActivity
    }

    /**
     * Receives the navigation service binding started in onStart.
     */
    inner class BannerServiceConnection : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            // Only the service's own local binder is accepted; any other binder throws.
            if (service !is NavigationService.LocalBinder) {
                throw IllegalArgumentException("Unexpected binder " + service.javaClass.getName())
            }
            val manager = service.getService().navigationController
            // The controller is stored even when no banner exists yet, so that setupContentLayout
            // can bind it once the banner is inflated.
            bannerModel = manager
            val banner = navigationBanner
            if (banner != null) {
                banner.bindNavigation(manager)
            }
        }

        /**
         * Disconnection changes nothing, so bannerModel keeps the last controller.
         */
        override fun onServiceDisconnected(name: ComponentName) {
        }
    }
}
