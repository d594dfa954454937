package app.overview.model

import android.content.Context
import android.content.res.Resources
import android.os.Build
import de.talnolor.common.R
import de.talnolor.utils.AppUtils

/**
 * What the app info screen shows: the app's resources and the lines of its system info table (app
 * version, Android version, device).
 */
class AppInfoModel(@JvmField val context: Context) {

    /** One row of the system info table; a line with an [action] runs it when its value is tapped. */
    class Line(val label: String, val value: String, val action: Runnable? = null)

    val resources: Resources = context.resources

    val lines: List<Line> = listOf(
        Line(resources.getString(R.string.haf_info_version), AppUtils.getVersionName(true)),
        Line(resources.getString(R.string.haf_info_system_version), Build.VERSION.RELEASE),
        Line(resources.getString(R.string.haf_info_device), Build.MANUFACTURER + " " + Build.MODEL),
    )
}
