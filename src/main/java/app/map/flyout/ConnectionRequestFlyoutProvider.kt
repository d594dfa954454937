package app.map.flyout

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import app.planner.request.ConnectionRequestController
import de.talnolor.android.map.R
import de.talnolor.data.TalnolorDataTypes
import de.talnolor.ui.planner.view.ConnectionRequestHeaderView
import planner.permission.ConnectionRequestViewModel

/**
 * The map planner's flyout: the connection request header (start, target, time, search) bound to
 * the planner's view model. The map planner screen hands it the request [actions], a [closeAction]
 * run when the flyout closes and a [pendingAction] run once the flyout shows.
 */
class ConnectionRequestFlyoutProvider(context: Context, private val headerViewModel: ConnectionRequestViewModel) :
    FlyoutProvider(context) {

    var actions: ConnectionRequestController? = null

    var closeAction: (() -> Unit)? = null

    var pendingAction: (() -> Unit)? = null

    val headerView: Lazy<View> = lazy {
        (LayoutInflater.from(context).inflate(R.layout.haf_flyout_connection_request_header, null) as ConnectionRequestHeaderView).also {
            it.setViewModel(headerViewModel, this)
        }
    }

    override fun getType() = TalnolorDataTypes.FlyoutType.MAP_PLANNER

    override fun getHeaderView(): View = headerView.value

    override fun getContentView(): View? = null

    override fun getFragment(): Fragment? = null

    override fun onResumed(owner: LifecycleOwner?) {
        super.onResumed(owner)
        headerViewModel.paramsHolder.liveParams.observe(this) { headerViewModel.refresh() }
        pendingAction?.invoke()
    }

    override fun onClosed(animate: Boolean, notify: Boolean) {
        super.onClosed(animate, notify)
        headerViewModel.paramsHolder.liveParams.removeObservers(this)
        closeAction?.invoke()
    }
}
