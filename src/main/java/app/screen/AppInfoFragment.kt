package app.screen

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView
import app.display.ViewUtils
import app.navigation.TalnolorConfig
import app.overview.model.AppInfoModel
import app.ui.base.ScreenFragment
import de.talnolor.common.R
import de.talnolor.utils.AppUtils

/**
 * Screen to display the application information.
 */
class AppInfoFragment : ScreenFragment() {

    init {
        // Set in init, so it already holds before any lifecycle callback runs.
        keepAlive = true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val context = requireContext()

        setTitle(context.resources.getString(R.string.haf_settings_about))
        val result = inflater.inflate(de.talnolor.android.R.layout.haf_screen_app_info, container, false) as ViewGroup
        // A new model is made on each view creation, and the legal listener and every row below
        // read from this one instance.
        val appInfoModel = AppInfoModel(context)

        val textViewTitle: TextView? = result.findViewById(R.id.text_title)
        textViewTitle?.text = appInfoModel.resources.getString(de.talnolor.R.string.haf_app_name)

        val textViewCopy: TextView? = result.findViewById(R.id.text_app_info_copyright)
        textViewCopy?.let {
            it.text = appInfoModel.resources.getString(R.string.haf_info_copyright, AppUtils.getCopyrightYear())
        }

        val textViewLegalInformation: View? = result.findViewById(R.id.text_app_info_legal)
        textViewLegalInformation?.setOnClickListener(LocationInfoClickListener(appInfoModel))

        val tableAppInfo: TableLayout? = result.findViewById(R.id.table_app_info)
        tableAppInfo?.let {
            // Only visibility depends on the flag, because the rows below are added even when the
            // table is hidden.
            ViewUtils.setVisibleOrGoneSimple(it,
                    TalnolorConfig.getInstance().getBoolean(
                            "SETTINGS_SHOW_SYSTEM_INFO",
                            true)
            )
            for (appInfoModelLine in appInfoModel.lines) {
                // attachToRoot is false so the row takes the table's layout params without being
                // attached yet, and addView below attaches it.
                val row = inflater.inflate(de.talnolor.android.R.layout.haf_row_app_info, tableAppInfo, false) as TableRow
                row.findViewById<TextView>(R.id.text_app_info_label)
                        ?.text = appInfoModelLine.label
                val valueView = row.findViewById<TextView>(R.id.text_app_info_value)
                valueView?.text = appInfoModelLine.value
                // Lines without an action leave their value view with no click listener.
                appInfoModelLine.action?.let { clickAction ->
                    valueView.setOnClickListener(RunnableClickListener(clickAction))
                }
                tableAppInfo.addView(row)
            }
        }

        return result
    }
}
