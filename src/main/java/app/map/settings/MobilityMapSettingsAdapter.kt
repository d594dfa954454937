/*
 * Builds every row of a map settings list up front in the constructor and serves them by position.
 * For each quick-selection group from the map configuration it adds an optional header, a checkbox
 * per layer reference, a special control for each known settings id, then a spacer. Live-map
 * products not matched by any layer are added as plain checkboxes at the end. Checkbox changes
 * reach the settings state and the live-map products through tags holding the matching item data.
 */
package app.map.settings

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Space
import android.widget.TextView
import app.display.ProductGroups
import app.display.ProductIcon
import app.map.overlay2.FloatHolder
import app.map.overlay2.LiveMapSettings
import app.map.overlay2.MapSettings
import app.ui.list.CustomListItemAdapter
import de.talnolor.android.map.R
import de.talnolor.maps.data.MapConfiguration
import de.talnolor.maps.pojo.LiveMapProduct
import de.talnolor.maps.pojo.QuickSelectionItem
import de.talnolor.ui.view.ProductCheckBox
import de.talnolor.ui.view.TrafficSettingsControl
import de.talnolor.utils.AppUtils
import de.talnolor.utils.GraphicUtils
import java.util.LinkedList
import kotlin.math.roundToInt

@SuppressLint("InflateParams")
class MobilityMapSettingsAdapter(
    private val context: Context,
    private val mapConfiguration: MapConfiguration?,
    private val settingsState: MapSettings?,
    private val mobilityMap: LiveMapSettings?,
    private val trafficState: FloatHolder?
) : CustomListItemAdapter() {

    /**
     * Ready-made rows in display order; getCount and createViewAt read straight from it.
     */
    private val views: MutableList<View> = LinkedList()
    /**
     * Turns true as soon as any checkbox is built with a zoom-limited " *" label and is never set
     * back to false.
     */
    var highlightActive = false
        private set
    /**
     * Working copy of the live-map products; every product claimed by a layer reference is
     * removed, so only unclaimed ones get a checkbox in the trailing loop.
     */
    private val products = mobilityMap?.products?.toMutableList()

    init {
        val res = context.resources
        val appPkg = context.applicationInfo.packageName
        val listener = SettingsCheckListener()

        mapConfiguration?.mobilityMapConfiguration?.quickSelectionGroup?.forEach { group ->
            if (group.showOnlyInQuickFilter) {
                // Groups flagged for the quick filter only are skipped whole: no header, items or
                // spacer.
                return@forEach
            }

            val groupView = LayoutInflater.from(context).inflate(R.layout.haf_view_mobilitymap_settings_group, null) as TextView
            group.nameKey?.let {
                val lbl = res.getIdentifier(it, "string", appPkg)
                // getIdentifier yields 0 for an unknown name, so the header is added only when the
                // key resolves; the group's items are still added either way.
                if (lbl != 0) {
                    groupView.setText(lbl)
                    views.add(groupView)
                }
            }

            group.quickSelectionItem.forEach { item ->
                item.layerRef?.let { layerRef ->
                    val prodBits = layerRef.productMask ?: -1
                    val minZoom = layerRef.minZoomlevel ?: -1
                    // Takes the first product sharing any bit with the mask, e.g. mask 6 and
                    // product bits 4 give 4 and 6 = 4 > 0, a match.
                    val product = if (item.layerRef?.productMask != null) {
                        mobilityMap?.products?.firstOrNull {
                            (it.prodBitsDecimal and (item.layerRef?.productMask ?: 0)) > 0
                        }
                    } else {
                        null
                    }

                    product?.let {
                        products?.remove(it)
                    }

                    views.add(
                        createCheckBox(
                            res,
                            SettingsItemData(item, product),
                            settingsState?.isItemSelected(item) ?: false,
                            listener,
                            layerRef.iconKey,
                            layerRef.nameKey,
                            prodBits,
                            minZoom,
                            settingsState?.zoomLevel ?: -1,
                            layerRef.poiCategory
                        )
                    )
                }

                val settingRef = item.settingsRef

                when (settingRef?.id) {
                    "WALK_CIRCLES" -> {
                        val walkCircleView =
                            LayoutInflater.from(context).inflate(R.layout.haf_view_mobilitymap_checkbox, null) as ProductCheckBox
                        // Tagged with the bare item, not SettingsItemData, and given its own
                        // listener for the walk-circle setting.
                        walkCircleView.setTag(R.id.tag_mobilitymap_settings_data, item)
                        walkCircleView.setChecked(settingsState?.showWalkCircles ?: false)
                        walkCircleView.setText(R.string.haf_map_walk_circle_switch)
                        walkCircleView.setProductIcon(
                            GraphicUtils.getIconResIdByName(
                                walkCircleView.context,
                                mapConfiguration?.walkCircles?.iconResName,
                                0
                            )
                        )
                        walkCircleView.setOnCheckedChangeListener(WalkCircleCheckListener(this, item, settingsState))

                        views.add(walkCircleView)
                    }
                    "TRAFFIC" -> {
                        val trafficItem = TrafficSettingsControl(context)
                        settingsState?.let {
                            trafficItem.setMode(it.timeOffsetMinutes)
                        }

                        trafficItem.setIcon(GraphicUtils.getDrawableByName(trafficItem.context, settingRef.iconKey))
                        trafficItem.setOnTrafficSituationModeChanged(TrafficModeChangeListener(settingsState, settingRef, res))
                        trafficItem.elevation = res.getDimension(R.dimen.haf_material_elevation_default)
                        trafficItem.setBackgroundColor(res.getColor(R.color.haf_background_content, null))

                        views.add(trafficItem)
                    }
                    "VIEW_MODE" -> {
                        val viewBoxView =
                            LayoutInflater.from(context).inflate(R.layout.haf_view_mobilitymap_checkbox, null) as ProductCheckBox
                        viewBoxView.setTag(R.id.tag_mobilitymap_settings_data, item)
                        viewBoxView.setChecked(settingsState?.isItemSelected(item) ?: false)
                        viewBoxView.setText(R.string.haf_mobilitymap_view_mode)
                        viewBoxView.setProductIcon(R.drawable.haf_ic_plus)
                        viewBoxView.setOnCheckedChangeListener(listener)

                        views.add(viewBoxView)
                    }
                }
            }

            // Added after every group that is not skipped, even when the group produced no rows.
            val space = Space(context)
            val spaceLayout = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                res.getDimension(R.dimen.haf_large).toInt()
            )

            space.layoutParams = spaceLayout
            views.add(space)
        }

        products?.forEach { product ->
            val item = SettingsItemData(null, product)
            val enabled = product.enabled
            val iconKey = product.iconKey
            val nameKey = product.nameKey
            val prodBitsDecimal = product.prodBitsDecimal
            val minZoomlevel = product.minZoomlevel

            views.add(
                createCheckBox(
                    res, item, enabled, listener, iconKey, nameKey, prodBitsDecimal,
                    minZoomlevel, if (trafficState != null) trafficState.value.roundToInt() else -1, null
                )
            )
        }
    }

    override fun getCount(): Int {
        return views.size
    }

    /**
     * Always null; rows come only from createViewAt.
     */
    override fun createView(parent: ViewGroup): View? {
        return null
    }

    override fun createViewAt(position: Int, parent: ViewGroup): View {
        return views[position]
    }

    fun createCheckBox(
        res: Resources, settingsItemData: SettingsItemData,
        isChecked: Boolean, listener: ProductCheckBox.OnCheckedChangeListener?,
        iconKey: String?, nameKey: String?, productBits: Int, minZoomLevel: Int?,
        baseZoomLevel: Int, poiCategories: MutableList<String>?
    ): ProductCheckBox {
        // A layer counts as zoom-limited only when its minimum zoom lies in baseZoomLevel+1..49;
        // with base 10, minimum 12 is limited and gets " *", while 10, null or -1 are not.
        val showInAllZoomLevels = !(minZoomLevel != null && minZoomLevel in (baseZoomLevel + 1)..49)

        if (!showInAllZoomLevels) {
            highlightActive = true
        }

        val view =
            LayoutInflater.from(context).inflate(R.layout.haf_view_mobilitymap_checkbox, null) as ProductCheckBox

        val labelKey = view.context.let {
            res.getIdentifier(nameKey, "string", it.applicationInfo.packageName)
        }

        // Text is set only when the name resolves to a string resource.
        if (labelKey > 0) {
            view.setText(res.getString(labelKey) + if (showInAllZoomLevels) "" else " *")
        }

        var iconId = 0

        if (iconKey != null) {
            iconId = view.context.resources.getIdentifier(iconKey, "drawable", view.context.packageName)
        }

        // Icon lookup order: drawable named by iconKey, then the first product group's map icon
        // when bits are positive, otherwise a POI icon named after the first category with a
        // default POI drawable.
        if (iconId == 0 && productBits > 0) {
            val groups = ProductGroups(view.context, R.array.haf_prodgroups_default, productBits)

            if (groups.indices.size > 0) {
                val prodNames = groups.resolveStrings(de.talnolor.common.R.array.haf_prodgroup_keys)
                iconId = ProductIcon(view.context, prodNames[0]).mapDrawableId
            }

        } else if (iconId == 0 && !poiCategories.isNullOrEmpty()) {
            iconId = GraphicUtils.getIconResIdByName(
                context, "haf_map_loc_${poiCategories[0]}",
                R.drawable.haf_loc_poi
            )
        }

        if (iconId != 0) {
            view.setProductIcon(iconId)
        }

        view.setTag(R.id.tag_mobilitymap_settings_data, settingsItemData)
        view.setChecked(isChecked)
        view.setOnCheckedChangeListener(listener)

        return view
    }

    /**
     * Reacts only to views tagged with SettingsItemData, updating the quick-selection state and,
     * for a product, its enabled flag followed by saving the live-map settings.
     */
    inner class SettingsCheckListener : ProductCheckBox.OnCheckedChangeListener {
        override fun onCheckedChanged(checkBox: View, isChecked: Boolean) {
            val data = checkBox.getTag(R.id.tag_mobilitymap_settings_data)

            if (data is SettingsItemData) {

                data.selectionItem?.let {
                    settingsState?.setItemSelected(it, isChecked)
                }
                data.product?.let {
                    it.enabled = isChecked
                    mobilityMap?.saveSettings()
                }
            }
        }
    }

    /**
     * Links a checkbox to its quick-selection item, its live-map product, or both; either may be
     * null.
     */
    class SettingsItemData(val selectionItem: QuickSelectionItem?, val product: LiveMapProduct?)

}
