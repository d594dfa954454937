/*
 * Builds an AlertDialog for sharing either a connection or a location by calendar, email or SMS.
 * Config flags decide which buttons appear. Query mode needs a connection and
 * EXPORT_DIALOG_LOCATION; it hides all three buttons and shows two texts that choose between
 * connection and meeting point instead. All listeners share one BooleanRef holding that choice,
 * and finishShare runs the matching callback and dismisses the dialog. init creates the dialog but
 * does not show it.
 */
package app.screen

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.data.push.CalendarDate
import app.data.push.Connection
import app.display.setVisibilityOr as setVisibleOrGone
import app.navigation.TalnolorConfig
import app.toolbar.ToolbarFactory
import unnamed.DispatchClickListener
import de.talnolor.common.R
import de.talnolor.data.Location
import de.talnolor.utils.AppUtils
import kotlin.jvm.internal.Ref

class ShareDialog(@JvmField val context: Context, val connection: Connection?, @JvmField val location: Location?, @JvmField val source: CalendarDate) {
    val config: TalnolorConfig = TalnolorConfig.getInstance()

    /**
     * Query mode needs both a connection and the config flag, so without a connection it is always
     * off.
     */
    @JvmField val isQueryMode = connection != null && config.getBoolean("EXPORT_DIALOG_LOCATION", false)
    @JvmField val showTime = config.getBoolean("EXPORT_LOCATION_WITH_TIME_DIALOG", true)

    @JvmField var dialog: AlertDialog? = null

    init {

        // The title follows query mode first, then the presence of a connection, and otherwise the
        // location.
        val titleResId = when {
            isQueryMode -> R.string.haf_share_query
            connection != null -> R.string.haf_share_connection
            else -> R.string.haf_share_location
        }

        val builder = AlertDialog.Builder(context)
        builder.setTitle(titleResId)

        val dialogContentView = LayoutInflater.from(context).inflate(de.talnolor.android.R.layout.haf_share_dialog, null) as ViewGroup
        val buttonCalendar: Button? = dialogContentView.findViewById(R.id.button_calendar)
        val buttonEmail: Button? = dialogContentView.findViewById(R.id.button_email)
        val buttonSms: Button? = dialogContentView.findViewById(R.id.button_sms)
        val textConnection: TextView? = dialogContentView.findViewById(de.talnolor.android.R.id.text_share_connection)
        val textLocation: TextView? = dialogContentView.findViewById(de.talnolor.android.R.id.text_share_meeting_point)
        // mutable flag shared by the click listeners
        val shareConnection = Ref.BooleanRef()
        // It starts true exactly when a connection exists; every listener below gets this same
        // BooleanRef, so a change made through one is seen by all the others.
        shareConnection.element = connection != null
        val shareCalendar = config.getBoolean("EXPORT_DIALOG_CALENDAR", true)
        val shareMail = config.getBoolean("EXPORT_DIALOG_EMAIL", true)
        val shareSms = config.getBoolean("EXPORT_DIALOG_SMS", true)
        val hasSmsApp = AppUtils.hasSmsApp(context)

        val shareButtonListener = ShareButtonClickListener(this, buttonCalendar, shareCalendar, buttonEmail, shareMail, buttonSms, shareSms, hasSmsApp, shareConnection, textConnection, textLocation)

        buttonCalendar?.run {
            setVisibleOrGone(shareCalendar && !isQueryMode)
            // The calendar and email buttons use the same DispatchClickListener class, told apart
            // by the index in the first argument and given each button's own config flag.
            setOnClickListener(DispatchClickListener(0, this@ShareDialog, shareConnection, shareCalendar))
        }

        buttonEmail?.run {
            setVisibleOrGone(shareMail && !isQueryMode)
            setOnClickListener(DispatchClickListener(1, this@ShareDialog, shareConnection, shareMail))
        }

        buttonSms?.run {
            // SMS also needs an installed SMS app, which is checked once when the dialog is built.
            setVisibleOrGone(shareSms && hasSmsApp && !isQueryMode)
            setOnClickListener(ActionClickListener(this@ShareDialog, shareSms, hasSmsApp, shareConnection))
        }

        textConnection?.run {
            // The two choice texts are shown only in query mode, which is exactly when the three
            // buttons are hidden.
            setVisibleOrGone(isQueryMode)
            setOnClickListener(shareButtonListener)
        }

        textLocation?.run {
            setVisibleOrGone(isQueryMode)
            setOnClickListener(shareButtonListener)
        }

        builder.setView(dialogContentView)

        // add cancel button
        builder.setNegativeButton(de.talnolor.android.R.string.haf_cancel, DismissDialogClickListener(this))

        // useToolbarDialog chooses a toolbar-styled dialog built from the same builder and the
        // resolved title string.
        dialog = if (AppUtils.useToolbarDialog) {
            ToolbarFactory.createToolbar(builder, builder.context.getString(titleResId))
        } else {
            builder.create()
        }
    }

    companion object {
        @JvmStatic
        fun finishShare(shareDialog: ShareDialog, shareConnection: Boolean, onConnection: (Context, Connection) -> Unit, onLocation: (Context, Location?, CalendarDate) -> Unit) {
            when {
                // If shareConnection is true but connection is null, neither callback runs, and
                // the dialog is dismissed anyway.
                shareConnection -> shareDialog.connection?.let { onConnection(shareDialog.context, it) }
                else -> onLocation(shareDialog.context, shareDialog.location, shareDialog.source)
            }
            shareDialog.dialog?.dismiss()
        }
    }
}
