/*
 * Shows a geometry tapped on the map as a location-type flyout. The header holds the feature's
 * group and the content holds its name, with web addresses turned into links. Both text views
 * share one padding.
 */
package app.core.map.flyout

import android.content.Context
import android.text.util.Linkify
import android.view.View
import android.widget.TextView

import androidx.fragment.app.Fragment

import app.data.push.GeoJsonFeature
import app.map.flyout.FlyoutProvider

import de.talnolor.android.map.R
import de.talnolor.data.TalnolorDataTypes

/**
 * Flyout of a geometry tapped on the map: its title ([GeoJsonFeature.group]) and its description
 * ([GeoJsonFeature.name]), whose links can be followed.
 */
class GeometryFlyout(context: Context, private val feature: GeoJsonFeature) : FlyoutProvider(context) {

    private val padding = context.resources.getDimensionPixelSize(R.dimen.haf_medium)

    /**
     * Built the first time the flyout asks for the header, then the same view is returned each
     * time.
     */
    private val header: TextView by lazy {
        TextView(context).apply {
            setPadding(padding, padding, padding, padding)
            text = feature.group
        }
    }

    private val content: TextView by lazy {
        TextView(context).apply {
            // No top padding, so the text sits directly under the header's bottom padding.
            setPadding(padding, 0, padding, padding)
            text = feature.name
            Linkify.addLinks(this, Linkify.WEB_URLS)
        }
    }

    override fun getType(): TalnolorDataTypes.FlyoutType = TalnolorDataTypes.FlyoutType.LOCATION

    override fun getHeaderView(): View = header

    override fun getContentView(): View = content

    /**
     * The flyout has only these two views and no fragment.
     */
    override fun getFragment(): Fragment? = null
}
