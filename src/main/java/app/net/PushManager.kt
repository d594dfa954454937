/*
 * Drives the app's push subscriptions and channels against an HCI server. It builds subscription
 * and channel requests, sends them through HciCommunicator and turns the replies into Subscription
 * and PushChannel objects. Most server calls run inside runWithRetry, which renews a lost
 * registration and repeats the call. Most server calls first check the push flag, then user
 * agreement, then registration, and fail with a TalnolorException code when a check fails.
 * Channels are kept both as rows of a local SQLite "channels" table and as JSON in the
 * "PushChannelStorage" shared storage, and subscription requests read them back from there. It
 * also turns pushed link data into ExternalLink objects and opens them, handles checkout
 * reminders, reads the license XML, and hands out named storages that need appContext to be set
 * first.
 */
package app.net

import app.talnolor.util.AboDatabase.toHciLocation
import app.talnolor.util.AboDatabase.toHciDateFormat
import app.talnolor.util.AboDatabase.applyJourneyFilters
import app.talnolor.util.AboDatabase
import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlarmManager
import android.app.AlertDialog
import android.app.PendingIntent
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.database.Cursor
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.URLSpan
import android.util.Base64
import android.util.Log
import android.util.Pair
import android.view.LayoutInflater
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.children
import androidx.room.RoomSQLiteQuery
import androidx.room.util.query
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKeys
import app.navigation.TalnolorConfig
import de.talnolor.app.screennavigation.ScreenNavigation
import app.navigation.ViewNavigator
import app.navigation.TalnolorException
import app.booking.operations.BookingErrorReason
import android.text.method.LinkMovementMethod
import app.data.push.Connection
import app.core.data.DefaultPushChannel
import app.data.push.Category
import app.data.push.ContentType
import app.data.push.RouteKey
import app.data.push.LinePush
import app.data.push.Transport
import app.data.push.PushChannel
import app.data.push.Subscription
import app.data.push.MonitorData
import app.data.push.Converters
import app.data.push.NamedPair
import app.data.push.Tariff
import app.data.push.CalendarDate
import app.push.abo2.AboConverters
import app.push.abo2.PushAboDaoImpl
import app.push.abo2.AboRepository
import app.rss.RssRepository
import app.history.CacheEntry
import app.history.CacheManager
import app.history.ConnectionHistoryEntry
import app.stub.StubTrip
import app.stub.StubLine
import app.connection.json.PushChannelJson
import app.kernel.RequestCallback
import app.kernel.RequestStatus
import app.conn.search.ConnectionRequestParams
import app.conn.search.RequestDispatcher
import app.core.data.result.HciResultSource
import app.talnolor.parser.HciLocationMapper
import com.google.gson.JsonParser
import app.core.licenses.LibraryComparator
import app.core.licenses.LibraryInfo
import app.core.licenses.LicenseInfo
import app.hci.options.HciCommunicator
import app.hci.options.RequestFactory
import app.enums.EnumMappings
import app.push.notification.AlertNotificationReceiver
import app.push.alert.AlertManager
import app.core.notification.storage.db.PushDatabaseHelper
import app.location.PlatformLoader
import app.storage.KeyValueStore
import app.storage.PreferenceStore
import app.storage.PreferenceStoreImpl
import app.core.storage.NamedStore
import app.storage.ReminderMap
import app.storage.StorageFactory
import app.core.storage.profile.LocalProfileRepository
import app.core.storage.profile.Profile
import app.core.storage.profile.ProfileRepository
import app.core.storage.profile.ProfileSerializer
import app.tariff.TariffWebViewFragment
import app.tariff.TariffOverviewFragment
import app.tariff.TariffOverviewViewModelStore
import app.tariff.TariffListAdapter
import app.tariff.ExternalLinkClickHandler
import app.tariff.TariffFragment
import app.tariff.TariffUpdateCallback
import app.tariff.TicketFactory
import app.tariff.filter.TariffFilterSelections
import app.booking.ui.NextbikeBookingFragment
import app.booking.ui.BookingBaseScreen
import app.booking.ui.TierBookingFragment
import app.booking.ui.TaxiBookingFragment
import app.evvobex.SearchRequest
import app.evvobex.TariffFilterString
import app.evvobex.SearchResultHandler
import app.evvobex.EvvoBexFragment
import app.evvobex.EvvoBexTask
import app.display.BackgroundExecutor
import app.display.ViewUtils
import app.binding.SingleEvent
import app.coroutine.util.CoroutineUtils
import app.coroutine.util.AppService
import app.ticket.web.WebTicketFragment
import app.ui.base.WebViewScreen
import de.talnolor.app.MainConfig
import de.talnolor.booking.viewmodel.BookingViewModel
import de.talnolor.common.R
import de.talnolor.data.ConnectionPushAbo
import de.talnolor.data.ExternalLink
import de.talnolor.data.IntervalPushAbo
import de.talnolor.data.JourneyPushAbo
import de.talnolor.data.Location
import de.talnolor.data.RegionPushAbo
import de.talnolor.hci.model.HCIJourneyFilter
import de.talnolor.hci.model.HCIJourneyFilterMode
import de.talnolor.hci.model.HCIJourneyFilterType
import de.talnolor.hci.model.HCIServiceMethod
import de.talnolor.hci.model.HCIServiceRequestFrame
import de.talnolor.hci.model.HCIServiceRequest_SubscrCreate
import de.talnolor.hci.model.HCIServiceRequest_SubscrDelete
import de.talnolor.hci.model.HCIServiceRequest_SubscrDetails
import de.talnolor.hci.model.HCIServiceRequest_SubscrSearch
import de.talnolor.hci.model.HCIServiceRequest_SubscrUpdate
import de.talnolor.hci.model.HCIServiceRequest_SubscrUserDetails
import de.talnolor.hci.model.HCIServiceResult_SubscrChannelUpdate
import de.talnolor.hci.model.HCIServiceResult_SubscrDelete
import de.talnolor.hci.model.HCIServiceResult_SubscrDetails
import de.talnolor.hci.model.HCIServiceResult_SubscrSearch
import de.talnolor.hci.model.HCIServiceResult_SubscrUpdate
import de.talnolor.hci.model.HCIServiceResult_SubscrUserDelete
import de.talnolor.hci.model.HCIServiceResult_SubscrUserDetails
import de.talnolor.hci.model.HCISubscrChannel
import de.talnolor.hci.model.HCISubscrCon
import de.talnolor.hci.model.HCISubscrDays
import de.talnolor.hci.model.HCISubscrError
import de.talnolor.hci.model.HCISubscrIntvl
import de.talnolor.hci.model.HCISubscrJourney
import de.talnolor.hci.model.HCISubscrRSS
import de.talnolor.hci.model.HCISubscrResultCode
import de.talnolor.hci.model.HCISubscrStatistics
import de.talnolor.hci.model.HCISubscrStatus
import de.talnolor.notification.registration.PushRegistrationHandler
import de.talnolor.platform.Platform
import de.talnolor.tariff.TariffUpdateTask
import de.talnolor.tariff.filters.config.TariffFilter
import de.talnolor.ticketing.TicketEosConnector
import de.talnolor.tracking.Webbug
import de.talnolor.utils.AppUtils
import java.io.File
import java.io.IOException
import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import java.net.URLEncoder
import java.util.Arrays
import java.util.Collections
import java.util.LinkedList
import java.util.Locale
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import unnamed.BookingDialogClickListener

object PushManager {
    
    /**
     * Holds the context source for the storage helpers. getKeyedStorage, getSharedStorage,
     * clearStorages and createPreferenceStore all read it with !!, so it must be assigned before
     * any of them runs; otherwise they throw NullPointerException.
     */
    @JvmField
    var appContext: StorageFactory? = null
    
    /**
     * Cache for getProfileStore. It stays null until the first call creates a
     * LocalProfileRepository, and every later call returns that same instance. Assigning it from
     * outside replaces what getProfileStore hands out.
     */
    @JvmField
    var profileStore: ProfileRepository? = null
    
    /**
     * Counter mixed into nextRequestId. As a Byte it wraps from 127 to -128 on increment, and
     * nextRequestId masks it with 0xFF, so the low eight bits still cycle from 0 to 255.
     */
    @JvmField
    var requestCounter: Byte = 0
    
    /**
     * Turns a Category into an ExternalLink by handing its Transport to buildExternalLink. When
     * the category or its transport is null, the default-constructed ExternalLink made first is
     * returned, so callers always get a non-null link.
     */
    @JvmStatic
    fun resolveLink(context: Context, pushTarget: Category?, serviceQuery: Tariff?): ExternalLink {
        val link = ExternalLink()
        return if (pushTarget != null && pushTarget.getTransport() != null) {
            buildExternalLink(context, pushTarget.getTransport(), pushTarget, serviceQuery)
        } else {
            link
        }
    }
    
    /**
     * Returns a NamedStore for the name exactly as given. Unlike getSharedStorage, the name is not
     * rewritten, and appContext must already be set.
     */
    @JvmStatic
    fun getKeyedStorage(name: String): KeyValueStore {
        return NamedStore(appContext!!.context, name)
    }
    
    /**
     * Opens a SharedPreferences-backed ReminderMap whose file name is "storage_" plus the name,
     * with every character that is not a letter or digit replaced by an underscore. For example
     * "push/channel v2" becomes "storage_push_channel_v2". Different names can land on the same
     * file after the rewrite: "a.b" and "a-b" both map to "storage_a_b". The "storage_" prefix is
     * what clearStorages looks for when it wipes these files.
     */
    @JvmStatic
    fun getSharedStorage(name: String): KeyValueStore {
        val context = appContext!!.context
        val safeName = StringBuilder(name)
        for (i in 0 until safeName.length) {
            if (!Character.isLetterOrDigit(safeName[i])) {
                safeName.setCharAt(i, '_')
            }
        }
        val sharedPreferences = context.getSharedPreferences("storage_$safeName", Context.MODE_PRIVATE)
        return ReminderMap(sharedPreferences)
    }
    
    /**
     * Returns HCI_EXT only when the key is present in the config properties. A missing key yields
     * null without any default lookup.
     */
    @JvmStatic
    fun getHciExtension(): String? {
        return if (MainConfig.instance.store.properties.containsKey("HCI_EXT"))
            MainConfig.instance.store.getString("HCI_EXT", null)
        else
            null
    }
    
    /**
     * Builds the HciServer from the two URL keys. Both must be present in the config store;
     * otherwise an IllegalArgumentException naming them is thrown before either value is read.
     */
    @JvmStatic
    fun getHciEndpoints(): HciServer {
        if (!(MainConfig.instance.store.properties.containsKey("URL_HCI_SERVER") &&
                    MainConfig.instance.store.properties.containsKey("URL_HCI_DOCUMENT"))) {
            throw IllegalArgumentException("missing configuration for: URL_HCI_SERVER or URL_HCI_DOCUMENT")
        }
        return HciServer(
            MainConfig.instance.store.getString("URL_HCI_SERVER", null),
            MainConfig.instance.store.getString("URL_HCI_DOCUMENT", null)
        )
    }
    
    /**
     * Returns the configured validation type as its position counted from 1; 1 when unset or unknown.
     */
    @JvmStatic
    fun getHciValidationType(): Int {
        // The configured text is uppercased in Locale.US and looked up with valueOf. An unknown
        // name makes valueOf throw, and the catch turns that into 1. For example "xyz" gives 1,
        // while the name of the second declared constant gives 2.
        if (MainConfig.instance.store.properties.containsKey("HCI_VALIDATION")) {
            try {
                val validationString = MainConfig.instance.store.getString("HCI_VALIDATION", "").uppercase(Locale.US)
                return HciCommunicator.HciValidationType.valueOf(validationString).ordinal + 1
            } catch (e: Exception) {
                return 1
            }
        }
        return 1
    }
    
    /**
     * Requires HCI_CHECKSUM only when getHciValidationType returns 2 or 3, that is for the second
     * or third declared HciValidationType constant. For those types a missing key throws
     * IllegalArgumentException. For every other type the checksum is null even when it is
     * configured.
     */
    @JvmStatic
    fun getHciChecksum(): String? {
        val validationType = getHciValidationType()
        if (validationType == 2 || validationType == 3) {
            if (!MainConfig.instance.store.properties.containsKey("HCI_CHECKSUM")) {
                throw IllegalArgumentException("missing configuration for: HCI_CHECKSUM")
            }
            return MainConfig.instance.store.getString("HCI_CHECKSUM", null)
        }
        return null
    }
    
    /**
     * Collects library versions from string resources named haf_used_lib_0, haf_used_lib_1 and so
     * on. The scan stops at the first index that has no resource, so a gap ends it and later
     * entries are never read. Each value is split at its last colon, so "group:artifact:1.2" maps
     * "group:artifact" to "1.2". A value with no colon throws IllegalArgumentException, and a
     * repeated name keeps the later version. showLicenses uses this map to filter and version the
     * libraries marked check_dependency.
     */
    @JvmStatic
    fun getUsedLibraries(context: Context): Map<String, String> {
        val libraries = HashMap<String, String>()
        var index = 0
        while (true) {
            val libraryKey = "haf_used_lib_$index"
            val libraryInfo = CoroutineUtils.getResourceString(context, libraryKey, -1) ?: break
            val colonIndex = libraryInfo.lastIndexOf(':')
            if (colonIndex < 0) {
                throw IllegalArgumentException("library name does not match the format library-name:version")
            }
            libraries[libraryInfo.substring(0, colonIndex)] = libraryInfo.substring(colonIndex + 1)
            index++
        }
        return libraries
    }
    
    /**
     * Treats the user as having agreed when the stored user_agreement flag is true or a non-empty
     * dm_user_id is stored. Having a user id therefore counts as agreement even when the flag was
     * never set.
     */
    @JvmStatic
    fun hasUserAgreed(context: Context): Boolean {
        val prefs = context.getSharedPreferences("com.google.android.c2dm", Context.MODE_PRIVATE)
        return prefs.getBoolean("user_agreement", false) || getDmUserId(context).isNotEmpty()
    }
    
    /**
     * Reads dm_user_id from the same c2dm preferences file that setDmUserId writes, defaulting to
     * the empty string. The !! relies on that non-null default.
     */
    @JvmStatic
    fun getDmUserId(context: Context): String {
        val prefs = context.getSharedPreferences("com.google.android.c2dm", Context.MODE_PRIVATE)
        return prefs.getString("dm_user_id", "")!!
    }
    
    /**
     * Push counts as available when line push is enabled in MainConfig, when AboRepository holds
     * any subscription, or when the RSS repository holds a push id. Both isPushRegistrationAllowed
     * and isUserAgreementRequired depend on this result.
     */
    @JvmStatic
    fun isPushAvailable(): Boolean {
        return MainConfig.instance.isLinePushEnabled() || 
               AboRepository.getInstance().hasAbos() || 
               RssRepository.instance.hasAnyPushId
    }
    
    /**
     * Returns true for exactly the ten ContentType values listed and false for every other type,
     * including TARIFF_WITH_LIB.
     */
    @JvmStatic
    fun isWebLinkType(type: ContentType): Boolean {
        return type == ContentType.TARIFF_WITH_EOS_MOBILE_SHOP ||
                type == ContentType.TARIFF_WITH_WEB ||
                type == ContentType.TARIFF_WITH_BYTEMARK ||
                type == ContentType.URL_EXT ||
                type == ContentType.URL_APP ||
                type == ContentType.URL_INT ||
                type == ContentType.URL_UNIVERSAL ||
                type == ContentType.URL_INT_EMBEDDED ||
                type == ContentType.APP_CTX ||
                type == ContentType.TARIFF_XBOOK
    }
    
    /**
     * Registration is allowed when it is forced by config, when push is available, or when the
     * user agreed and PUSH_USER_AGREEMENT_REQUIRED is set. That key defaults to false here but to
     * true in isUserAgreementRequired. Example: the key is unset, the user agreed, no push is
     * available and there is no force flag. Then registration is not allowed and agreement is not
     * required, so gated calls such as fetchChannelList return empty instead of throwing.
     */
    @JvmStatic
    fun isPushRegistrationAllowed(context: Context): Boolean {
        return MainConfig.instance.getBoolean("PUSH_FORCE_REGISTRATION_UPDATE_ON_START", false) ||
                isPushAvailable() ||
                (hasUserAgreed(context) && MainConfig.instance.getBoolean("PUSH_USER_AGREEMENT_REQUIRED", false))
    }
    
    /**
     * Agreement is required only when PUSH_USER_AGREEMENT_REQUIRED is true or unset, the user has
     * not agreed, and push is not already available. The server calls throw TalnolorException code
     * -7 when this returns true.
     */
    @JvmStatic
    fun isUserAgreementRequired(context: Context): Boolean {
        return MainConfig.instance.getBoolean("PUSH_USER_AGREEMENT_REQUIRED", true) &&
                !hasUserAgreed(context) &&
                !isPushAvailable()
    }
    
    /**
     * Does not call the callback directly. The onResult call with the given status is handed to
     * AppUtils.post, which decides when and where it runs.
     */
    @JvmStatic
    fun runInBackground(connector: RequestCallback, action: RequestStatus?) {
        AppUtils.post { connector.onResult(action) }
    }
    
    @SuppressLint("NewApi")
    @Synchronized
    @JvmStatic
    fun saveChannel(context: Context, channel: PushChannel) {
        getDatabase(context).use { db ->
            val contentValues = ContentValues()
            fillChannelValues(contentValues, channel)
            db.insertWithOnConflict("channels", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE)
        }
    }

    /**
     * Opens the link; the cases follow the declaration order of [ContentType].
     */
    @JvmStatic
    fun openLinkInternal(
        activity: Activity, 
        link: ExternalLink, 
        navigationHelper: ViewNavigator, 
        trackingKey: String?, 
        targetScreen: Int, 
        isFromNotification: Boolean
    ): Boolean {
        // The branch is chosen by the position of the link type in ContentType, so reordering that
        // enum changes which branch runs. A branch that cannot act falls out of the when, and the
        // method returns false. Most branches call navigationHelper.hide when isFromNotification
        // is set and the link was handled.
        when (link.getType().ordinal) {
            // Tracks the event as url-external when the type is URL_EXT and as url-interapp
            // otherwise. It then tries a deep link, then an app link, then the alternative link
            // that buildExternalLink attaches to app links, in that order; the first success ends
            // the chain. The alternative is opened by a recursive call with the same arguments, so
            // an alternative that carries its own alternative is followed in turn.
            1, 2 -> {
                trackLinkEvent(trackingKey, if (link.getType() == ContentType.URL_EXT) "url-external" else "url-interapp", link.getProvider())
                val linkUrl = link.getContent()
                return when {
                    linkUrl == null -> false
                    CoroutineUtils.openDeepLink(activity, linkUrl, false) -> {
                        if (isFromNotification) navigationHelper.hide()
                        true
                    }
                    AppUtils.openAppLink(activity, linkUrl) -> {
                        if (isFromNotification) navigationHelper.hide()
                        true
                    }
                    link.getUrlAppAlternativeExternalLink() != null -> 
                        openLinkInternal(activity, link.getUrlAppAlternativeExternalLink(), navigationHelper, trackingKey, targetScreen, isFromNotification)
                    else -> false
                }
            }
            // Tracked as url-internal. The content is expanded by UrlBuilder.resolveUrlTemplate
            // and shown in a WebViewScreen whose arguments also set the external-browser flag. A
            // null content skips the let block, and the method ends with false.
            3 -> {
                trackLinkEvent(trackingKey, "url-internal", link.getProvider())
                link.getContent()?.let { content ->
                    val resolvedUrl = UrlBuilder.resolveUrlTemplate(activity, content)
                    val bundle = Bundle()
                    bundle.putString("de.talnolor.framework.WebViewScreen.URL", resolvedUrl)
                    bundle.putBoolean("de.talnolor.framework.WebViewScreen.CALL_EXTERNAL_BROWSER", true)
                    val webViewScreen = WebViewScreen()
                    webViewScreen.setArguments(bundle)
                    if (isFromNotification) navigationHelper.hide()
                    navigationHelper.showView(webViewScreen, targetScreen)
                    return true
                }
            }
            // Tracked as url-int-embedded. It needs both a tariff definition and non-empty
            // content, then shows a TariffWebViewFragment. Link clicks in that fragment go through
            // an ExternalLinkClickHandler bound to the same activity and navigator.
            4 -> {
                trackLinkEvent(trackingKey, "url-int-embedded", link.getProvider())
                if (link.getTariffDefinition() != null && !link.getContent().isNullOrEmpty()) {
                    val screen = TariffWebViewFragment(link.getContent(), link.getTariffDefinition(), ExternalLinkClickHandler(activity, navigationHelper))
                    if (isFromNotification) navigationHelper.hide()
                    navigationHelper.showView(screen, targetScreen)
                    return true
                }
            }
            // Tracked as url-universal. Success depends only on AppUtils.openUniversalLink
            // returning true for the non-null content. Nothing is shown through the navigator, so
            // hide is the only navigator call.
            5 -> {
                trackLinkEvent(trackingKey, "url-universal", link.getProvider())
                val content = link.getContent()
                if (content != null && AppUtils.openUniversalLink(activity, content, 268435456)) {
                    if (isFromNotification) navigationHelper.hide()
                    return true
                }
            }
            // Tracked as appcontext, and the content string names the target. For
            // TariffOverviewScreen the first available source wins, in this order: connection with
            // its request params, then location, then tariff info box. With none of them the
            // method returns false at once.
            7 -> {
                trackLinkEvent(trackingKey, "appcontext", link.getProvider())
                when (link.getContent()) {
                    "TariffOverviewScreen" -> {
                        val screen = when {
                            link.getConnection() != null -> TariffFragment(link.getConnection(), link.getRequestParams())
                            link.getLocation() != null -> TariffFragment(link.getLocation())
                            link.getTariffInfoBox() != null -> TariffFragment(link.getTariffInfoBox(), null)
                            else -> return false
                        }
                        if (isFromNotification) navigationHelper.hide()
                        navigationHelper.showView(screen, targetScreen)
                        return true
                    }
                    "TariffInfoBoxGroupScreen" -> {
                        // Needs a connection. If the connection has no tariff yet and the refresh
                        // mode is TARIFF_SCREEN, the view model is marked as loading and a
                        // TariffUpdateTask is started whose TariffUpdateCallback reports into the
                        // same view model. Otherwise the connection is shown as it is, with
                        // loading set to false. A task already held by the view model is cancelled
                        // before the new one replaces it. Without a connection, the branch falls
                        // through to false.
                        if (link.getConnection() != null) {
                            val viewModel = TariffOverviewViewModelStore()
                            val connection = link.getConnection()
                            val requestParams = link.getRequestParams()
                            
                            if (connection != null && connection.getTariff() == null &&
                                TalnolorConfig.instance.getTariffRefreshMode() == MainConfig.TariffRefreshMode.TARIFF_SCREEN) {
                                viewModel.loadingLiveData.value = true
                                viewModel.tariffLiveData.value = Pair(connection, requestParams)
                                val runningTask = viewModel.updateTask
                                if (runningTask != null) {
                                    runningTask.cancel(true)
                                }
                                val updateTask = TariffUpdateTask(null, activity, TariffUpdateCallback(viewModel, connection, requestParams))
                                viewModel.updateTask = updateTask
                                updateTask.execute(connection)
                            } else {
                                viewModel.updateTask = null
                                viewModel.loadingLiveData.value = false
                                viewModel.tariffLiveData.value = Pair(connection, requestParams)
                            }
                            
                            val screen = TariffOverviewFragment()
                            screen.viewModel = viewModel
                            if (isFromNotification) navigationHelper.hide()
                            navigationHelper.showView(screen, targetScreen)
                            return true
                        }
                    }
                    else -> {
                        // Content starting with "EvvoBex:" is wrapped in a TariffFilterString. A
                        // start-only filter that is not valid shows an error toast and returns
                        // false. A valid start-only filter starts a direct search on a new thread,
                        // and any other filter opens EvvoBexFragment with the filter set. Other
                        // appcontext contents fall through to false.
                        if (link.getContent().startsWith("EvvoBex:")) {
                            // "EvvoBex:" is 13 characters long, so the remainder is the
                            // request text. For example, "EvvoBex:abc" passes "abc".
                            val tariffContext = TariffFilterString(link.getContent().substring(13))
                            if (tariffContext.startOnly && !tariffContext.isValid) {
                                CoroutineUtils.showToast(activity, activity.getString(de.talnolor.android.R.string.haf_error_caption), 1)
                                return false
                            }
                            if (tariffContext.startOnly) {
                                if (isFromNotification) navigationHelper.hide()
                                val resultCallback = SearchResultHandler(activity, navigationHelper, targetScreen != 7, null)
                                
                                // The direct search runs on a new thread, and its result is
                                // handled by SearchResultHandler. openLink passes 7, so
                                // there the third argument is false.
                                Thread(EvvoBexTask(
                                    SearchRequest(tariffContext.tariffContext), 
                                    tariffContext, 
                                    resultCallback
                                )).start()
                                return true
                            } else {
                                val screen = EvvoBexFragment()
                                screen.setFilter(tariffContext)
                                if (isFromNotification) navigationHelper.hide()
                                navigationHelper.showView(screen, targetScreen)
                                return true
                            }
                        }
                    }
                }
            }
            // Tracked as library-tariff. It needs a tariff definition with product data, support
            // for service 3, and a registered TicketEosConnector; that connector then shows the
            // product. If any of these is missing, the method returns false.
            9 -> {
                trackLinkEvent(trackingKey, "library-tariff", link.getProvider())
                if (link.getTariffDefinition() != null) {
                    val product = link.getTariffDefinition().productData
                    if (CoroutineUtils.isServiceSupported(3) && product != null) {
                        val eosConnector = CoroutineUtils.getService(TicketEosConnector::class.java)
                        if (eosConnector != null) {
                            eosConnector.showProduct(activity, product)
                            if (isFromNotification) navigationHelper.hide()
                            return true
                        }
                    }
                }
            }
            // Tracked as webview-tariff. The shop base URL defaults to TICKETING_WEB_SHOP_URL but
            // is replaced by the provider's URL when getTicketingWebProviders has an entry for the
            // link's provider. The URL template is the tariff definition's reconstructionKey, or
            // empty. Both must be non-empty for a WebTicketFragment to be shown. Example: no shop
            // URL is configured and provider "a" is mapped. A link from "a" with a reconstruction
            // key opens, while a link from provider "b" returns false.
            11 -> {
                trackLinkEvent(trackingKey, "webview-tariff", link.getProvider())
                // The value passed on as tariffId is the getCurrency of the connection's tariff,
                // and null when the connection or its tariff is missing.
                val tariffId = if (link.getConnection() != null && link.getConnection().getTariff() != null)
                    link.getConnection().getTariff().getCurrency() else null
                val urlTemplate = if (link.getTariffDefinition() != null && link.getTariffDefinition().reconstructionKey != null)
                    link.getTariffDefinition().reconstructionKey else ""
                val providers = getTicketingWebProviders()
                var baseUrl = TalnolorConfig.instance.store.getString("TICKETING_WEB_SHOP_URL", "")
                
                if (providers.containsKey(link.getProvider())) {
                    baseUrl = providers[link.getProvider()]
                }
                
                val baseUrlNotEmpty = baseUrl != null && baseUrl.isNotEmpty()
                val urlTemplateNotEmpty = urlTemplate.isNotEmpty()
                
                if (baseUrlNotEmpty && urlTemplateNotEmpty) {
                    if (isFromNotification) navigationHelper.hide()
                    val content = link.getContent()
                    val tariffWebScreen = WebTicketFragment(baseUrl, content, urlTemplate, tariffId, true)
                    navigationHelper.showView(tariffWebScreen, targetScreen)
                    return true
                }
            }
            // Hands the content to the AppService connector's buyTicket when that service is
            // registered and returns true without calling hide. With no such service registered,
            // the method returns false. The event uses the same library-tariff name as the other
            // library branch.
            12 -> {
                trackLinkEvent(trackingKey, "library-tariff", link.getProvider())
                val xbookConnector = CoroutineUtils.getService(AppService::class.java)
                if (xbookConnector != null) {
                    xbookConnector.buyTicket(activity, link.getContent())
                    return true
                }
            }
            // Picks a booking screen by the link's provider string. Each of the three known
            // providers gets its own screen with the link attached; the third also gets the
            // current request params from RequestDispatcher, cast to ConnectionRequestParams,
            // which throws ClassCastException for any other params type. Any other provider gives
            // null, and the method returns false. This branch sends no tracking event.
            13 -> {
                val screen: BookingBaseScreen? = when (link.getProvider()) {
                    "nextbike" -> NextbikeBookingFragment().apply {
                        externalLink = link
                    }
                    "tier" -> TierBookingFragment().apply {
                        externalLink = link
                    }
                    "taxi_deutschland" -> TaxiBookingFragment().apply {
                        this.link = link
                        requestParams = RequestDispatcher.INSTANCE.getParams() as ConnectionRequestParams
                    }
                    else -> null
                }
                
                if (screen != null) {
                    if (isFromNotification) navigationHelper.hide()
                    navigationHelper.showView(screen, targetScreen)
                    return true
                }
            }
        }
        return false
    }

    /**
     * Opens a link outside the notification path. It always passes 7 as the target screen and
     * false for isFromNotification, so hide is never called and the direct EvvoBex search gets
     * false as its third handler argument.
     */
    @JvmStatic
    fun openLink(
        activity: Activity, 
        link: ExternalLink, 
        navigationHelper: ViewNavigator, 
        trackingKey: String?
    ): Boolean {
        return openLinkInternal(
            activity, 
            link, 
            navigationHelper, 
            trackingKey, 
            7, 
            false
        )
    }
    
    /**
     * Builds the customer type sent with channel requests. On any other platform it is
     * PUSH_CUSTOMER_TYPE unchanged, possibly empty. On the platform checked here, an empty value
     * becomes AppUtils.defaultCustomerType, and a non-empty value gets "." plus the customer type
     * suffix when that suffix is non-empty. In both cases the fixed platform suffix is then
     * appended. For example "std" with suffix "x" becomes "std.x" followed by that fixed suffix.
     */
    @JvmStatic
    fun getPushCustomerType(): String {
        val customerType = StringBuilder(
            MainConfig.instance.store.getString("PUSH_CUSTOMER_TYPE", "")
        )
        
        if (PlatformLoader.platform.getPlatform() === Platform.HUAWEI) {
            if (TextUtils.isEmpty(customerType)) {
                customerType.append(AppUtils.defaultCustomerType.value)
            } else {
                val country = AppUtils.customerTypeSuffix
                if (!TextUtils.isEmpty(country.value)) {
                    customerType.append(".")
                    customerType.append(country.value)
                }
            }
            customerType.append(".huawei")
        }
        return customerType.toString()
    }
    
    /**
     * Deletes every server subscription of the current user in one HCI request. The ids come from
     * fetchSubscriptionIds, which already applies the gates and returns an empty list when
     * registration is not allowed; then nothing is sent. Each id becomes its own SUBSCR_DELETE
     * frame, with the frame id set to its position as a string. The ids must parse as integers, or
     * parseInt throws NumberFormatException. There is no runWithRetry around this call.
     */
    @JvmStatic
    @Throws(TalnolorException::class)
    fun deleteAllSubscriptions(context: Context, session: NetworkSession) {
        val subscriptionIds = fetchSubscriptionIds(context, session)
        if (subscriptionIds.isNotEmpty()) {
            val userId = PushRegistrationHandler.getInstance().getUserId(context)
            if (!MainConfig.instance.hasPushFlag(Int.MAX_VALUE)) {
                throw TalnolorException(-4, context.resources.getString(R.string.haf_error_push_not_set_up))
            }
            
            if (isUserAgreementRequired(context)) {
                throw TalnolorException(-7, context.resources.getString(R.string.haf_error_push_not_set_up))
            }
            
            if (!isPushRegistrationAllowed(context)) {
                throw TalnolorException(-3, "unsubscribe called when registration on server is not allowed.")
            }
            
            val requestFactory = RequestFactory.createPushRequestBuilder(context)
            val communicator = HciCommunicator(context)
            val requestList = LinkedList<HCIServiceRequestFrame>()
            subscriptionIds.forEachIndexed { index, id ->
                val serviceRequest = HCIServiceRequestFrame().apply {
                    setCfg(requestFactory.createConfig())
                    setMeth(HCIServiceMethod.SUBSCR_DELETE)
                }
                HCIServiceRequest_SubscrDelete().apply {
                    setUserId(userId)
                    setSubscrId(Integer.parseInt(id))
                }.also { serviceRequest.setReq(it) }
                serviceRequest.setId("" + index)
                requestList.add(serviceRequest)
            }
            
            val hciRequest = requestFactory.createRequest().apply {
                setSvcReqL(requestList)
            }
            // The value stored in handler is the response that the block returns after checkResult
            // and checkErrors have run on it. Its result list is scanned below.
            val handler = requestFactory.parser.let { handler ->
                val response = communicator.send(session, hciRequest)
                handler.checkResult(response)
                handler.checkErrors(response)
                response
            }
            
            // Every result frame is checked after the whole request has run. The first delete
            // result that is not OK throws code -2, and frames with other result types are
            // skipped.
            handler.getSvcResL().forEach { resultFrame ->
                (resultFrame.getRes() as? HCIServiceResult_SubscrDelete)?.let { deleteResult ->
                    if (deleteResult.getResult().getResultCode() != HCISubscrResultCode.OK) {
                        throw TalnolorException(-2, "Result error")
                    }
                }
            }
        }
    }
    
    /**
     * Pauses or resumes push delivery in one of two ways chosen by the retry flag, both inside
     * runWithRetry. With retry true, the subscription stored under subscriptionId must be an
     * IntervalPushAbo. It is sent again as SUBSCR_UPDATE with channelId as the user id: with
     * status SNOOZED_TODAY when pauseUntilTomorrow is set, or ACTIVE with the pause end cleared
     * otherwise. With retry false, the channel stored under channelId gets its active flag set to
     * the opposite of pauseUntilTomorrow and is sent as a channel update. A false outcome throws
     * -6.
     */
    @JvmStatic
    @Throws(TalnolorException::class)
    fun pauseSubscription(context: Context, session: NetworkSession, channelId: String, subscriptionId: String, pauseUntilTomorrow: Boolean, retry: Boolean) {
        if (!MainConfig.instance.hasPushFlag(Int.MAX_VALUE)) {
            throw TalnolorException(-4, context.resources.getString(R.string.haf_error_push_not_set_up))
        }
        
        if (isUserAgreementRequired(context)) {
            throw TalnolorException(-7, context.resources.getString(R.string.haf_error_push_not_set_up))
        }
        
        if (!isPushRegistrationAllowed(context)) {
            throw TalnolorException(-3, context.resources.getString(R.string.haf_error_push_not_set_up))
        }
        
        if (retry) {
            val success = runWithRetry(context, object : RetryableAction<Boolean> {
                override fun onRetry() {}
                
                override fun run(): Boolean {
                    val abo = AboRepository.getInstance().getAboById(subscriptionId)
                    // A missing subscription, or one of another type, throws -4 from inside run.
                    // runWithRetry passes any code other than -2, -9 and -10 through unchanged.
                    if (abo !is IntervalPushAbo) {
                        throw TalnolorException(-4, context.getString(R.string.haf_error_push_snooze_today_failed))
                    }
                    
                    val channels = loadChannelsByIds(context, abo.getSubscribedChannelIds())
                    val requestFactory = RequestFactory.createPushRequestBuilder(context)
                    val userId = channelId
                    val isPaused = pauseUntilTomorrow
                    context.getString(R.string.haf_config_language_key2)
                    
                    val subscription = HCIServiceRequest_SubscrUpdate().apply {
                        val subscriptionChannels = ArrayList<HCISubscrChannel>()
                        for (channel in channels) {
                            subscriptionChannels.add(HCISubscrChannel().apply {
                                setChannelId(channel.getId())
                            })
                        }
                        setUserId(userId)
                        setSubscrId(Integer.parseInt(abo.getId()))
                        // createIntervalSubscription rebuilds the full interval subscription from
                        // the stored abo and its monitor flags. When resuming, its pause end is
                        // set to null before sending.
                        setIntvlSubscr(
                            requestFactory.createIntervalSubscription(abo, requestFactory.createMonitorFlags(abo)).apply {
                                if (!isPaused) {
                                    getServiceDays().setPauseEnd(null)
                                }
                            }
                        )
                        setChannels(subscriptionChannels)
                        setStatus(if (isPaused) HCISubscrStatus.SNOOZED_TODAY else HCISubscrStatus.ACTIVE)
                    }
                    
                    val serviceRequest = HCIServiceRequestFrame().apply {
                        setCfg(requestFactory.createConfig())
                        setMeth(HCIServiceMethod.SUBSCR_UPDATE)
                        setReq(subscription)
                    }
                    
                    val requestFrames = ArrayList<HCIServiceRequestFrame>()
                    requestFrames.add(serviceRequest)
                    val hciRequest = requestFactory.createRequest().apply {
                        setSvcReqL(requestFrames)
                    }
                    
                    val communicator = HciCommunicator(context)
                    val handler = requestFactory.parser
                    val response = communicator.send(session, hciRequest)
                    handler.checkResult(response)
                    handler.checkErrors(response)
                    
                    // Only the first result frame is read. A non-OK result whose external error is
                    // NO_SUCH_CHANNEL or NO_SUCH_USER goes to throwResultError. Any other non-OK
                    // result, or a result of another type, leaves updated false, which the caller
                    // turns into -6.
                    var updated = false
                    val res = response.getSvcResL()[0].getRes()
                    if (res is HCIServiceResult_SubscrUpdate) {
                        val result = res.getResult()
                        if (result.getResultCode() != HCISubscrResultCode.OK &&
                            (result.getExternalError() == HCISubscrError.NO_SUCH_CHANNEL ||
                             result.getExternalError() == HCISubscrError.NO_SUCH_USER)) {
                            handler.throwResultError(result, "Result error")
                        }
                        if (result.getResultCode() == HCISubscrResultCode.OK) {
                            updated = true
                        }
                    }
                    return updated
                }
            })
            
            if (!success) {
                throw TalnolorException(-6, context.getString(R.string.haf_error_push_snooze_today_failed))
            }
        } else {
            val success = runWithRetry(context, object : RetryableAction<Boolean> {
                override fun onRetry() {}
                
                override fun run(): Boolean {
                    // A channel missing from storage throws -4. The loaded channel is cast to
                    // PushChannelJson, the type that loadChannel returns.
                    val channel = loadChannel(channelId)
                        ?: throw TalnolorException(-4, context.getString(R.string.haf_error_push_global_pause_failed))
                    
                    (channel as PushChannelJson).setActive(!pauseUntilTomorrow)
                    val requestBuilder = RequestFactory.createPushRequestBuilder(context)
                    val hciRequest = requestBuilder.createChannelUpdateRequest(channelId, channel)
                    val communicator = HciCommunicator(context)
                    val handler = requestBuilder.parser
                    val response = communicator.send(session, hciRequest)
                    handler.checkResult(response)
                    handler.checkErrors(response)
                    
                    // The first result frame is read as a channel update result, and a result of
                    // another type gives false. Errors are handled as in the subscription branch:
                    // a non-OK code with NO_SUCH_CHANNEL or NO_SUCH_USER goes to throwResultError.
                    // The return value is true only for OK.
                    val updateResult = response.getSvcResL()[0].getRes() as? HCIServiceResult_SubscrChannelUpdate
                    
                    return updateResult?.let { result ->
                        if (result.getResult().getResultCode() != HCISubscrResultCode.OK && 
                            (result.getResult().getExternalError() == HCISubscrError.NO_SUCH_CHANNEL || 
                             result.getResult().getExternalError() == HCISubscrError.NO_SUCH_USER)) {
                            handler.throwResultError(result.getResult(), "Result error")
                        }
                        result.getResult().getResultCode() == HCISubscrResultCode.OK
                    } ?: false
                }
            })
            
            if (!success) {
                throw TalnolorException(-6, context.getString(R.string.haf_error_push_global_pause_failed))
            }
        }
    }
    
    /**
     * Maps push flag bits to channel option types in a fixed order. Bit 1 gives connection
     * details, 2 interval details, 4 journey details and 8 region statistics; line push enablement
     * gives line statistics, and bit 16 gives RSS feeds. For example flags 1 and 16 with line push
     * off give DETAILS_CONNECTION, then FEED_RSS. createChannel and updateChannel send this list
     * to the server.
     */
    @JvmStatic
    fun getSupportedSubscriptionTypes(): List<PushChannel.OptionType> {
        val types = mutableListOf<PushChannel.OptionType>()
        val config = MainConfig.instance
        
        if (config.hasPushFlag(1)) {
            types.add(PushChannel.OptionType.DETAILS_CONNECTION)
        }
        if (config.hasPushFlag(2)) {
            types.add(PushChannel.OptionType.DETAILS_INTERVAL)
        }
        if (config.hasPushFlag(4)) {
            types.add(PushChannel.OptionType.DETAILS_JOURNEY)
        }
        if (config.hasPushFlag(8)) {
            types.add(PushChannel.OptionType.STATISTICS_REGION)
        }
        if (config.isLinePushEnabled()) {
            types.add(PushChannel.OptionType.STATISTICS_LINE)
        }
        if (config.hasPushFlag(16)) {
            types.add(PushChannel.OptionType.FEED_RSS)
        }
        
        return types
    }
    
    /**
     * Reads pairs of TICKETING_WEB_PROVIDER_KEY_n and TICKETING_WEB_PROVIDER_URL_n from n = 0
     * upward. It stops at the first n where either value is null or empty. For example, if pairs 0
     * and 1 are set and key 2 is missing, two entries are returned and a pair at 3 is never read.
     * A repeated key keeps the later URL.
     */
    @JvmStatic
    fun getTicketingWebProviders(): Map<String, String> {
        val config = MainConfig.instance
        val providers = HashMap<String, String>()
        
        var index = 0
        var providerKey = config.getString("TICKETING_WEB_PROVIDER_KEY_0")
        var providerUrl = config.getString("TICKETING_WEB_PROVIDER_URL_0")
        
        while (!providerKey.isNullOrEmpty() && !providerUrl.isNullOrEmpty()) {
            providers[providerKey] = providerUrl
            index++
            providerKey = config.getString("TICKETING_WEB_PROVIDER_KEY_$index")
            providerUrl = config.getString("TICKETING_WEB_PROVIDER_URL_$index")
        }
        
        return providers
    }
    
    @JvmStatic
    fun getProfileStore(): ProfileRepository {
        // The repository is made on the first call. The profiles are kept on the device: no server
        // keeps them (the config names none for CLOUD_PROFILES_ENABLED).
        if (profileStore == null) {
            val localStore = ProfileSerializer()
            profileStore = LocalProfileRepository(localStore)
        }
        return profileStore!!
    }
    
    /**
     * Creates the PushDatabaseHelper singleton on first use and returns its writable database. It
     * uses the application context, so the helper holds no activity. Callers in this object wrap
     * the result in use, which closes the database when their block ends.
     */
    @JvmStatic
    fun getDatabase(context: Context): SQLiteDatabase {
        if (PushDatabaseHelper.instance == null) {
            PushDatabaseHelper.instance = PushDatabaseHelper(context.applicationContext)
        }
        return PushDatabaseHelper.instance.writableDatabase
    }
    
    /**
     * Loads full details of the given subscription ids for a user. After the gates, disallowed
     * registration or a null or empty id list returns an empty MonitorData with a null status
     * source. Otherwise one request carries a SUBSCR_SEARCH frame followed by one SUBSCR_DETAILS
     * frame per id, and only the details results are read back. Any failure, including a
     * TalnolorException, is rethrown as a plain Exception with the original as its cause, so
     * callers see the code only through getCause.
     */
    @JvmStatic
    @Throws(Exception::class)
    fun fetchSubscriptions(context: Context, userId: String?, subscriptionIds: List<String>?): MonitorData {
        if (!MainConfig.instance.hasPushFlag(Int.MAX_VALUE)) {
            throw TalnolorException(-4, context.resources.getString(R.string.haf_error_push_not_set_up))
        }
        
        if (isUserAgreementRequired(context)) {
            throw TalnolorException(-7, context.resources.getString(R.string.haf_error_push_not_set_up))
        }
        
        if (!isPushRegistrationAllowed(context)) {
            return MonitorData(Collections.emptyList(), Collections.emptyList<NamedPair>(), null)
        }
        
        if (subscriptionIds == null || subscriptionIds.size == 0) {
            return MonitorData(Collections.emptyList(), Collections.emptyList<NamedPair>(), null)
        } else {
            try {
                return runWithRetry(context, object : RetryableAction<MonitorData> {
                    override fun onRetry() {}
                    
                    override fun run(): MonitorData {
                        // The user's stored channel is needed because every details request
                        // carries its id. Without a stored channel the call fails with -4 before
                        // anything is sent. The request goes out on a fresh session from
                        // createSession.
                        val channel = loadChannel(userId) 
                            ?: throw TalnolorException(-4, context.resources.getString(R.string.haf_error_push_not_set_up))
                        
                        val requestFactory = RequestFactory.createPushRequestBuilder(context)
                        val channelId = (channel as PushChannelJson).getId()
                        
                        val serviceRequests = ArrayList<HCIServiceRequestFrame>()
                        
                        val searchRequest = HCIServiceRequest_SubscrSearch().apply {
                            setUserId(userId)
                        }
                        
                        val searchFrame = HCIServiceRequestFrame().apply {
                            setCfg(requestFactory.createConfig())
                            setMeth(HCIServiceMethod.SUBSCR_SEARCH)
                            setReq(searchRequest)
                        }
                        serviceRequests.add(searchFrame)
                        
                        subscriptionIds.forEach { subscrId ->
                            val detailsRequest = HCIServiceRequest_SubscrDetails().apply {
                                setUserId(userId)
                                // Integer.valueOf parses each id, so a non-numeric id throws
                                // NumberFormatException before anything is sent.
                                setSubscrId(Integer.valueOf(subscrId))
                                setChannelId(channelId)
                            }
                            
                            val detailsFrame = HCIServiceRequestFrame().apply {
                                setCfg(requestFactory.createConfig())
                                setMeth(HCIServiceMethod.SUBSCR_DETAILS)
                                setReq(detailsRequest)
                            }
                            serviceRequests.add(detailsFrame)
                        }
                        
                        val hciRequest = requestFactory.createRequest().apply {
                            setSvcReqL(serviceRequests)
                        }
                        
                        val communicator = HciCommunicator(context)
                        val response = communicator.send(createSession(context), hciRequest)
                        val responseHandler = requestFactory.parser.let { handler ->
                            handler.checkResult(response)
                            handler.checkErrors(response)
                            handler
                        }
                        
                        val conSubscrList = ArrayList<Subscription>()
                        
                        // First pass over the results: it builds the subscription objects. A
                        // details result with a non-OK code goes to throwResultError. Only one
                        // kind is taken per details object, in the order connection, interval,
                        // journey, statistics. An RSS details object creates no subscription here;
                        // the second pass handles it.
                        response.getSvcResL().forEach { resultFrame ->
                            val detailsResult = resultFrame.getRes() as? HCIServiceResult_SubscrDetails ?: return@forEach
                            
                            if (detailsResult.getResult().getResultCode() != HCISubscrResultCode.OK) {
                                responseHandler.throwResultError(detailsResult.getResult(), "Result error")
                            }
                            
                            detailsResult.getDetails()?.let { subscrDetails ->
                                var pushAbo: Subscription? = null
                                
                                // Connection subscriptions are rebuilt from the reconstruction key
                                // with a placeholder StubTrip. Only the request params, weekdays,
                                // monitor flags and hysteresis come from the server.
                                subscrDetails.getConSubscr()?.let { conSubscr ->
                                    val connectionRequestParams = ConnectionRequestParams.fromReconstructionKey(conSubscr.getCtxRecon())
                                    pushAbo = ConnectionPushAbo(StubTrip(), connectionRequestParams).apply {
                                        setSelectedWeekdays(responseHandler.parseServiceDays(conSubscr.getServiceDays()))
                                        addMonitorFlags(responseHandler.parseMonitorFlags(conSubscr.getMonitorFlags()))
                                        
                                        conSubscr.getHysteresis()?.let { hysteresis ->
                                            responseHandler.applyHysteresis(this, hysteresis)
                                        }
                                    }
                                }
                                
                                if (pushAbo == null && subscrDetails.getIntvlSubscr() != null) {
                                    subscrDetails.getIntvlSubscr()!!.let { intvlSubscr ->
                                        val locationFactory = HciLocationMapper()
                                        val depLoc = locationFactory.toLocation(intvlSubscr.getDepLoc(), null)
                                        val arrLoc = locationFactory.toLocation(intvlSubscr.getArrLoc(), null)
                                        // The via array always has getMaxVias slots. Server vias
                                        // fill it from the start, the remaining slots stay null,
                                        // and vias beyond the limit are dropped. For example, with
                                        // a limit of 2 and one server via the array is [via0,
                                        // null]; with three server vias the third is lost.
                                        val viaLocations = arrayOfNulls<Location>(TalnolorConfig.instance.getMaxVias())
                                        
                                        for (i in 0 until TalnolorConfig.instance.getMaxVias()) {
                                            if (i < intvlSubscr.getViaLocL().size) {
                                                viaLocations[i] = locationFactory.toLocation(intvlSubscr.getViaLocL()[i], null)
                                            }
                                        }
                                        
                                        val beginDate = intvlSubscr.getServiceDays().getBeginDate()
                                        val time = intvlSubscr.getTime()
                                        val requestParams = ConnectionRequestParams(depLoc, arrLoc, viaLocations, 
                                            AboDatabase.parseTalnolorDateTime(beginDate, time))
                                            .apply {
                                                duration = intvlSubscr.getPeriod()
                                                
                                                // Each server journey filter is copied field by
                                                // field into a RouteKey. Type and mode are stored as
                                                // their toString texts, and the location index is
                                                // kept.
                                                journeyFilters = intvlSubscr.getJnyFltrL().map { serviceFilter ->
                                                    RouteKey().apply {
                                                        line = serviceFilter.getType().toString()
                                                        direction = serviceFilter.getMode().toString()
                                                        stop = serviceFilter.getValue()
                                                        platform = serviceFilter.getMeta()
                                                        index = serviceFilter.getLocIdx()
                                                    }
                                                }
                                            }
                                        
                                        pushAbo = IntervalPushAbo(requestParams).apply {
                                            setSelectedWeekdays(responseHandler.parseWeekdays(intvlSubscr.getServiceDays().getSelectedWeekdays()))
                                            addMonitorFlags(responseHandler.parseMonitorFlags(intvlSubscr.getMonitorFlags()))
                                            
                                            val endDate = intvlSubscr.getServiceDays().getEndDate()
                                            val pauseEnd = intvlSubscr.getServiceDays().getPauseEnd()
                                            
                                            // End date and pause end are optional, and each is set
                                            // only when the server sent it.
                                            if (endDate != null) {
                                                setEndDate(AboDatabase.parseTalnolorDate(endDate))
                                            }
                                            
                                            if (pauseEnd != null) {
                                                // The trailing "Z" is removed before
                                                // CalendarDate.parse.
                                                setPauseLimit(CalendarDate.parse(pauseEnd.replace("Z", "")))
                                            }
                                            
                                            intvlSubscr.getHysteresis()?.let { hysteresis ->
                                                responseHandler.applyHysteresis(this, hysteresis)
                                            }
                                        }
                                    }
                                } else if (pushAbo == null && subscrDetails.getJnySubscr() != null) {
                                    subscrDetails.getJnySubscr()!!.let { jnySubscr ->
                                        val locationFactory = HciLocationMapper()
                                        // Journey subscriptions use a placeholder StubLine. The
                                        // departure time joins the begin date with the departure
                                        // time. The arrival time takes the date part of the begin
                                        // date plus the separately parsed arrival time, so both
                                        // times fall on the begin date's day.
                                        pushAbo = JourneyPushAbo(StubLine()).apply {
                                            journeyId = jnySubscr.getJid()
                                            journeyDepartureTime = (
                                                AboDatabase.parseTalnolorDateTime(jnySubscr.getServiceDays().getBeginDate(), jnySubscr.getDTime())
                                            )
                                            journeyDepartureLocation = (
                                                locationFactory.toLocation(jnySubscr.getDLoc(), null)
                                            )
                                            journeyArrivalTime = (
                                                CalendarDate.of(
                                                    AboDatabase.parseTalnolorDate(jnySubscr.getServiceDays().getBeginDate()).getDate(),
                                                    AboDatabase.parseTalnolorTime(jnySubscr.getATime())
                                                )
                                            )
                                            journeyArrivalLocation = (
                                                locationFactory.toLocation(jnySubscr.getALoc(), null)
                                            )
                                            setSelectedWeekdays(
                                                responseHandler.parseServiceDays(jnySubscr.getServiceDays())
                                            )
                                            addMonitorFlags(
                                                responseHandler.parseMonitorFlags(jnySubscr.getMonitorFlags())
                                            )
                                            
                                            if (jnySubscr.getHysteresis() != null) {
                                                responseHandler.applyHysteresis(this, jnySubscr.getHysteresis())
                                            }
                                        }
                                    }
                                } else if (pushAbo == null && subscrDetails.getStatSubscr() != null) {
                                    subscrDetails.getStatSubscr()!!.let { statSubscr ->
                                        if (statSubscr.getRegExtId().toInt() == 0) {
                                            val hasPidFilter = statSubscr.getJnyFltrL().any { 
                                                it.getType() == HCIJourneyFilterType.PID 
                                            }
                                            
                                            if (hasPidFilter) {
                                                pushAbo = LinePush().apply {
                                                    val serviceDays = statSubscr.getServiceDays()
                                                    if (serviceDays != null) {
                                                        val endDate = serviceDays.getEndDate()
                                                        if (endDate != null) {
                                                            setEndDate(AboDatabase.parseTalnolorDate(endDate))
                                                        }
                                                        
                                                        setSelectedWeekdays(responseHandler.parseWeekdays(serviceDays.getSelectedWeekdays()))
                                                        
                                                        // Begin and end time are applied only when both are
                                                        // present. Each is parsed together with the date
                                                        // string "0".
                                                        if (serviceDays.getBeginTime() != null && serviceDays.getEndTime() != null) {
                                                            start = AboDatabase.parseTalnolorDateTime("0", serviceDays.getBeginTime())
                                                            end = AboDatabase.parseTalnolorDateTime("0", serviceDays.getEndTime())
                                                        }
                                                    }
                                                    
                                                    // When there are several PID filters, the last one
                                                    // supplies lineId.
                                                    val pidFilter = statSubscr.getJnyFltrL().lastOrNull { 
                                                        it.getType() == HCIJourneyFilterType.PID 
                                                    }
                                                    if (pidFilter != null) {
                                                        lineId = pidFilter.getValue()
                                                    }
                                                }
                                            }
                                        } else {
                                            pushAbo = RegionPushAbo(statSubscr.getRegExtId()).apply {
                                                addMonitorFlags(responseHandler.parseMonitorFlags(statSubscr.getMonitorFlags()))
                                            }
                                        }
                                    }
                                }
                                
                                // Every built subscription gets the server's subscription id as a
                                // string, a status, and the ids of its channels, and is then added
                                // to the list.
                                pushAbo?.let { abo ->
                                    abo.setId("${subscrDetails.getSubscrId()}")
                                    
                                    // The status is mapped by its position in HCISubscrStatus
                                    val status = when (subscrDetails.getStatus().ordinal) {
                                        // Positions 4 and 7, and any position past 9, map to NONE.
                                        0 -> Subscription.Status.ACTIVE
                                        1 -> Subscription.Status.DEACTIVATED_BY_USER
                                        2 -> Subscription.Status.END_OF_MONITORING
                                        3 -> Subscription.Status.EXPIRED
                                        5 -> Subscription.Status.INVALID
                                        6 -> Subscription.Status.MONITORING
                                        8 -> Subscription.Status.NOT_MATCHING
                                        9 -> Subscription.Status.SNOOZED_TODAY
                                        else -> Subscription.Status.NONE
                                    }
                                    
                                    abo.setStatus(status)
                                    
                                    val channelIds = ArrayList<String>()
                                    for (subscrChannel in subscrDetails.getChannels()) {
                                        channelIds.add(subscrChannel.getChannelId())
                                    }
                                    abo.setSubscribedChannelIds(channelIds)
                                    
                                    conSubscrList.add(abo)
                                }
                            }
                        }
                        
                        // The checks run again on the same response before the second pass. That
                        // pass collects RSS subscriptions as pairs of feed address and
                        // subscription id; the result codes were already checked in the first
                        // pass.
                        responseHandler.checkResult(response)
                        responseHandler.checkErrors(response)
                        
                        val rssSubscrList = ArrayList<NamedPair>()
                        
                        response.getSvcResL().forEach { resultFrame ->
                            val detailsResult = resultFrame.getRes() as? HCIServiceResult_SubscrDetails ?: return@forEach
                            
                            if (detailsResult.getResult().getResultCode() != HCISubscrResultCode.OK) {
                                responseHandler.throwResultError(detailsResult.getResult(), "Result error")
                            }
                            
                            detailsResult.getDetails()?.let { details ->
                                details.getRssSubscr()?.let { rssSubscr ->
                                    rssSubscrList.add(NamedPair(rssSubscr.getRssAddress(), details.getSubscrId().toString()))
                                }
                            }
                        }
                        
                        // The response is also wrapped as a HciResultSource and returned together
                        // with both lists.
                        val statusProvider = HciResultSource(response)
                        
                        return MonitorData(conSubscrList, rssSubscrList, statusProvider)
                    }
                })
            } catch (e: Exception) {
                throw Exception("Push subscription ID list request failed", e)
            }
        }
    }
    
    /**
     * Returns the ids of all server subscriptions of the current user, or an empty list when
     * registration is not allowed. The ids come from the search result as decimal text, in the
     * order connection, interval, RSS, journey, statistics. A first result of the wrong type
     * throws -2, and runWithRetry replaces that with a -2 carrying the localized parse-error
     * message.
     */
    @JvmStatic
    @Throws(TalnolorException::class)
    fun fetchSubscriptionIds(context: Context, session: NetworkSession): List<String> {
        if (!MainConfig.instance.hasPushFlag(Int.MAX_VALUE)) {
            throw TalnolorException(-4, context.resources.getString(R.string.haf_error_push_not_set_up))
        }
        
        if (isUserAgreementRequired(context)) {
            throw TalnolorException(-7, context.resources.getString(R.string.haf_error_push_not_set_up))
        }
        
        if (!isPushRegistrationAllowed(context)) {
            return Collections.emptyList()
        }
        
        // The request factory and communicator are built once, outside the action, and reused if
        // runWithRetry repeats it. The user id is read inside run, so a repeat after
        // re-registration reads the id again.
        val requestFactory = RequestFactory.createPushRequestBuilder(context)
        val communicator = HciCommunicator(context)
        return runWithRetry(context, object : RetryableAction<List<String>> {
            override fun onRetry() {}
            
            override fun run(): List<String> {
                val handler = requestFactory.parser
                val userId = PushRegistrationHandler.getInstance().getUserId(context)
                val searchFrame = HCIServiceRequestFrame().apply {
                    setCfg(requestFactory.createConfig())
                    setMeth(HCIServiceMethod.SUBSCR_SEARCH)
                    setReq(
                        HCIServiceRequest_SubscrSearch().apply {
                            setUserId(userId)
                        }
                    )
                    setId("0")
                }
                val requestFrames = ArrayList<HCIServiceRequestFrame>()
                requestFrames.add(searchFrame)
                val hciRequest = requestFactory.createRequest().apply {
                    setSvcReqL(requestFrames)
                }
                val response = communicator.send(session, hciRequest)
                
                handler.checkResult(response)
                handler.checkErrors(response)
                
                val subscriptionIds = ArrayList<String>()
                val result = response.getSvcResL()[0].getRes()
                if (result !is HCIServiceResult_SubscrSearch) {
                    throw TalnolorException(-2, "Invalid result")
                }
                
                if (result.getResult().getResultCode() != HCISubscrResultCode.OK) {
                    handler.throwResultError(result.getResult(), "Result error")
                }
                
                // For example, connection ids 4 and 9 and interval id 12 give ["4", "9", "12"],
                // followed by the RSS, journey and statistics ids.
                subscriptionIds.addAll(result.getConSubscrL().map { "${it.getSubscrId()}" })
                subscriptionIds.addAll(result.getIntvlSubscrL().map { "${it.getSubscrId()}" })
                subscriptionIds.addAll(result.getRssSubscrL().map { "${it.getSubscrId()}" })
                subscriptionIds.addAll(result.getJnySubscrL().map { "${it.getSubscrId()}" })
                subscriptionIds.addAll(result.getStatSubscrL().map { "${it.getSubscrId()}" })
                
                return subscriptionIds
            }
        })
    }
    
    /**
     * Deletes the user on the server with a single SUBSCR_USER_DELETE frame that carries only the
     * user id. Unlike fetchSubscriptionIds, it throws -3 when registration is not allowed, and it
     * is not wrapped in runWithRetry. A first result that is a user-delete result with a non-OK
     * code throws -2. A result of any other type is accepted without error.
     */
    @JvmStatic
    @Throws(TalnolorException::class)
    fun unsubscribeUser(context: Context, session: NetworkSession) {
        val userId = PushRegistrationHandler.getInstance().getUserId(context)
        
        if (!MainConfig.instance.hasPushFlag(Int.MAX_VALUE)) {
            throw TalnolorException(-4, context.resources.getString(R.string.haf_error_push_not_set_up))
        }
        
        if (isUserAgreementRequired(context)) {
            throw TalnolorException(-7, context.resources.getString(R.string.haf_error_push_not_set_up))
        }
        
        if (!isPushRegistrationAllowed(context)) {
            throw TalnolorException(-3, "unsubscribe called when registration on server is not allowed.")
        }
        
        val requestFactory = RequestFactory.createPushRequestBuilder(context)
        val communicator = HciCommunicator(context)
        
        val serviceRequest = HCIServiceRequestFrame().apply {
            setCfg(requestFactory.createConfig())
            setMeth(HCIServiceMethod.SUBSCR_USER_DELETE)
            setReq(HCIServiceRequest_SubscrDelete().apply {
                setUserId(userId)
            })
            setId("0")
        }
        
        val requestFrames = LinkedList<HCIServiceRequestFrame>()
        requestFrames.add(serviceRequest)
        
        val hciRequest = requestFactory.createRequest().apply {
            setSvcReqL(requestFrames)
        }
        
        // As in deleteAllSubscriptions, the value stored in handler is the checked response.
        val handler = requestFactory.parser.let { handler ->
            val response = communicator.send(session, hciRequest)
            handler.checkResult(response)
            handler.checkErrors(response)
            response
        }
        
        (handler.getSvcResL()[0].getRes() as? HCIServiceResult_SubscrUserDelete)?.let { deleteResult ->
            if (deleteResult.getResult().getResultCode() != HCISubscrResultCode.OK) {
                throw TalnolorException(-2, "Result error")
            }
        }
    }
    
    /**
     * Subscribes the current user's channel to an RSS feed and returns the subscription id parsed
     * from the reply. It needs push flag 16, the bit that getSupportedSubscriptionTypes maps to
     * FEED_RSS, and a non-empty title. If the device is not registered on the server, registration
     * is attempted first with enableLogging and then checked again; a still-missing registration
     * throws -3. The request carries only the URL and the single channel.
     */
    @JvmStatic
    @Throws(TalnolorException::class)
    fun addRssFeed(context: Context, session: NetworkSession, title: String?, url: String?, enableLogging: Boolean): String {
        if (!MainConfig.instance.hasPushFlag(16)) {
            throw TalnolorException(-4, context.resources.getString(R.string.haf_error_push_not_set_up))
        }
        
        if (isUserAgreementRequired(context)) {
            throw TalnolorException(-7, "addRSSFeed called without user agreement. Please use runIfUserHasAgreed instead.")
        }
        
        if (title.isNullOrEmpty()) {
            throw TalnolorException(-3, context.resources.getString(R.string.haf_error_push_reg_title))
        }
        
        val registrationHandler = PushRegistrationHandler.getInstance()
        if (!registrationHandler.isRegisteredOnServer(context)) {
            registrationHandler.updateServerRegistration(context, enableLogging)
        }
        
        if (!PushRegistrationHandler.getInstance().isRegisteredOnServer(context)) {
            throw TalnolorException(-3, context.getString(R.string.haf_error_push_reg_title))
        }
        
        val userId = PushRegistrationHandler.getInstance().getUserId(context)
        return runWithRetry(context, object : RetryableAction<String> {
            override fun onRetry() {}
            
            override fun run(): String {
                // The user's stored channel supplies the one channel id. The cast only succeeds
                // when loadChannel found a channel for the user id.
                val channelId = (loadChannel(userId) as PushChannelJson).getId()
                val requestFactory = RequestFactory.createPushRequestBuilder(context)
                val rssUrl = url
                
                val request = HCIServiceRequestFrame().apply {
                    setCfg(requestFactory.createConfig())
                    setMeth(HCIServiceMethod.SUBSCR_CREATE)
                    setReq(HCIServiceRequest_SubscrCreate().apply {
                        setUserId(userId)
                        setRssSubscr(HCISubscrRSS().apply {
                            setRssAddress(rssUrl)
                        })
                        val channels = ArrayList<HCISubscrChannel>()
                        channels.add(HCISubscrChannel().apply {
                            setChannelId(channelId)
                        })
                        setChannels(channels)
                    })
                    setId("0")
                }
                
                val requestFrames = LinkedList<HCIServiceRequestFrame>()
                requestFrames.add(request)
                
                val serviceRequest = requestFactory.createRequest().apply {
                    setSvcReqL(requestFrames)
                }
                
                return requestFactory.parser.parseSubscriptionId(
                    HciCommunicator(context).send(session, serviceRequest)
                )
            }
        })
    }
    
    /**
     * Requests info for an RSS subscription. The user id and the RSS id go to createInfoRequest in
     * that order, and parseInfo turns the reply into the returned string. There is no retry.
     */
    @JvmStatic
    @Throws(TalnolorException::class)
    fun fetchRssFeedInfo(context: Context, session: NetworkSession, userId: String?, rssId: String?): String {
        if (!MainConfig.instance.hasPushFlag(16)) {
            throw TalnolorException(-4, context.resources.getString(R.string.haf_error_push_not_set_up))
        }
        
        if (isUserAgreementRequired(context)) {
            throw TalnolorException(-7, context.resources.getString(R.string.haf_error_push_not_set_up))
        }
        
        if (!isPushRegistrationAllowed(context)) {
            throw TalnolorException(-3, context.resources.getString(R.string.haf_error_push_reg_missing))
        }
        
        val requestFactory = RequestFactory.createPushRequestBuilder(context)
        val hciRequest = requestFactory.createInfoRequest(userId, rssId)
        val communicator = HciCommunicator(context)
        return requestFactory.parser.parseInfo(communicator.send(session, hciRequest))
    }
    
    /**
     * Builds a connection subscription for a found connection. The request params come from the
     * argument or, when allowed, from stored connection history; with neither, the result is null.
     * The params are copied and marked for push. Their request time becomes the connection's date
     * with the departure time of its departure stop, and their duration becomes 0. Status, the
     * user's channel, lead time, initial delay and monitor flags come from the default values.
     */
    @JvmStatic
    fun createConnectionAbo(context: Context, connection: Connection, reqParams: ConnectionRequestParams?, loadFromMobilePlanner: Boolean): ConnectionPushAbo? {
        var params = reqParams
        if (params == null && loadFromMobilePlanner) {
            params = findConnectionReqParams(connection)
        }
        
        if (params == null) {
            return null
        }
        
        val modifiedParams = ConnectionRequestParams(params).apply {
            forPush = true
            setRequestTime(CalendarDate(connection.getCalendar().getDate(), connection.getDepartureStop().getDepartureTime()), false)
            duration = 0
        }
        
        return ConnectionPushAbo(connection, modifiedParams).apply {
            setStatus(Subscription.Status.ACTIVE)
            setSubscribedChannelIds(getPushChannelIds(context))
            setNotifyLeadTime(context.resources.getInteger(R.integer.haf_push_lead_time_minutes_default))
            setNotifyInitialDelay(context.resources.getInteger(R.integer.haf_push_delay_minutes_default))
            addMonitorFlags(context.resources.getString(R.string.haf_push_monitorflags_flags_connection_default))
        }
    }
    
    /**
     * Builds an interval subscription the same way as createConnectionAbo, with three differences.
     * The duration comes from PUSH_DEFAULT_INTERVALL_MINUTES, so 60 when the key is unset. An
     * arrival time is applied when one is given. The weekday array has its first five of seven
     * entries true.
     */
    @JvmStatic
    fun createIntervalAbo(context: Context, connection: Connection, reqParams: ConnectionRequestParams?, loadFromMobilePlanner: Boolean, arrivalTime: String?): IntervalPushAbo? {
        var params = reqParams
        if (params == null && loadFromMobilePlanner) {
            params = findConnectionReqParams(connection)
        }
        
        if (params == null) {
            return null
        }
        
        val intervalParams = ConnectionRequestParams(params).apply {
            forPush = true
            setRequestTime(CalendarDate(connection.getCalendar().getDate(), connection.getDepartureStop().getDepartureTime()), false)
            duration = TalnolorConfig.instance.store.getInt("PUSH_DEFAULT_INTERVALL_MINUTES", 60)
        }
        
        arrivalTime?.let { intervalParams.arrivalTime = it }
        
        return IntervalPushAbo(intervalParams).apply {
            setStatus(Subscription.Status.ACTIVE)
            setSubscribedChannelIds(getPushChannelIds(context))
            setNotifyLeadTime(context.resources.getInteger(R.integer.haf_push_lead_time_minutes_default))
            setNotifyInitialDelay(context.resources.getInteger(R.integer.haf_push_delay_minutes_default))
            setSelectedWeekdays(booleanArrayOf(true, true, true, true, true, false, false))
            addMonitorFlags(context.resources.getString(R.string.haf_push_monitorflags_flags_interval_default))
        }
    }
    
    /**
     * Turns a Transport into an ExternalLink; the transport label is Base64-decoded and becomes
     * the link content. TARIFF_WITH_LIB and TARIFF_WITH_WEB become links only when a matching
     * service or provider is available, and otherwise fall through to the alternatives. URL_APP
     * always yields a link, with an alternative attached when one exists. Any type not handled
     * goes straight to the alternatives.
     */
    @JvmStatic
    fun buildExternalLink(context: Context, linkData: Transport, pushTarget: Category, serviceQuery: Tariff?): ExternalLink {
        val decodedUrl = String(Base64.decode(linkData.getLabel(), Base64.DEFAULT))
        
        when {
            linkData.getType() == ContentType.TARIFF_WITH_LIB -> {
                // With service 3 supported and a tariff query given, the decoded text is looked up
                // as product data. A flat-fare product also needs isTicketAvailable to be true;
                // any other product is linked directly as TARIFF_WITH_EOS_MOBILE_SHOP with a
                // TariffDetail attached. If service 3 is supported but the connector or product is
                // missing, the service-2 path is not tried.
                if (CoroutineUtils.isServiceSupported(3) && serviceQuery != null) {
                    val eosConnector = CoroutineUtils.getService(TicketEosConnector::class.java)
                    val tariffDefinition = serviceQuery.getProductData(decodedUrl)
                    
                    if (eosConnector != null && tariffDefinition != null) {
                        if (!tariffDefinition.isFlatFare() || eosConnector.isTicketAvailable(context, tariffDefinition)) {
                            val externalLink = ExternalLink(
                                pushTarget.getName(),
                                pushTarget.getIconName(),
                                ContentType.TARIFF_WITH_EOS_MOBILE_SHOP,
                                decodedUrl
                            )
                            externalLink.setTariffDefinition(TicketFactory.TariffDetail(externalLink, tariffDefinition, serviceQuery.getCode()))
                            return externalLink
                        }
                    }
                } else if (CoroutineUtils.isServiceSupported(2)) {
                    // On service 2 the AppService type decides. Index 0 together with canHandle
                    // true gives a library link, index 2 gives a different tariff link type, and
                    // anything else falls through to the alternatives.
                    val xbookConnector = CoroutineUtils.getService(AppService::class.java)
                    xbookConnector?.let {
                        if (EnumMappings.zeroBasedIndex(it.getType()) == 0 && it.canHandle(decodedUrl, "")) {
                            return ExternalLink(
                                pushTarget.getName(),
                                pushTarget.getIconName(),
                                ContentType.TARIFF_WITH_HANSE_COM_LIB,
                                decodedUrl
                            )
                        }
                        
                        if (EnumMappings.zeroBasedIndex(it.getType()) == 2) {
                            return ExternalLink(
                                pushTarget.getName(),
                                pushTarget.getIconName(),
                                ContentType.TARIFF_WITH_BYTEMARK,
                                decodedUrl
                            )
                        }
                    }
                }
                // Fall through to the alternative links
            }
            linkData.getType() == ContentType.TARIFF_WITH_WEB -> {
                // A web tariff needs ticket fetching enabled, or a configured web provider whose
                // key equals the category URL. That URL becomes the link's provider, which
                // openLinkInternal later uses to pick the shop URL.
                if (CoroutineUtils.isTicketFetchingEnabled() || getTicketingWebProviders().containsKey(pushTarget.getUrl())) {
                    return ExternalLink(
                        pushTarget.getName(),
                        pushTarget.getIconName(),
                        ContentType.TARIFF_WITH_WEB,
                        decodedUrl
                    ).setProvider(pushTarget.getUrl())
                }
                // Fall through to the alternative links
            }
            linkData.getType() == ContentType.URL_APP -> {
                val externalLink = ExternalLink(
                    pushTarget.getName(),
                    pushTarget.getIconName(),
                    linkData.getType(),
                    decodedUrl
                )
                
                // The alternative for an app link is built right away from the parent category's
                // first subcategory. removeAt takes that entry out of the parent's list, so a
                // later build from the same parent starts with the next entry.
                val nestedPushTarget = pushTarget.getParent()
                val nestedIconList = nestedPushTarget.getSubcategories()
                
                if (nestedIconList != null && nestedIconList.size > 0) {
                    val nestedTargetIcon = nestedIconList.removeAt(0)
                    val fallbackLink = buildExternalLink(context, nestedTargetIcon, nestedPushTarget, serviceQuery)
                    externalLink.setUrlAppAlternativeExternalLink(fallbackLink)
                }
                
                return externalLink
            }
            linkData.getType() == ContentType.URL_EXT || linkData.getType() == ContentType.URL_UNIVERSAL || 
            linkData.getType() == ContentType.URL_INT_EMBEDDED || linkData.getType() == ContentType.URL_INT || 
            linkData.getType() == ContentType.APP_CTX || linkData.getType() == ContentType.TARIFF_XBOOK -> {
                // The plain link types keep their own type and use the category's URL as provider,
                // which the tracking calls in openLinkInternal read back.
                return ExternalLink(pushTarget.getName(), pushTarget.getIconName(), linkData.getType(), decodedUrl)
                    .setProvider(pushTarget.getUrl())
            }
        }
        
        // Try the next alternative link, if any
        if (pushTarget.getSubcategories() != null && pushTarget.getSubcategories().size > 0) {
            // When the category has subcategories, the first subcategory of its parent is removed
            // from the parent's list and built recursively, with the parent as category.
            val nestedPushTarget = pushTarget.getParent()
            val nestedIcon = nestedPushTarget.getSubcategories().removeAt(0)
            return buildExternalLink(context, nestedIcon, nestedPushTarget, serviceQuery)
        }
        
        // Reached when nothing matched and the category has no subcategories.
        return ExternalLink()
    }
    
    /**
     * Two profiles match when both are null, or when both are non-null and serialize to the same
     * ProfileSerializer text. One null and one non-null profile never match.
     */
    @JvmStatic
    fun allRequiredMatch(left: Profile?, right: Profile?): Boolean {
        val stringSerializer = ProfileSerializer()
        return if (left == null) right == null
        else right != null && 
             stringSerializer.serialize(left) == stringSerializer.serialize(right)
    }
    
    /**
     * Replaces the subscription's channel ids with a list holding at most the id of the channel
     * stored under userId. When no channel is stored there, the subscription ends up with no
     * channels.
     */
    @JvmStatic
    fun assignDefaultChannel(channel: Subscription, userId: String?) {
        val channels = ArrayList<String>()
        loadChannel(userId)?.let { channels.add((it as PushChannelJson).getId()) }
        channel.setSubscribedChannelIds(channels)
    }
    
    /**
     * Returns a list of zero or one channel ids: the id of the channel stored under the current
     * user id, if there is one.
     */
    @JvmStatic
    fun getPushChannelIds(context: Context): List<String> {
        val channelIds = ArrayList<String>()
        val channel = loadChannel(PushRegistrationHandler.getInstance().getUserId(context))
        channel?.let { channelIds.add((it as PushChannelJson).getId()) }
        return channelIds
    }
    
    /**
     * Creates or updates a subscription on the server and stores the returned id in it. After the
     * flag and agreement gates, the registration is renewed if needed and must then be present. A
     * local duplicate check follows for connection and interval subscriptions and throws -8 on a
     * match; other kinds skip it. The request is then sent inside runWithRetry.
     */
    @JvmStatic
    @Throws(TalnolorException::class)
    fun subscribe(context: Context, session: NetworkSession, subscription: Subscription) {
        if (!MainConfig.instance.hasPushFlag(Int.MAX_VALUE)) {
            throw TalnolorException(-4, context.resources.getString(R.string.haf_error_push_not_set_up))
        }
        
        if (isUserAgreementRequired(context)) {
            throw TalnolorException(-7, "subscribe called without user agreement. Please use runIfUserHasAgreed instead.")
        }
        
        val registrationHandler = PushRegistrationHandler.getInstance()
        if (!registrationHandler.isRegisteredOnServer(context)) {
            registrationHandler.updateServerRegistration(context, true)
        }
        
        if (!PushRegistrationHandler.getInstance().isRegisteredOnServer(context)) {
            throw TalnolorException(-3, context.getString(R.string.haf_error_push_reg_title))
        }
        
        val aboRepository = AboRepository.getInstance()
        var isDuplicate = false
        
        // Look for another stored subscription of the same kind with equal parameters
        when (subscription) {
            is ConnectionPushAbo -> {
                // The query asks whether another stored connection subscription exists, meaning
                // one whose id IS NOT the own id. It matches if that row has the same checksum and
                // weekday string, or the same any-day checksum and weekday string where the
                // weekdays are not all zeros. IS and IS NOT treat two NULLs as equal, so null
                // bindings still match. The weekday string is bound twice, to the third and fifth
                // placeholders. Example: a stored row with weekdays "1111100" and any-day checksum
                // X blocks a new one with X and "1111100", even when the exact checksums differ.
                val dao = aboRepository.dao as PushAboDaoImpl
                val id = subscription.getId()
                val checksum = subscription.checksum
                val checksumAnyDay = subscription.checksumAnyDay
                val weekdays = AboConverters.weekdaysToString(subscription.getSelectedWeekdays())
                val query = RoomSQLiteQuery.acquire(
                    "SELECT EXISTS (SELECT id FROM connection_abo WHERE id IS NOT ? AND ((checksum IS ? AND selectedWeekdays IS ?) OR (checksumAnyDay IS ? AND selectedWeekdays IS NOT '0000000' AND selectedWeekdays IS ?)) LIMIT 1)",
                    5
                )
                if (id == null) query.bindNull(1) else query.bindString(1, id)
                if (checksum == null) query.bindNull(2) else query.bindString(2, checksum)
                if (weekdays == null) query.bindNull(3) else query.bindString(3, weekdays)
                if (checksumAnyDay == null) query.bindNull(4) else query.bindString(4, checksumAnyDay)
                if (weekdays == null) query.bindNull(5) else query.bindString(5, weekdays)
                dao.database.assertNotSuspendingTransaction()
                // The cursor and the acquired RoomSQLiteQuery are both released in finally, so the
                // pooled query goes back even when reading fails.
                val cursor = query(dao.database, query, false, null)
                try {
                    if (cursor.moveToFirst()) {
                        isDuplicate = cursor.getInt(0) != 0
                    }
                } finally {
                    cursor.close()
                    query.release()
                }
            }
            is IntervalPushAbo -> {
                // Interval duplicates are found in two steps. SQL selects the params of other
                // interval subscriptions with the same weekday string. Each of them is then
                // compared in code on start, target, vias element by element, duration and request
                // minutes.
                val requestedParams = subscription.getReqParams()
                val dao = aboRepository.dao as PushAboDaoImpl
                val id = subscription.getId()
                val weekdays = AboConverters.weekdaysToString(subscription.getSelectedWeekdays())
                val query = RoomSQLiteQuery.acquire("SELECT reqParams FROM interval_abo WHERE id IS NOT ? AND selectedWeekdays IS ?", 2)
                if (id == null) query.bindNull(1) else query.bindString(1, id)
                if (weekdays == null) query.bindNull(2) else query.bindString(2, weekdays)
                dao.database.assertNotSuspendingTransaction()
                val cursor = query(dao.database, query, false, null)
                val storedParamsList = try {
                    val list = ArrayList<ConnectionRequestParams>(cursor.count)
                    while (cursor.moveToNext()) {
                        list.add(Converters.connectionRequestParamsFromString(cursor.getString(0)))
                    }
                    list
                } finally {
                    cursor.close()
                    query.release()
                }
                
                for (storedParams in storedParamsList) {
                    if (storedParams.startLocation.equals(requestedParams.startLocation) && storedParams.targetLocation.equals(requestedParams.targetLocation)
                        && Arrays.equals(storedParams.vias, requestedParams.vias) && storedParams.duration == requestedParams.duration) {
                        val storedMinutes = storedParams.requestTime?.getMinutes()
                        val requestedMinutes = requestedParams.requestTime?.getMinutes()
                        if (storedMinutes == requestedMinutes) {
                            // The option handlers' journey filters are applied to both params
                            // before comparing, so filters are compared in the form
                            // applyJourneyFilters leaves them. Matching is one-sided: every stored
                            // filter needs an equal toString among the requested ones, so a
                            // request with extra filters still counts as a duplicate. Two null
                            // lists match, but exactly one null list does not. The first match
                            // stops the loop.
                            val optionHandlers = RequestFactory.loadOptionHandlers(context)
                            storedParams.applyJourneyFilters(optionHandlers)
                            requestedParams.applyJourneyFilters(optionHandlers)
                            val storedFilters = storedParams.journeyFilters
                            val requestedFilters = requestedParams.journeyFilters
                            val filtersMatch = if (storedFilters == null && requestedFilters == null) {
                                true
                            } else if (storedFilters != null && requestedFilters != null) {
                                storedFilters.all { storedFilter ->
                                    requestedFilters.any { it.toString() == storedFilter.toString() }
                                }
                            } else {
                                false
                            }
                            if (filtersMatch) {
                                isDuplicate = true
                                break
                            }
                        }
                    }
                }
            }
        }
        
        if (isDuplicate) {
            throw TalnolorException(-8, context.getString(R.string.haf_error_push_duplicate))
        }
        
        val userId = PushRegistrationHandler.getInstance().getUserId(context)
        
        // Only a new subscription, one with an empty id and no channels, gets the default channel
        // before sending. An existing subscription keeps its list.
        if (subscription.getId().isEmpty() && subscription.getSubscribedChannelIds().size == 0) {
            assignDefaultChannel(subscription, userId)
        }
        
        // onRetry runs after runWithRetry has renewed the server registration. It rebuilds the
        // channel list from the channel stored for the user before the request is sent again.
        runWithRetry(context, object : RetryableAction<Unit> {
            override fun onRetry() {
                assignDefaultChannel(subscription, userId)
            }
            
            override fun run() {
                // Each run reloads the channels from the local table by the subscription's ids.
                // Ids missing from the table are dropped from the request.
                val channels = loadChannelsByIds(context, subscription.getSubscribedChannelIds())
                val requestFactory = RequestFactory.createPushRequestBuilder(context)
                context.getString(R.string.haf_config_language_key2)
                
                val serviceRequests = LinkedList<HCIServiceRequestFrame>()
                val serviceRequest = HCIServiceRequestFrame()
                serviceRequest.setCfg(requestFactory.createConfig())
                
                // Exactly one of these four is set, matching the subscription's kind, and the
                // other three go into the request as null. Any other Subscription type throws
                // IllegalArgumentException, which runWithRetry does not catch.
                val intvlSubscr: HCISubscrIntvl?
                val jnySubscrRequest: HCISubscrJourney?
                val conSubscrRequest: HCISubscrCon?
                val statSubscrRequest: HCISubscrStatistics?
                
                when (subscription) {
                    is IntervalPushAbo -> {
                        intvlSubscr = requestFactory.createIntervalSubscription(subscription, requestFactory.createMonitorFlags(subscription))
                        jnySubscrRequest = null
                        conSubscrRequest = null
                        statSubscrRequest = null
                    }
                    
                    is JourneyPushAbo -> {
                        val monitorFlags = requestFactory.createMonitorFlags(subscription)
                        val hysteresis = requestFactory.createHysteresis(subscription)
                        
                        // The journey request carries the journey key, both locations and the
                        // departure time. When an arrival time is set, it is sent as an offset
                        // from the departure. A repeating journey runs from its departure date to
                        // the timetable end on the selected days; otherwise begin and end are the
                        // same date.
                        jnySubscrRequest = HCISubscrJourney().apply {
                            setJid(subscription.journey.getHandle().getKey())
                            setDLoc(subscription.journeyDepartureLocation.toHciLocation())
                            setDTime(AboDatabase.formatHciTime(subscription.journeyDepartureTime!!))
                            
                            if (subscription.journeyArrivalTime != null) {
                                setATime(AboDatabase.formatTimeOffset(
                                    subscription.journeyArrivalTime!!,
                                    subscription.journeyDepartureTime!!,
                                    true
                                ))
                            }
                            
                            setALoc(subscription.journeyArrivalLocation.toHciLocation())
                            setMonitorFlags(monitorFlags)
                            setHysteresis(hysteresis)
                            
                            setServiceDays(HCISubscrDays().apply {
                                setBeginDate(subscription.journeyDepartureTime!!.toHciDateFormat())
                                
                                if (subscription.isRepetitionSet()) {
                                    setEndDate(subscription.getTimetableEnd()!!.toHciDateFormat())
                                    setSelectedDays(requestFactory.createSelectedDays(subscription))
                                } else {
                                    setEndDate(subscription.journeyDepartureTime!!.toHciDateFormat())
                                }
                            })
                        }
                        intvlSubscr = null
                        conSubscrRequest = null
                        statSubscrRequest = null
                    }
                    
                    is ConnectionPushAbo -> {
                        val monitorFlags = requestFactory.createMonitorFlags(subscription)
                        val hysteresis = requestFactory.createHysteresis(subscription)
                        
                        // A connection subscription is sent as its reconstruction key with monitor
                        // flags, hysteresis and service days. The days start on the request date
                        // and, as for journeys, end on that same date unless a repetition is set.
                        conSubscrRequest = HCISubscrCon().apply {
                            setCtxRecon(subscription.connection.getReconstructionKey())
                            setMonitorFlags(monitorFlags)
                            setHysteresis(hysteresis)
                            
                            setServiceDays(HCISubscrDays().apply {
                                setBeginDate(subscription.getReqParams().requestTime.toHciDateFormat())
                                
                                if (subscription.isRepetitionSet()) {
                                    setEndDate(subscription.getTimetableEnd()!!.toHciDateFormat())
                                    setSelectedDays(requestFactory.createSelectedDays(subscription))
                                } else {
                                    setEndDate(subscription.getReqParams().requestTime.toHciDateFormat())
                                }
                            })
                        }
                        intvlSubscr = null
                        jnySubscrRequest = null
                        statSubscrRequest = null
                    }
                    
                    is RegionPushAbo -> {
                        val monitorFlags = requestFactory.createMonitorFlags(subscription)
                        
                        statSubscrRequest = HCISubscrStatistics().apply {
                            setRegExtId(subscription.regionId)
                            setMonitorFlags(monitorFlags)
                        }
                        intvlSubscr = null
                        jnySubscrRequest = null
                        conSubscrRequest = null
                    }
                    
                    is LinePush -> {
                        // A line subscription is sent as a statistics subscription with one PID
                        // include filter holding the line id; fetchSubscriptions finds the line by
                        // that PID filter when reading it back. Service days start today, and the
                        // weekdays become a string of "1" and "0": [true, true, false, false,
                        // false, false, false] gives "1100000". The begin time, and the end time
                        // as an offset from the start, are added only when set.
                        statSubscrRequest = HCISubscrStatistics().apply {
                            val filter = HCIJourneyFilter().apply {
                                setType(HCIJourneyFilterType.PID)
                                setMode(HCIJourneyFilterMode.INC)
                                setValue(subscription.lineId)
                            }
                            
                            getJnyFltrL().add(filter)
                            
                            val days = HCISubscrDays()
                            val weekdays = subscription.getSelectedWeekdays()
                            val selectedDays = StringBuilder(7).apply {
                                weekdays.forEach { isSelected ->
                                    append(if (isSelected) "1" else "0")
                                }
                            }.toString()
                            
                            days.setBeginDate(CalendarDate().toHciDateFormat())
                            days.setSelectedWeekdays(selectedDays)
                            
                            val beginTime = subscription.start
                            if (beginTime != null) {
                                days.setBeginTime(AboDatabase.formatHciTime(beginTime, false))
                            }
                            
                            val endTime = subscription.end
                            if (endTime != null) {
                                days.setEndTime(AboDatabase.formatTimeOffset(
                                    endTime, 
                                    subscription.start, 
                                    false
                                ))
                            }
                            setServiceDays(days)
                        }
                        intvlSubscr = null
                        jnySubscrRequest = null
                        conSubscrRequest = null
                    }
                    
                    else -> throw IllegalArgumentException("Push Type not Supported")
                }
                
                val subscriptionChannels = ArrayList<HCISubscrChannel>()
                for (channel in channels) {
                    subscriptionChannels.add(HCISubscrChannel().apply {
                        setChannelId(channel.getId())
                    })
                }
                
                // An empty id selects SUBSCR_CREATE; any other id is parsed as an integer and sent
                // with SUBSCR_UPDATE. In both cases the id parsed from the reply is written back
                // into the subscription, so a newly created subscription holds its server id
                // afterwards.
                if (subscription.getId().equals("")) {
                    serviceRequest.setMeth(HCIServiceMethod.SUBSCR_CREATE)
                    serviceRequest.setReq(HCIServiceRequest_SubscrCreate().apply {
                        setUserId(userId)
                        setIntvlSubscr(intvlSubscr)
                        setJnySubscr(jnySubscrRequest)
                        setConSubscr(conSubscrRequest)
                        setStatSubscr(statSubscrRequest)
                        setChannels(subscriptionChannels)
                    })
                } else {
                    serviceRequest.setMeth(HCIServiceMethod.SUBSCR_UPDATE)
                    serviceRequest.setReq(HCIServiceRequest_SubscrUpdate().apply {
                        setSubscrId(Integer.parseInt(subscription.getId()))
                        setUserId(userId)
                        setIntvlSubscr(intvlSubscr)
                        setJnySubscr(jnySubscrRequest)
                        setConSubscr(conSubscrRequest)
                        setStatSubscr(statSubscrRequest)
                        setChannels(subscriptionChannels)
                    })
                }
                serviceRequest.setId("0")
                serviceRequests.add(serviceRequest)
                
                val hciRequest = requestFactory.createRequest().apply {
                    setSvcReqL(serviceRequests)
                }
                
                val communicator = HciCommunicator(context)
                val handler = requestFactory.parser.parseSubscriptionId(communicator.send(session, hciRequest))
                
                subscription.setId(handler)
            }
        })
    }
    
    /**
     * Fills a ContentValues with one channel row. clear runs first because replaceChannels reuses
     * one instance for all channels, so no value from the previous channel can remain.
     * Subscription types are stored as enum names joined by commas. Each option's bundle text is
     * URL-encoded, and the parts are joined by "&". The encoding turns any "&" inside an option
     * into "%26", so readChannel can split on "&" without cutting an option apart. If encoding
     * fails, the raw text is stored instead.
     */
    @JvmStatic
    fun fillChannelValues(contentValues: ContentValues, channel: PushChannel) {
        contentValues.clear()
        contentValues.put("id", channel.getId())
        contentValues.put("name", channel.getName())
        contentValues.put("address", channel.getAddress())
        contentValues.put("active", channel.isActive())
        contentValues.put("type", EnumMappings.pushChannelTypeName(channel.getType()))
        
        val subscriptionTypes = channel.getSubscriptionTypes()
            .joinToString(",") { it.name }
        contentValues.put("subscription_types", subscriptionTypes)
        
        contentValues.put("language", channel.getLanguage())
        
        val options = channel.getOptions().joinToString("&") { option ->
            try {
                URLEncoder.encode(option.toBundle().toString(), "UTF-8")
            } catch (e: UnsupportedEncodingException) {
                option.toBundle().toString()
            }
        }
        
        contentValues.put("options", options)
    }
    
    /**
     * Fetches and returns list of all push channels available to the current user
     */
    @JvmStatic
    @Throws(Exception::class)
    fun fetchChannelList(context: Context): List<PushChannel> {
        // After the gates, an empty list comes back when registration is not allowed. Otherwise
        // one SUBSCR_USER_DETAILS frame for the current user goes out on a fresh session, and each
        // available channel is parsed with parseChannel. A wrong result type throws -2, which
        // runWithRetry turns into the localized parse error. In the end every failure is rethrown
        // as a plain Exception with its cause attached.
        if (!MainConfig.instance.hasPushFlag(Int.MAX_VALUE)) {
            throw TalnolorException(-4, context.resources.getString(R.string.haf_error_push_not_set_up))
        }
        
        if (isUserAgreementRequired(context)) {
            throw TalnolorException(-7, context.resources.getString(R.string.haf_error_push_not_set_up))
        }
        
        if (!isPushRegistrationAllowed(context)) {
            return Collections.emptyList()
        }
        
        try {
            val requestFactory = RequestFactory.createPushRequestBuilder(context)
            val communicator = HciCommunicator(context)
            
            return runWithRetry(context, object : RetryableAction<List<PushChannel>> {
                override fun onRetry() {}
                
                override fun run(): List<PushChannel> {
                    val handler = requestFactory.parser
                    val session = createSession(context)
                    val userId = PushRegistrationHandler.getInstance().getUserId(context)
                    val detailsFrame = HCIServiceRequestFrame().apply {
                        setCfg(requestFactory.createConfig())
                        setMeth(HCIServiceMethod.SUBSCR_USER_DETAILS)
                        setReq(HCIServiceRequest_SubscrUserDetails().apply {
                            setUserId(userId)
                        })
                        setId("0")
                    }
                    val requestFrames = ArrayList<HCIServiceRequestFrame>()
                    requestFrames.add(detailsFrame)
                    val hciRequest = requestFactory.createRequest().apply {
                        setSvcReqL(requestFrames)
                    }
                    val response = communicator.send(session, hciRequest)
                    
                    handler.checkResult(response)
                    handler.checkErrors(response)
                    
                    val userDetails = response.getSvcResL()[0].getRes() as? HCIServiceResult_SubscrUserDetails
                        ?: throw TalnolorException(-2, "Invalid result")
                    
                    if (userDetails.getResult().getResultCode() != HCISubscrResultCode.OK) {
                        handler.throwResultError(userDetails.getResult(), "Result error")
                    }
                    
                    val channels = ArrayList<PushChannel>()
                    userDetails.getDetails()
                        ?.getAvailableChannels()
                        ?.forEach { channels.add(handler.parseChannel(it)) }
                    return channels
                }
            })
        } catch (e: Exception) {
            throw Exception("Push channel list request failed", e)
        }
    }
    
    /**
     * Creates a new push channel on the server
     */
    @JvmStatic
    @Throws(Exception::class)
    fun createChannel(context: Context, name: String?, address: String?, allowFailingRegistration: Boolean): PushChannel {
        // allowFailingRegistration lets the call skip the registration gate. The request carries
        // the name, the address, the supported subscription types, the configured language and the
        // customer type, and the channel parsed from the reply is returned. There is no retry, and
        // any failure is rethrown as a plain Exception with its cause.
        if (!MainConfig.instance.hasPushFlag(Int.MAX_VALUE)) {
            throw TalnolorException(-4, context.resources.getString(R.string.haf_error_push_not_set_up))
        }
        
        if (isUserAgreementRequired(context)) {
            throw TalnolorException(-7, "createChannel called without user agreement.")
        }
        
        if (!isPushRegistrationAllowed(context) && !allowFailingRegistration) {
            throw TalnolorException(-3, context.getString(R.string.haf_error_push_reg_postponed))
        }
        
        try {
            val requestFactory = RequestFactory.createPushRequestBuilder(context)
            val hciRequest = requestFactory.createChannelRequest(
                name, 
                address, 
                getSupportedSubscriptionTypes(), 
                context.getString(R.string.haf_config_language_key2), 
                getPushCustomerType()
            )
            
            val communicator = HciCommunicator(context)
            val response = communicator.send(createSession(context), hciRequest)
            
            return requestFactory.parser.parseChannelResult(response)
        } catch (e: Exception) {
            throw Exception("Push channel creation failed", e)
        }
    }
    
    /**
     * Deletes a channel on the server
     */
    @JvmStatic
    @Throws(Exception::class)
    fun deleteChannelRemote(context: Context, channelId: String?, userId: String?): Boolean {
        // Only the flag and agreement gates apply here; registration is not checked. The reply is
        // parsed into the returned boolean, and any failure is rethrown as a plain Exception.
        if (!MainConfig.instance.hasPushFlag(Int.MAX_VALUE)) {
            throw TalnolorException(-4, context.resources.getString(R.string.haf_error_push_not_set_up))
        }
        
        if (isUserAgreementRequired(context)) {
            throw TalnolorException(-7, "deleteChannel called without user agreement.")
        }
        
        try {
            val requestFactory = RequestFactory.createPushRequestBuilder(context)
            val hciRequest = requestFactory.createChannelDeleteRequest(channelId, userId)
            
            val communicator = HciCommunicator(context)
            val response = communicator.send(createSession(context), hciRequest)
            
            return requestFactory.parser.parseDeleteResult(response)
        } catch (e: Exception) {
            throw Exception("Push channel deletion failed", e)
        }
    }
    
    /**
     * Updates an existing channel on the server
     */
    @JvmStatic
    @Throws(Exception::class)
    fun updateChannel(context: Context, userId: String?, channel: PushChannel, allowFailingRegistration: Boolean): PushChannel {
        // The channel object itself is changed before sending. Its subscription types are
        // replaced, and its language is set. The first option of type 7 is removed and, when the
        // current customer type is non-empty, replaced by it. For example, with an empty customer
        // type the type-7 option is simply dropped. Only the first type-7 option is removed, so
        // any further ones stay.
        if (!MainConfig.instance.hasPushFlag(Int.MAX_VALUE)) {
            throw TalnolorException(-4, context.resources.getString(R.string.haf_error_push_not_set_up))
        }
        
        if (isUserAgreementRequired(context)) {
            throw TalnolorException(-7, "updateChannel called without user agreement.")
        }
        
        if (!isPushRegistrationAllowed(context) && !allowFailingRegistration) {
            throw TalnolorException(-3, context.getString(R.string.haf_error_push_reg_postponed))
        }
        
        channel.setSubscriptionTypes(getSupportedSubscriptionTypes())
        
        // Replace the customer type option with the current one
        val options = channel.getOptions()
        val customerTypeOption = options.firstOrNull { it.type == 7 }
        
        if (customerTypeOption != null) {
            options.remove(customerTypeOption)
        }
        
        val pushCustomerType = getPushCustomerType()
        if (!TextUtils.isEmpty(pushCustomerType)) {
            options.add(PushChannel.ChannelOption(7, pushCustomerType))
        }
        
        channel.setOptions(options)
        channel.setLanguage(context.getString(R.string.haf_config_language_key2))
        
        try {
            val requestFactory = RequestFactory.createPushRequestBuilder(context)
            val hciRequest = requestFactory.createChannelUpdateRequest(userId, channel)
            
            val communicator = HciCommunicator(context)
            val response = communicator.send(createSession(context), hciRequest)
            
            return requestFactory.parser.parseChannelResult(response)
        } catch (e: Exception) {
            throw Exception("Push channel update failed", e)
        }
    }
    
    /**
     * Retrieves all channels from the local database
     */
    @Synchronized
    @JvmStatic
    fun loadAllChannels(context: Context): List<PushChannel> {
        // Reads every row of the local channels table through queryChannels. An empty table gives
        // an empty list.
        return queryChannels(context, "SELECT * FROM channels;")
    }
    
    /**
     * Retrieves specific channels by their IDs
     */
    @Synchronized
    @JvmStatic
    fun loadChannelsByIds(context: Context, channelIds: List<String>): List<PushChannel> {
        // Builds the IN list by quoting each id with sqlEscapeString, so ["a", "b'c"] becomes
        // 'a','b''c' and quotes inside an id cannot end the string early. Ids not in the table are
        // simply missing from the result, and the rows do not necessarily come back in the order
        // of the ids.
        val idsString = channelIds.joinToString(",") { DatabaseUtils.sqlEscapeString("$it") }
        return queryChannels(context, "SELECT * FROM channels WHERE id IN ($idsString);")
    }
    
    /**
     * Replaces all channels with the provided list of channels
     */
    @SuppressLint("NewApi")
    @Synchronized
    @JvmStatic
    fun replaceChannels(context: Context, channels: List<PushChannel>) {
        // Makes the table match the given list. Rows whose id is not in the list are deleted
        // first, then each channel is written with replace-on-conflict, reusing one ContentValues.
        getDatabase(context).use { db ->
            deleteChannelsExcept(db, channels)
            
            val contentValues = ContentValues()
            for (channel in channels) {
                fillChannelValues(contentValues, channel)
                db.insertWithOnConflict("channels", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE)
            }
        }
    }
    
    /**
     * Executes a database query and converts results to list of channels
     */
    @SuppressLint("NewApi")
    @JvmStatic
    fun queryChannels(context: Context, sql: String): List<PushChannel> {
        // Runs the SQL exactly as given, so callers must quote any values they put into it, and
        // reads each row with readChannel. The do-while after moveToFirst reads the first row
        // before advancing, and no rows give an empty list. This method has no lock of its own;
        // the public readers that call it are synchronized.
        val result = ArrayList<PushChannel>()
        getDatabase(context).use { db ->
            db.rawQuery(sql, null).use { cursor ->
                if (cursor.moveToFirst()) {
                    do {
                        result.add(readChannel(cursor))
                    } while (cursor.moveToNext())
                }
            }
        }
        return result
    }
    
    /**
     * Removes all channels except those specified in the provided list
     */
    @JvmStatic
    fun deleteChannelsExcept(db: SQLiteDatabase, channels: List<PushChannel>) {
        // Deletes every channel row whose id is not among the given channels, with the ids quoted
        // by sqlEscapeString. For example, ids 1 and 2 give DELETE FROM channels WHERE id NOT IN
        // ('1','2'). With an empty list the clause becomes NOT IN (), which SQLite accepts as an
        // empty set, so every row is deleted.
        val channelIds = channels.joinToString(",") { DatabaseUtils.sqlEscapeString("${it.getId()}") }
        
        db.execSQL(
            String.format(
                Locale.US,
                "DELETE FROM %1\$s WHERE %2\$s NOT IN (%3\$s)",
                "channels",
                "id",
                channelIds
            )
        )
    }
    
    /**
     * Deletes a channel from the local database
     */
    @SuppressLint("NewApi")
    @Synchronized
    @JvmStatic
    fun deleteChannel(context: Context, channel: PushChannel) {
        // Deletes the row whose id equals the channel's id, passed as a bound argument. A missing
        // row is not an error.
        getDatabase(context).use { db ->
            db.delete("channels", "id=?", arrayOf(channel.getId()))
        }
    }
    
    /**
     * Creates a channel object from a database cursor
     */
    @JvmStatic
    fun readChannel(cursor: Cursor): PushChannel {
        // Reverses fillChannelValues. A missing active column counts as active, and the type text
        // goes through EnumMappings.pushChannelTypeOrdinalOf. Subscription types are split on
        // commas and parsed with valueOf, so an unknown name throws IllegalArgumentException.
        // Options are split on "&", URL-decoded and parsed as JSON objects, so the stored bundle
        // text must be JSON; a part that is not makes the parser throw. dropLastWhile removes
        // trailing empty parts after each split.
        val id = cursor.getString(cursor.getColumnIndex("id"))
        val name = cursor.getString(cursor.getColumnIndex("name"))
        val address = cursor.getString(cursor.getColumnIndex("address"))
        
        val activeColumnIndex = cursor.getColumnIndex("active")
        val active = activeColumnIndex == -1 || cursor.getInt(activeColumnIndex) != 0
        
        val type = EnumMappings.pushChannelTypeOrdinalOf(
            cursor.getString(cursor.getColumnIndex("type"))
        )
        
        val subscriptionTypesString = CoroutineUtils.getColumnString(cursor, "subscription_types", "")
        val subscriptionTypes = ArrayList<PushChannel.OptionType>()
        if (subscriptionTypesString!!.isNotEmpty()) {
            for (typeName in subscriptionTypesString.split(",".toRegex()).dropLastWhile { it.isEmpty() }) {
                subscriptionTypes.add(PushChannel.OptionType.valueOf(typeName))
            }
        }
        
        val language = CoroutineUtils.getColumnString(cursor, "language", null)
        
        val optionsString = CoroutineUtils.getColumnString(cursor, "options", "")
        val options = ArrayList<PushChannel.ChannelOption>()
        if (optionsString!!.isNotEmpty()) {
            for (optionText in optionsString.split("&".toRegex()).dropLastWhile { it.isEmpty() }) {
                try {
                    val decoded = URLDecoder.decode(optionText, "UTF-8")
                    options.add(PushChannel.ChannelOption.fromBundle(JsonParser().parse(decoded).getAsJsonObject()))
                } catch (e: UnsupportedEncodingException) {
                    throw RuntimeException("Decoding ChannelOption failed!", e)
                }
            }
        }
        
        return DefaultPushChannel(id, name, address, active, type, subscriptionTypes, language, options)
    }
    
    /**
     * Sends the info request for the given ids and returns the parsed result
     */
    @JvmStatic
    @Throws(TalnolorException::class)
    fun fetchSubscriptionInfo(context: Context, session: NetworkSession, channelId: String?, userId: String?): String {
        // Passes channelId and then userId to createInfoRequest and returns the string from
        // parseInfo. All three gates apply, and there is no retry.
        if (!MainConfig.instance.hasPushFlag(Int.MAX_VALUE)) {
            throw TalnolorException(-4, context.resources.getString(R.string.haf_error_push_not_set_up))
        }
        
        if (isUserAgreementRequired(context)) {
            throw TalnolorException(-7, context.resources.getString(R.string.haf_error_push_not_set_up))
        }
        
        if (!isPushRegistrationAllowed(context)) {
            throw TalnolorException(-3, "unsubscribe called when registration on server is not allowed.")
        }
        
        val requestFactory = RequestFactory.createPushRequestBuilder(context)
        val hciRequest = requestFactory.createInfoRequest(channelId, userId)
        
        val communicator = HciCommunicator(context)
        return requestFactory.parser.parseInfo(communicator.send(session, hciRequest))
    }
    
    @JvmStatic
    fun setRegisteredOnServer(context: Context, isRegistered: Boolean) {
        // Writes the flag with apply, which updates the in-memory preferences at once and writes
        // to disk in the background.
        context.getSharedPreferences("com.google.android.c2dm", Context.MODE_PRIVATE)
            .edit()
            .putBoolean("registered_on_server", isRegistered)
            .apply()
    }
    
    @JvmStatic
    fun setDmUserId(context: Context, userId: String?) {
        // Stores the user id that getDmUserId reads, and a non-empty value also makes
        // hasUserAgreed return true. Passing null removes the key, because SharedPreferences
        // treats a null string as removal; getDmUserId then returns the empty string.
        context.getSharedPreferences("com.google.android.c2dm", Context.MODE_PRIVATE)
            .edit()
            .putString("dm_user_id", userId)
            .apply()
    }
    
    @JvmStatic
    fun setUserAgreement(context: Context, hasAgreed: Boolean) {
        // Sets the user_agreement flag that hasUserAgreed reads. Clearing the flag does not
        // withdraw agreement while a non-empty dm_user_id is stored.
        context.getSharedPreferences("com.google.android.c2dm", Context.MODE_PRIVATE)
            .edit()
            .putBoolean("user_agreement", hasAgreed)
            .apply()
    }
    
    @JvmStatic
    fun createEncryptedPreferences(name: String, context: Context): SharedPreferences {
        // Opens encrypted preferences named "haf_enc_storage_" plus the name. They use a master
        // key that MasterKeys creates in the Android keystore on first use and reuses afterwards.
        // Key names are encrypted with AES256-SIV, which is deterministic, so the same name always
        // encrypts the same way and can be looked up; values use AES256-GCM. These file names do
        // not start with "storage_", so clearStorages leaves them alone.
        val keysetPrefsName = "haf_enc_storage_$name"
        val masterKeyAlias = MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC)
        return EncryptedSharedPreferences.create(
            keysetPrefsName,
            masterKeyAlias,
            context,
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
        )
    }
    
    @JvmStatic
    fun loadChannel(channelId: String?): PushChannel? {
        // Reads the channel JSON stored under the given key in the PushChannelStorage shared
        // storage and wraps it in PushChannelJson; an absent key gives null. saveChannelToStorage
        // writes these entries, and most callers pass a user id as the key. The cast to
        // ReminderMap holds because getSharedStorage always returns one.
        val store = PushManager.getSharedStorage("PushChannelStorage") as ReminderMap
        if (!store.preferences.contains(channelId)) {
            return null
        }
        
        val channelJson = JsonParser().parse(store.preferences.getString(channelId, null)).getAsJsonObject()
        return PushChannelJson(channelJson)
    }
    
    @JvmStatic
    fun saveChannelToStorage(channelId: String?, channel: PushChannel) {
        // Serializes the channel through PushChannelJson and stores it under the given key with
        // apply; a later loadChannel with the same key returns it. clearStorages removes this file
        // as well, because its name starts with "storage_".
        val store = PushManager.getSharedStorage("PushChannelStorage")
        val serializedChannel = PushChannelJson(channel).json.toString()
        (store as ReminderMap).preferences.edit().putString(channelId, serializedChannel).apply()
    }
    
    @JvmStatic
    fun getTariffFilterLabel(context: Context, filter: TariffFilter): CharSequence {
        // Looks up a string resource named "haf_tariff_filter_label_" plus the category,
        // lowercased in the default locale, and renders it as HTML. The raw category is the
        // fallback text. For example, category "Zone" looks up haf_tariff_filter_label_zone.
        val stringKey = String.format("haf_tariff_filter_label_%s", filter.getCategory()).lowercase(Locale.getDefault())
        val localizedLabel = CoroutineUtils.getStringByName(context, stringKey, filter.getCategory())
        return CoroutineUtils.fromHtml(localizedLabel)
    }
    
    @JvmStatic
    fun getTariffFilterOptionLabels(context: Context, filter: TariffFilter): Array<CharSequence> {
        val options = filter.getOptions()
        // Builds one label per option, in option order, from a resource named after the category
        // and the option and lowercased. For category "Zone" and option "A" the name is
        // haf_tariff_filter_option_label_zone_a, and the option text itself is the fallback.
        return Array(options.size) { index ->
            val fallbackOption = options[index]
            val stringKey = String.format(
                "haf_tariff_filter_option_label_%s_%s",
                filter.getCategory(),
                fallbackOption
            ).lowercase(Locale.getDefault())
            CoroutineUtils.fromHtml(CoroutineUtils.getStringByName(context, stringKey, fallbackOption))
        }
    }
    
    @JvmStatic
    @SuppressLint("InflateParams")
    fun bookingErrorDialog(context: Context, errorViewModel: BookingViewModel): AlertDialog? {
        // Builds, but does not show, an error dialog for the booking error held by the view model.
        // The dialog is created only after all listeners exist, so they get a Ref.ObjectRef whose
        // element is filled once create has run. Each listener also receives the builder, the
        // context, the error and the view model, plus a distinct first number from 0 to 3. Returns
        // null when there is no pending error event or it was already consumed.
        val dialogRef = Ref.ObjectRef<AlertDialog?>()
        var errorDialog: AlertDialog? = null
        dialogRef.element = null
        val builder = AlertDialog.Builder(context)
        @Suppress("UNCHECKED_CAST")
        val errorResult = errorViewModel.getBookingError().value as SingleEvent<BookingViewModel.BookingError>?
        
        if (errorResult != null) {
            // consumeForScope() hands the error out once. A second call with the same event finds nothing
            // and returns null.
            val errorState = errorResult.consumeForScope("")
            if (errorState != null) {
                val inflater = LayoutInflater.from(context)
                val dialogView = inflater.inflate(de.talnolor.android.R.layout.haf_booking_error_dialog, null, false)
                val dialogTitle = dialogView.findViewById<TextView>(de.talnolor.android.R.id.text_booking_error_message)
                dialogTitle.setText(errorState.message)
                val buttonContainer = dialogView.findViewById<LinearLayout>(de.talnolor.android.R.id.container_booking_error_requirements)
                val dismissButton = dialogView.findViewById<Button>(de.talnolor.android.R.id.button_booking_error_dismiss)
                dismissButton.setText(errorState.dismissText)
                dismissButton.setOnClickListener(BookingDialogClickListener(0, errorState, context, dialogRef, builder, errorViewModel))
                val retryButton = dialogView.findViewById<Button>(de.talnolor.android.R.id.button_booking_error_retry)
                val profileButton = dialogView.findViewById<Button>(de.talnolor.android.R.id.button_booking_error_profile)
                val verifyButton = dialogView.findViewById<Button>(de.talnolor.android.R.id.button_booking_error_verify)
                val continueButton = dialogView.findViewById<Button>(de.talnolor.android.R.id.button_booking_error_continue)
                builder.setView(dialogView)
                
                // A missing-profile-data error shows the profile button and the retry button, each
                // only if the layout contains it.
                if (errorState.type == BookingErrorReason.MISSING_PROFILE_DATA) {
                    if (profileButton != null) {
                        profileButton.setText(errorState.profileText)
                        ViewUtils.setVisible(profileButton, true)
                        profileButton.setOnClickListener(BookingDialogClickListener(1, errorState, context, dialogRef, builder, errorViewModel))
                    }
                    if (retryButton != null) {
                        retryButton.setText(errorState.retryText)
                        ViewUtils.setVisible(retryButton, true)
                        retryButton.setOnClickListener(BookingDialogClickListener(2, errorState, context, dialogRef, builder, errorViewModel))
                    }
                }
                
                if (errorState.type == BookingErrorReason.MISSING_VALIDATION && verifyButton != null) {
                    verifyButton.setText(errorState.verifyText)
                    ViewUtils.setVisible(verifyButton, true)
                    verifyButton.setOnClickListener { }
                    verifyButton.setEnabled(false)
                }
                
                // For missing terms, the continue button starts disabled, and one checkbox per
                // requirement text is added to the requirements container; LinkMovementMethod
                // makes links in that text clickable. Every change checks all children of the
                // container, so continue is enabled only when every child is a checked checkbox.
                // Any other child view in the container keeps it disabled.
                if (errorState.type == BookingErrorReason.MISSING_TERMS_CONDITIONS) {
                    if (continueButton != null) {
                        continueButton.setText(errorState.retryText)
                        ViewUtils.setVisible(continueButton, true)
                        continueButton.setEnabled(false)
                        continueButton.setOnClickListener(BookingDialogClickListener(3, errorState, context, dialogRef, builder, errorViewModel))
                    }
                    
                    for (checkboxText in errorState.requirements) {
                        val checkbox = CheckBox(context)
                        checkbox.setText(checkboxText)
                        // Continuing is only possible once every requirement is checked
                        checkbox.setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener { _, _ ->
                            continueButton?.setEnabled(buttonContainer.children.all {
                                it is CheckBox && it.isChecked
                            })
                        })
                        checkbox.setMovementMethod(LinkMovementMethod.getInstance())
                        buttonContainer.addView(checkbox)
                    }
                }
                
                errorDialog = builder.create()
                dialogRef.element = errorDialog
            }
        }
        
        return errorDialog
    }
    
    @JvmStatic
    @Throws(IOException::class, XmlPullParserException::class)
    fun readLicense(parser: XmlPullParser): List<LibraryInfo> {
        // Reads one <license> element, starting with the parser on its start tag, and returns its
        // libraries. All libraries of the element share one LicenseInfo object, so a url or name
        // that comes after a library in the XML still shows up on that library. check_dependency
        // is true only for the exact value "1". Each library keeps its name and version, and
        // description is read only to move past it.
        val license = LicenseInfo()
        val libraries = ArrayList<LibraryInfo>()
        parser.require(XmlPullParser.START_TAG, null, "license")
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.eventType != XmlPullParser.START_TAG) {
                continue
            }
            when (parser.name) {
                "url" -> license.url = readText(parser)
                "name" -> license.name = readText(parser)
                "library" -> {
                    val library = LibraryInfo()
                    parser.require(XmlPullParser.START_TAG, null, "library")
                    library.checkDependency = "1" == parser.getAttributeValue(null, "check_dependency")
                    library.license = license
                    while (parser.next() != XmlPullParser.END_TAG) {
                        if (parser.eventType != XmlPullParser.START_TAG) {
                            continue
                        }
                        when (parser.name) {
                            "description" -> readText(parser)
                            "name" -> library.name = readText(parser)
                            "version" -> library.version = readText(parser)
                        }
                    }
                    libraries.add(library)
                }
            }
        }
        return libraries
    }
    
    @JvmStatic
    @Throws(IOException::class, XmlPullParserException::class)
    fun readText(parser: XmlPullParser): String {
        val text: String
        if (parser.next() == XmlPullParser.TEXT) {
            text = parser.text
            parser.nextTag()
        } else {
            text = ""
        }
        return text
    }
    
    /** Deletes the connection's stored reminder (its alarms are cancelled apart, AlertAlarms.cancel). */
    @JvmStatic
    fun removeAlert(context: Context, connection: Connection) {
        AlertManager.getInstance(context).delete(connection)
    }

    @JvmStatic
    fun cancelCheckoutReminder(context: Context, connection: Connection) {
        // A checkout reminder's request code is stored as text under the connection's title in the
        // mapCheckOutReminders storage. When one is found, the alarm is cancelled through a
        // PendingIntent rebuilt for the same receiver with request code 0. Extras play no part in
        // PendingIntent matching, so an intent built without a connection still matches. The
        // mapping is removed whether or not one was stored. A stored code that is not an integer
        // throws NumberFormatException.
        val store = getSharedStorage("mapCheckOutReminders")
        val checksum = connection.getTitle()
        val preferenceStore = store as ReminderMap
        val requestCode = preferenceStore.get(checksum)
        if (requestCode != null) {
            val reminderId = Integer.parseInt(requestCode)
            (context.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
                .cancel(PendingIntent.getBroadcast(context, 0, createCheckoutReminderIntent(context, null, reminderId, 0), PendingIntent.FLAG_UPDATE_CURRENT))
        }
        preferenceStore.remove(connection.getTitle())
    }
    
    @JvmStatic
    fun createCheckoutReminderIntent(context: Context, connection: Connection?, reminderId: Int, minutes: Int): Intent {
        val resources = context.resources
        var checksum: String? = null
        val reconstructionKey: String?
        val text: String?
        if (connection != null) {
            val arrival = CalendarDate(connection.getCalendar().getDate(), connection.getArrivalStop().getArrivalTime())
            val message = resources.getString(R.string.haf_checkout_reminder_notification,
                "" + minutes, arrival.getTime(false), connection.getArrivalStop().getLocation().getName())
            text = message.substring(0, 1).uppercase(resources.configuration.locale) + message.substring(1)
            reconstructionKey = connection.getReconstructionKey()
            checksum = connection.getTitle()
        } else {
            text = null
            reconstructionKey = null
        }
        return Intent(context, AlertNotificationReceiver::class.java)
            .putExtra("de.talnolor.android.notification.extra.ALERT_TYPE", "CONNECTION_REMINDER")
            .putExtra("de.talnolor.android.notification.extra.IS_FOR_STOP", false)
            .putExtra("de.talnolor.android.notification.extra.CONNECTION_CHECKSUM", checksum)
            .putExtra("de.talnolor.android.notification.extra.ID", reminderId)
            .putExtra("de.talnolor.android.notification.extra.RECONSTRUCTION_KEY", reconstructionKey)
            .putExtra("de.talnolor.android.notification.extra.TITLE",
                resources.getString(de.talnolor.R.string.haf_app_name))
            .putExtra("de.talnolor.android.notification.extra.TEXT", text)
            .putExtra("de.talnolor.android.notification.extra.TEXT_LONG", text)
    }
    
    @JvmStatic
    fun clearStorages() {
        // Wipes every storage created by getSharedStorage. It lists the shared_prefs directory
        // next to the files directory and handles each file whose name starts with "storage_". An
        // .xml file is first cleared through SharedPreferences with commit, so any cached
        // in-memory copy is emptied too, and then deleted; a failed delete throws
        // RuntimeException. For example, storage_PushChannelStorage.xml is cleared as the
        // preferences named storage_PushChannelStorage and then removed.
        val context = appContext!!.context
        for (file in File(context.filesDir.parentFile, "shared_prefs").listFiles()) {
            val name = file.name
            if (file.isFile && name.startsWith("storage_")) {
                if (name.endsWith(".xml")) {
                    context.getSharedPreferences(name.substring(0, name.lastIndexOf('.')), Context.MODE_PRIVATE).edit().clear().commit()
                }
                if (!file.delete()) {
                    throw RuntimeException("unable to delete file")
                }
            }
        }
    }
    
    @JvmStatic
    fun runIfUserHasAgreed(context: Context, runnable: Runnable) {
        // Wraps the calling thread's Looper, when it has one, in a Handler for ConsentCheckTask
        // and runs that task on BackgroundExecutor.EXECUTOR. When called from a thread without a
        // Looper, the handler passed is null.
        val looper = Looper.myLooper()
        val handler = if (looper == null) null else Handler(looper)
        val agreementCheck = ConsentCheckTask(context, handler, runnable)
        BackgroundExecutor.EXECUTOR.execute(agreementCheck)
    }
    
    /**
     * Runs the block for the session and cancels the session when the caller is cancelled.
     */
    @JvmStatic
    suspend fun <T> runSuspendable(session: NetworkSession, block: suspend (NetworkSession) -> T): T {
        // The block runs in a GlobalScope.async that is started lazily, when it is awaited. If the
        // awaiting coroutine is cancelled, await throws CancellationException; the session is then
        // cancelled and the exception rethrown, so the cancellation still propagates. A
        // CancellationException thrown by the block itself also cancels the session. Any other
        // exception from the block passes through await unchanged.
        val job = GlobalScope.async(start = CoroutineStart.LAZY) { block(session) }
        try {
            return job.await()
        } catch (e: CancellationException) {
            session.cancel()
            throw e
        }
    }
    
    @JvmStatic
    fun showLicenses(context: Context) {
        // Reads res/xml open_source_licenses: it skips the start-document event, requires a
        // <licenses> root and passes each <license> element to readLicense. Parse or IO errors are
        // logged, and the libraries read so far are still shown. After sorting with
        // LibraryComparator, a library marked check_dependency appears only when getUsedLibraries
        // lists its name, and then with that version instead of the XML one. Each entry is the
        // name, the formatted version and a newline, then the license name as a link to its URL,
        // then a blank line.
        val title = context.resources.getString(R.string.haf_info_licence_info)
        val parser: XmlPullParser = context.resources.getXml(R.xml.open_source_licenses)
        val libraries = ArrayList<LibraryInfo>()
        try {
            while (parser.eventType == XmlPullParser.START_DOCUMENT) {
                parser.next()
            }
            parser.require(XmlPullParser.START_TAG, null, "licenses")
            while (parser.next() != XmlPullParser.END_TAG) {
                if (parser.eventType != XmlPullParser.START_TAG || "license" != parser.name) {
                    continue
                }
                libraries.addAll(readLicense(parser))
            }
        } catch (e: XmlPullParserException) {
            Log.e("OssLicenseHelper", e.toString())
        } catch (e: IOException) {
            Log.e("OssLicenseHelper", e.toString())
        }
        Collections.sort(libraries, LibraryComparator.instance)
        val text = SpannableStringBuilder()
        val usedLibraries = getUsedLibraries(context)
        for (library in libraries) {
            var version = library.version
            if (library.checkDependency) {
                version = usedLibraries[library.name]
                if (version == null) {
                    continue
                }
            }
            val entry = text.append(library.name).append(" ").append(CoroutineUtils.formatVersion(version)).append("\n")
            val license = library.license
            val licenseName = SpannableString.valueOf(license.name)
            licenseName.setSpan(URLSpan(license.url), 0, licenseName.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            entry.append(licenseName).append("\n\n")
        }
        CoroutineUtils.showTextDialog(context, title, text)
    }
    
    /** The store of pictures (contact photos, the avatar) in the app's files. */
    @JvmStatic
    fun createPreferenceStore(): PreferenceStore {
        return PreferenceStoreImpl(appContext!!.context)
    }
    
    /**
     * The work that runWithRetry runs. run does the server call and may throw TalnolorException.
     * onRetry is called after the registration has been renewed and before run is called again, so
     * it can refresh state that depends on the registration.
     */
    interface RetryableAction<T> {
        @Throws(TalnolorException::class)
        fun run(): T
        
        fun onRetry()
    }
    
    /**
     * Runs the action; after a lost registration the server registration is renewed and the action repeated.
     */
    @JvmStatic
    @Throws(TalnolorException::class)
    fun <T> runWithRetry(context: Context, action: RetryableAction<T>): T {
        // Code -2 is replaced by a new -2 that carries the localized parse error, so the original
        // message is lost. Codes -9 and -10 renew the registration with logging off, call onRetry
        // and recurse. No count is kept, so every further -9 or -10 repeats the cycle. Every other
        // code is rethrown as it is, and exceptions that are not TalnolorException pass through
        // untouched.
        try {
            return action.run()
        } catch (e: TalnolorException) {
            when (e.code) {
                -2 -> throw TalnolorException(-2, context.getString(R.string.haf_error_push_parse))
                -10, -9 -> {
                    PushRegistrationHandler.getInstance().updateServerRegistration(context, false)
                    action.onRetry()
                    return runWithRetry(context, action)
                }
                else -> throw e
            }
        }
    }
    
    /**
     * Sends a Webbug event only when a caller key is given. The type parameter is always included;
     * the provider parameter only when it is non-null. A null caller makes the call do nothing.
     */
    @JvmStatic
    fun trackLinkEvent(caller: String?, type: String?, provider: String?) {
        if (caller != null) {
            Webbug.trackEvent(
                caller,
                Webbug.Param("type", type),
                if (provider != null) Webbug.Param("provider", provider) else null
            )
        }
    }
    
    /**
     * Combines the elapsed seconds with a wrapping counter.
     */
    @JvmStatic
    fun nextRequestId(): Int {
        // Puts the whole seconds of elapsed realtime in the upper bits and the counter in the low
        // eight bits. Example: at 12,345,678 ms with the counter at 5 after the increment, 12345
        // shl 8 is 3,160,320, and OR 5 gives 3,160,325. A counter that has wrapped to -128 masks
        // to 128. Once the shifted seconds exceed the Int range, after 8,388,608 seconds, toInt
        // keeps only the low 32 bits. Two calls 256 increments apart within the same second give
        // the same value.
        requestCounter++
        val shiftedTime = (SystemClock.elapsedRealtime() / 1000) shl 8
        return (shiftedTime or (requestCounter.toLong() and 0xFFL)).toInt()
    }
    
    @JvmStatic
    fun createSession(context: Context): ConnectionConfig {
        // Returns a new DefaultNetworkSession for the context on every call, so each fetch that
        // uses it gets its own session.
        val isDebug = AppUtils.isDebug
        return DefaultNetworkSession(context)
    }
    
    @JvmStatic
    fun findConnectionReqParams(connection: Connection): ConnectionRequestParams? {
        // The connections the user stored are searched. A match that is not a
        // ConnectionHistoryEntry, or one stored without its request, gives null.
        val requestParams: CacheEntry<Connection>? = CacheManager.getStoredConnections().get(connection)
        return if (requestParams is ConnectionHistoryEntry) requestParams.getInfo() else null
    }
    
    /**
     * Builds a TariffListAdapter whose link clicks go through an ExternalLinkClickHandler for the
     * given activity and navigator. The tariff result is passed as both the second and the third
     * constructor argument.
     */
    @JvmStatic
    fun createTariffListScreen(activity: Activity, navigationHelper: ViewNavigator, details: TicketFactory.TariffResult, isRequestedByTableViewLink: Boolean, connection: TariffFilterSelections?, listMode: MainConfig.TariffListMode?): TariffListAdapter {
        return TariffListAdapter(activity, details, details, isRequestedByTableViewLink, null, ExternalLinkClickHandler(activity, navigationHelper), listMode)
    }
}
