/*
 * Renders a menu screen from groups read from a raw resource, which defaults to
 * R.raw.haf_config_more_screen, under a title that can also be configured. Each group becomes an
 * inflated container with an optional title and one SettingsButton per item. The texts and icons
 * are resource names that are resolved at view creation. Clicks go to MoreItemClickListener along
 * with the fragment, the inflater and the outer container. When the loader yields null, the screen
 * shows no groups.
 */
package app.screen

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.RawRes
import androidx.annotation.StringRes
import app.coroutine.util.CoroutineUtils
import app.ui.base.ScreenFragment
import de.talnolor.android.R
import de.talnolor.data.more.MoreScreenGroup
import de.talnolor.ui.view.SettingsButton
import de.talnolor.utils.GraphicUtils

/**
 * Fragment for the MoreScreen.
 */
class MoreScreenFragment @JvmOverloads constructor(
        @RawRes res: Int = R.raw.haf_config_more_screen,
        @StringRes private val titleRes: Int = de.talnolor.common.R.string.haf_nav_title_more
) : ScreenFragment() {

    companion object {
        const val defaultFlag: Int = 0
    }

    /**
     * lazy runs MoreGroupsLoader once, on first access, so later onCreateView calls reuse the same
     * group list.
     */
    private val moreScreenGroups: List<MoreScreenGroup>? by lazy(MoreGroupsLoader(this, res))

    init {
        keepAlive = true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val fragmentContext = requireContext()

        setTitle(fragmentContext.resources.getString(titleRes))

        val screenView = inflater.inflate(R.layout.haf_screen_more, container, false) as ViewGroup

        val screenContainer: ViewGroup = screenView.findViewById(R.id.container_more_screen)
        // it is the outer container, and each group container is added to it only after all of its
        // buttons are in place.
        screenContainer.let {
            moreScreenGroups?.forEach { moreScreenGroup ->
                val screenGroupContainer: LinearLayout = inflater.inflate(R.layout.haf_group_container_more, it, false) as LinearLayout
                // Groups whose title is empty get no header view.
                if (moreScreenGroup.title.isNotEmpty()) {
                    screenGroupContainer.addView((inflater.inflate(R.layout.haf_group_title_more, screenGroupContainer, false) as TextView).apply {
                        // Group titles are resource names that are looked up at runtime through
                        // getStringByName.
                        text = CoroutineUtils.getStringByName(context, moreScreenGroup.title, "")
                    })
                }

                moreScreenGroup.itemList.forEach { moreScreenItem ->
                    screenGroupContainer.addView((inflater.inflate(R.layout.haf_settings_button_more, screenGroupContainer, false) as SettingsButton).apply {
                        description = CoroutineUtils.getStringByName(context, moreScreenItem.desc, "")
                        title = CoroutineUtils.getStringByName(context, moreScreenItem.title, "")
                        icon = GraphicUtils.getDrawableByName(context, moreScreenItem.icon)
                        setOnClickListener(MoreItemClickListener(moreScreenItem, this@MoreScreenFragment, inflater, it))
                        // The item equal to the group's last element hides its divider, so no
                        // separator line closes the group.
                        if (moreScreenItem == moreScreenGroup.itemList.last()) {
                            setDividerVisible(false)
                        }
                    })
                }
                it.addView(screenGroupContainer)
            }
        }

        return screenView
    }
}
