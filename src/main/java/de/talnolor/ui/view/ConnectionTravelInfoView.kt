/*
 * Shows the travel summary of one Connection in a FlexboxLayout that uses an illustrated or a
 * plain layout, chosen by config. setConnection wraps the connection in a ConnectionExtendedText
 * and copies its fields into child TextViews that are looked up lazily. setFixLinesCount limits
 * wrapping, and setMessageIconAdapters supplies message icons.
 */
package de.talnolor.ui.view

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.widget.TextView
import app.data.push.Connection
import app.ui.list.ContextualPresenter
import app.ui.list.ItemSummaryBuilder
import app.ui.list.ViewProviderBase
import app.overview.model.ConnectionExtendedText
import app.display.setTextOrHide
import com.google.android.flexbox.FlexboxLayout
import de.talnolor.app.MainConfig
import de.talnolor.common.R

/**
 * View to display the travel infos for a connection.
 */
class ConnectionTravelInfoView : FlexboxLayout {
    /**
     * This public field is read once per instance; it chooses the layout, the focus and line setup
     * in the constructor, and the branch taken by setFixLinesCount.
     */
    @JvmField val illustrated = MainConfig.instance.getBoolean("ILLUSTRATE_CONNECTION_TRAVEL_INFOS", false)

    /**
     * Property initializers run before the constructor inflates the layout, so lazy defers each
     * lookup to its first use; the result, including null, is then cached.
     */
    private val iconsView: Lazy<TextViewWithIcons?> = lazy { findViewById(R.id.haf_connection_infos) }
    private val titleView: Lazy<TextView?> = lazy { findViewById(R.id.haf_connection_title) }
    private val timeView: Lazy<TextView?> = lazy { findViewById(R.id.haf_connection_time) }
    private val platformView: Lazy<TextView?> = lazy { findViewById(R.id.haf_connection_platform) }
    private val trackView: Lazy<TextView?> = lazy { findViewById(R.id.haf_connection_track) }
    private val changesView: Lazy<TextView?> = lazy { findViewById(R.id.haf_connection_changes) }
    private val durationView: Lazy<TextView?> = lazy { findViewById(R.id.haf_connection_duration) }
    private val occupancyView: Lazy<TextView?> = lazy { findViewById(R.id.haf_connection_occupancy) }
    private val accessibilityView: Lazy<TextView?> = lazy { findViewById(R.id.haf_connection_accessibility) }
    private val messageList: Lazy<CustomListView?> = lazy { findViewById(R.id.haf_connection_messages) }

    private var travelInfo: ConnectionExtendedText? = null

    /**
     * @param context the current context
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        val viewId = when {
            illustrated -> R.layout.haf_view_connection_travel_infos_illustrated
            else -> R.layout.haf_view_connection_travel_infos
        }

        inflate(context, viewId, this)
        // The value 1 is FlexboxLayout's wrap mode; the plain layout is then limited to a single
        // flex line.
        flexWrap = 1

        if (illustrated) {
            // setFocusable(int) exists only from API 26, hence the version check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                focusable = NOT_FOCUSABLE
            }
        } else {
            maxLine = 1
        }
    }

    /**
     * @param connection the current connection
     */
    @JvmOverloads
    fun setConnection(connection: Connection, parseAll: Boolean = true) {
        // This is built from the application context; each call replaces the previous info and
        // refreshes the views immediately.
        travelInfo = ConnectionExtendedText(context.applicationContext, connection, parseAll)
        updateViews()
    }

    /**
     * In illustrated mode this caps the flex lines; in plain mode it caps only the icons view's
     * text lines.
     */
    fun setFixLinesCount(lines: Int) {
        if (illustrated) {
            maxLine = lines
            for (i in 0 until childCount) {
                val child = getChildAt(i)
                val lp = child.layoutParams as FlexboxLayout.LayoutParams
                // A shrink of 0 keeps each child at its natural width, so overflow wraps to the
                // next flex line instead of squeezing; TextViews stay single-line without
                // ellipsis.
                lp.flexShrink = 0f
                if (child is TextView) {
                    child.maxLines = 1
                    child.ellipsize = null
                }
                // Reassigning the params makes the layout pick up the changed shrink value.
                child.layoutParams = lp
            }
        } else {
            iconsView.value?.maxLines = lines
        }
    }

    /**
     * Both adapters are applied in either mode; a view missing from the current layout is skipped
     * by the safe call.
     */
    fun setMessageIconAdapters(messageIconAdapterIllustrated: ContextualPresenter<Connection>, messageIconAdapterNonIllustrated: ViewProviderBase<Connection>) {
        messageList.value?.setAdapter(messageIconAdapterIllustrated)

        iconsView.value?.setIconsByResIds((messageIconAdapterNonIllustrated as ItemSummaryBuilder<*>).spanColors)
    }

    /**
     * If travelInfo is null, every text below is set or passed as null.
     */
    private fun updateViews() {
        iconsView.value?.text = travelInfo?.summary

        titleView.value?.apply {
            text = travelInfo?.duration
        }
        setTextOrHide(timeView.value, travelInfo?.eco)
        setTextOrHide(platformView.value, travelInfo?.changesShort)
        setTextOrHide(trackView.value, travelInfo?.time)
        setTextOrHide(changesView.value, travelInfo?.price)
        setTextOrHide(durationView.value, travelInfo?.distance)
        setTextOrHide(occupancyView.value, travelInfo?.departureDelay)
        setTextOrHide(accessibilityView.value, travelInfo?.arrivalDelay)

        // Set the complete text as content description
        contentDescription = travelInfo?.accessibility
    }
}
