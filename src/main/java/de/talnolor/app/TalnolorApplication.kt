/*
 * Sets up app-wide singletons when the process starts. attachBaseContext runs first and calls
 * initBaseContextDependents, which sets up config, the request logger, push storage and the
 * locale; onCreate then calls initialize, which runs that step again and goes on to repositories,
 * runtime config, menus, the tracking session, ticket services and the navigation controller.
 * Guards in initBaseContextDependents keep the second call from reinitializing config or push
 * storage, while locale setup runs on every call. Configuration changes re-read the system
 * languages and reapply the locale.
 */
package de.talnolor.app

import android.app.Application
import android.content.Context
import android.content.res.Configuration
import android.webkit.WebView
import app.config2.RuntimeConfig
import app.storage.StorageFactory
import app.push.abo2.AboRepository
import app.rss.RssRepository
import app.navigation.TalnolorConfig
import app.navigation.NavigationControllerFactory
import app.debug.log.DebugPrefs
import app.core.navigation.NavigationHolder
import app.net.PushManager
import app.ticket.web.TicketFetchers
import app.coroutine.util.CoroutineUtils
import app.logging.RequestLoggerHolder
import app.logging.RequestLogger
import app.trm.TrmServiceLocator
import app.wear.FavoriteSync
import de.talnolor.android.R
import de.talnolor.app.menu.NavigationMenuProvider
import de.talnolor.app.menu.factory.XmlBasedMenuFactory
import de.talnolor.ticketing.TicketEosConnector
import de.talnolor.tracking.Webbug
import de.talnolor.utils.AppUtils
import androidx.appcompat.app.AppCompatDelegate

open class TalnolorApplication : Application() {
    companion object {
        @JvmStatic
        var externalMenuProvider: NavigationMenuProvider? = null
            private set

        @JvmStatic
        fun createBottomNavigationMenu(context: Context): NavigationMenuProvider? =
            if (MainConfig.instance.getBoolean("USE_BOTTOM_NAVIGATION", false)) {
                XmlBasedMenuFactory(context, "bottom").createNavigationMenuProvider()
            } else null

        @JvmStatic
        fun handleConfigurationChange(context: Context, newConfig: Configuration) {
            LocaleUtils.initSystemLanguages(newConfig)
            LocaleUtils.setupLocale(context)
        }

        @JvmStatic
        protected fun initBaseContextDependents(base: Context) {
            // Guarded because this runs twice per start, from attachBaseContext and again from
            // initialize; the request logger is installed only together with the first config
            // init.
            if (!TalnolorConfig.initialized()) {
                TalnolorConfig.init(base)
                RequestLoggerHolder.init(RequestLogger())
            }
            LocaleUtils.initSystemLanguages(base.resources.configuration)
            // Only the first call sets push storage, so later calls keep the existing instance.
            if (PushManager.appContext == null) {
                PushManager.appContext = StorageFactory(base)
            }
            LocaleUtils.setupLocale(base)
        }

        /**
         * JvmOverloads gives Java callers a one-argument form with no menu provider, which matches
         * how onCreate calls it.
         */
        @JvmStatic
        @JvmOverloads
        fun initialize(base: Context, menuProvider: NavigationMenuProvider? = null) {
            RssRepository.init(base)
            AboRepository.init(base)
            initBaseContextDependents(base)
            RuntimeConfig.reinit(base, R.string::class.java)
            if (AppUtils.isWearSupported()) {
                FavoriteSync.init(base.applicationContext)
            }
            externalMenuProvider = menuProvider
            XmlBasedMenuFactory(base, "drawer").createNavigationMenuProvider()
            createBottomNavigationMenu(base)
            Webbug.startSession(base.applicationContext)

            if (CoroutineUtils.isServiceSupported(3)) {
                // The connector is registered only when the user cannot pick a backend or no
                // backend selection is required; otherwise it stays unregistered here.
                CoroutineUtils.getService(TicketEosConnector::class.java)?.let { ticketEosConnector ->
                    if (!ticketEosConnector.hasFeatureBackendSelectableByUser(base) ||
                        !ticketEosConnector.isBackendSelectionRequired(base)
                    ) {
                        CoroutineUtils.registerService(base, ticketEosConnector)
                    }
                }
            }
            if (CoroutineUtils.isTicketFetchingEnabled()) {
                TicketFetchers.init(base)
            }
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
            // getService may return null here, and null is passed on as is.
            TrmServiceLocator.service.init(
                base.applicationContext,
                CoroutineUtils.getService(TicketEosConnector::class.java)
            )
            NavigationHolder.controller = NavigationControllerFactory(base)

            // Remote WebView debugging follows the webview_debugging debug preference, read again
            // on every initialize call.
            WebView.setWebContentsDebuggingEnabled(DebugPrefs.isPrefEnabled("webview_debugging"))
        }

        @JvmStatic
        fun shutdown(context: Context) {
            externalMenuProvider = null
        }
    }

    override fun attachBaseContext(base: Context) {
        initBaseContextDependents(base)
        // The framework receives the context that setupLocale returns, not the raw base context.
        super.attachBaseContext(
            LocaleUtils.setupLocale(base)
        )
    }

    open override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        handleConfigurationChange(this, newConfig)
    }

    open override fun onCreate() {
        super.onCreate()
        initialize(this)
    }
}
