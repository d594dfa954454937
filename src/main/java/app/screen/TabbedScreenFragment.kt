/*
 * Base for tabbed screens whose layout, view pager id and tab style come from arguments, with each
 * subclass supplying the tabs. onCreateView inflates the layout and passes it, the pager id and
 * getTabs() to a single TabbedViewPagerHelper.
 */
package app.screen

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import datetime.ScreenTab
import app.ui.base.ScreenFragment
import de.talnolor.ui.view.TabbedViewPagerHelper

/**
 * Abstract base class for tabbed screen fragments
 */
abstract class TabbedScreenFragment : ScreenFragment() {
    /**
     * Read lazily, so arguments must be set before the first view creation; otherwise
     * requireArguments throws.
     */
    private val layoutId by lazy {
        requireArguments().getInt("EXTRA_LAYOUT_ID")
    }

    protected val viewPagerId by lazy {
        requireArguments().getInt("EXTRA_VIEWPAGER_ID")
    }

    protected val tabbedHelper: TabbedViewPagerHelper by lazy {
        // EXTRA_TAB_STYLE must hold a TabStyle, or this cast fails the first time the helper is
        // used.
        val style = requireArguments().get("EXTRA_TAB_STYLE") as TabbedViewPagerHelper.TabStyle
        TabbedViewPagerHelper(this, style, null, 0)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Set in onAttach rather than in an init block, so it is set again on each attach.
        keepAlive = true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val screenView = inflater.inflate(layoutId, container, false)
        tabbedHelper.setup(screenView, viewPagerId, getTabs())
        // Set after setup on every view creation.
        tabbedHelper.persistSelection = true
        return screenView
    }

    abstract fun getTabs(): List<ScreenTab>
}
