/*
 * Base for booking screens that show their content only once an access token exists. When the view
 * is created, the token is read off the main thread. If it is missing, an OpenID login fragment is
 * added to the root container and a local broadcast receiver waits for its result; otherwise the
 * token goes straight to applyAccessToken. applyAccessToken hands the token to the shared
 * BookingService, inflates the subclass view from createContentView into the container, and
 * triggers onContentVisible when resumed. The coroutine scope and the receiver are torn down with
 * the view, and the scope is recreated so a new view can start again.
 */
package app.booking.ui

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.content.IntentFilter
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.commit
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.booking.operations.BookingNavigationViewModel
import app.config2.RuntimeConfig
import app.net.bridge.RequestCallbackBridge
import app.screen.OpenIdLoginFragment
import app.ui.base.LiveDataBindingFragment
import de.talnolor.app.MainConfig
import de.talnolor.app.screennavigation.ScreenNavigation
import de.talnolor.booking.service.BookingService
import app.coroutine.util.CoroutineUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.withContext
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

abstract class BookingBaseScreen : LiveDataBindingFragment() {

    /**
     * Built on first use from the API URL and tenant read from MainConfig, and needs an attached
     * context because of requireContext; every request then carries the user agent, the logging
     * bridge and the TENANT header.
     */
    val bookingService: BookingService by lazy {
        val context = requireContext()
        BookingService(
            MainConfig.instance.getString("XBOOK_API_URL", "")
        ).apply {
            setUserAgent(CoroutineUtils.getUserAgent(context))
            setLoggingCallback(RequestCallbackBridge(context))
            addHeader(
                "TENANT", MainConfig.instance.getString("XBOOK_API_TENANT", ""))
        }
    }
    /**
     * Falls back to "Booking" when the navigator has no current stack; the cast throws
     * ClassCastException if viewNavigator is not a ScreenNavigation.
     */
    val screenTag: String by lazy {
        (viewNavigator as ScreenNavigation).currentStack?.tag ?: "Booking"
    }
    /**
     * Scoped to the activity and keyed by screenTag, so all booking screens on the same navigation
     * stack share one instance.
     */
    val bookingViewModel: BookingNavigationViewModel by lazy {
        ViewModelProvider(requireActivity()).get(screenTag, BookingNavigationViewModel::class.java)
    }

    /**
     * Kept so the receiver can pass the original saved state to createContentView when a login
     * finishes later.
     */
    private var savedState: Bundle? = null
    private lateinit var loginScreen: OpenIdLoginFragment

    private var contentContainer: ViewGroup? = null
    /**
     * Replaced in onDestroyView after being cancelled, because a cancelled scope can no longer
     * launch coroutines.
     */
    private var viewScope = MainScope()

    open fun clearContent() {}

    final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        savedState = savedInstanceState

        return ConstraintLayout(requireContext()).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            id = View.generateViewId()
            contentContainer = this
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(loginResultReceiver)
        viewScope.cancel()
        viewScope = MainScope()
        // clearContent runs only when the container holds exactly one child view.
        if (contentContainer?.childCount == 1) clearContent()
    }

    final override fun onResume() {
        super.onResume()
        // Content that was added while the fragment was not resumed gets its onContentVisible call
        // here instead of in applyAccessToken.
        if (contentContainer?.childCount == 1) onContentVisible()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The token lookup runs off the main thread. Fragment and view work runs on the main
        // thread in a scope that is cancelled with the view.
        viewScope.launch {
            val accessToken = withContext(Dispatchers.IO) {
                RuntimeConfig.provideConfig<String>(requireContext(), "de.talnolor.auth.TOKEN")
            }
            if (accessToken == null) {
                // Registered before the login fragment is added, so its result broadcast cannot be
                // missed; it is unregistered in onDestroyView.
                LocalBroadcastManager.getInstance(requireActivity()).registerReceiver(loginResultReceiver, IntentFilter("de.talnolor.openid.action.AUTH_RESULT"))

                loginScreen = OpenIdLoginFragment()

                childFragmentManager.commit(false) {
                    add(view.id, loginScreen, "loginScreen")
                }
            } else {
                launch {
                    applyAccessToken(accessToken, savedInstanceState)
                }
            }
        }
    }

    private val loginResultReceiver = object: BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val result = intent?.getStringExtra("de.talnolor.openid.extra.AUTH_RESULT")
            // Any other value, including a null intent or a missing extra, leaves the screen
            // through navigateBack.
            if ("SUCCEEDED" == result) {
                viewScope.launch {
                    val accessToken = withContext(Dispatchers.IO) {
                        RuntimeConfig.provideConfig<String>(requireContext(), "de.talnolor.auth.TOKEN")
                    }
                    // If the token is still absent after a reported success, nothing else happens
                    // and the login fragment stays in place.
                    if (accessToken != null) {
                        launch {
                            childFragmentManager.commit(false) {
                                remove(loginScreen)
                            }

                            // Uses savedState because the Bundle passed to onViewCreated is not
                            // reachable from the receiver.
                            applyAccessToken(accessToken, savedState)
                        }
                    }
                }
            } else {
                navigateBack()
            }
        }

    }

    private fun applyAccessToken(accessToken: String, savedInstanceState: Bundle?) {
        bookingService.setAccessToken(accessToken)

        // The content view becomes a child of the root ConstraintLayout, which the childCount
        // checks in onResume and onDestroyView rely on.
        contentContainer?.addView(createContentView(LayoutInflater.from(requireContext()), contentContainer, savedInstanceState))

        // When the fragment is not resumed yet, onResume makes this call later instead.
        if (isResumed) onContentVisible()
    }

    open fun onContentVisible() {
        // open to override
    }

    abstract fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View

    companion object {
        const val UNSET = 0
    }
}
