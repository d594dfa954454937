package app.map.flyout

import android.content.Context
import android.view.View

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry

import de.talnolor.data.TalnolorDataTypes

/**
 * The content of a map flyout: a header, an optional content view or fragment and a footer. It is a
 * lifecycle owner that is resumed while its flyout shows, so it can observe data only then; when its
 * flyout closes, its close callbacks run.
 */
abstract class FlyoutProvider(val context: Context) : LifecycleOwner {

    @JvmField
    val lifecycleRegistry = LifecycleRegistry(this)

    /** Run once each time the flyout of this provider is closed. */
    val closeCallbacks = ArrayList<() -> Unit>()

    override val lifecycle: Lifecycle
        get() = lifecycleRegistry

    abstract fun getType(): TalnolorDataTypes.FlyoutType

    abstract fun getHeaderView(): View?

    abstract fun getContentView(): View?

    abstract fun getFragment(): Fragment?

    open fun getFooterView(): View? = null

    open fun hasContent(): Boolean = getContentView() != null || getFragment() != null

    open fun hasContentView(): Boolean = getContentView() != null

    open fun isShown(): Boolean = true

    val flyoutType: TalnolorDataTypes.FlyoutType
        get() = getType()

    /** The flyout's name in tracking events. */
    open val trackingFlyoutType: String
        get() = getType().name

    /** Whether a tap on the map goes through while this flyout shows. */
    open fun allowsMapClick(): Boolean = true

    open fun onResumed(owner: LifecycleOwner?) {
        lifecycleRegistry.currentState = Lifecycle.State.RESUMED
    }

    open fun onClosed(animate: Boolean, notify: Boolean) {
        lifecycleRegistry.currentState = Lifecycle.State.CREATED
        for (callback in ArrayList(closeCallbacks)) {
            callback()
        }
    }

    open fun onReset() {
    }
}
