/*
 * Pages a fixed list of kids navigation view models in a ViewPager, one page per model.
 * instantiateItem first calls prepareViewModel to set the previous, next and finish flags from the
 * position, then binds the same model into both layouts of a MagicalTransitionLayout and ties the
 * model's transition state to a PageObserver. The text bindings and the page observer register
 * with the shared lifecycleOwner, and destroyItem removes those observers for that owner again.
 * Clicks on the navigation controls go through listener, which is cast to KidsNavigateHost to
 * reach the pager and the screen navigation.
 */
package app.kids.navigate

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import app.coroutine.util.bindText
import app.binding.EmptyTextVisibilityBinding
import app.display.setTextAndVisibility
import app.display.setVisibilityOr
import app.connection.navigate.items.KidsNavigationViewModel
import app.connection.sections.SectionListBuilder
import app.navigation.TalnolorConfig
import de.talnolor.android.R
import de.talnolor.ui.view.MagicalTransitionLayout
import de.talnolor.ui.view.ProductSignetView

class KidsNavigatePagerAdapter(
    private val lifecycleOwner: LifecycleOwner,
    generator: SectionListBuilder<KidsNavigationViewModel>
) : PagerAdapter() {

    /**
     * Built once when the adapter is created, so the count and positions never change afterwards;
     * refreshViewModels updates these models in place instead of rebuilding the list.
     */
    private val viewModels: List<KidsNavigationViewModel> = generator.buildItems()

    /**
     * Must be a KidsNavigateHost when set, because every click handler in bindPage casts it; while
     * it is null, those clicks do nothing.
     */
    var listener: KidsNavigateCallback? = null

    override fun getCount() = viewModels.size

    /**
     * instantiateItem returns the inflated root itself as the page key, so an identity comparison
     * is enough.
     */
    override fun isViewFromObject(view: View, any: Any) = view === any

    override fun destroyItem(container: ViewGroup, position: Int, any: Any) {
        container.removeView(any as View)
        // the page's PageObserver and its text bindings (bindPage) observe with this owner
        viewModels[position].transitionState.removeObservers(lifecycleOwner)
        viewModels[position].additionalText.removeObservers(lifecycleOwner)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val root = LayoutInflater.from(container.context).inflate(
            R.layout.haf_kids_navigate_page, container, false
        ) as MagicalTransitionLayout

        // Must run before bindPage, because bindPage reads the previous, next and finish flags
        // that prepareViewModel sets.
        val viewModel = prepareViewModel(position)

        // bind the fields to both layouts
        bindPage(root.getLayout(MagicalTransitionLayout.LAYOUT_ONE), viewModel)
        // Both layouts are bound to the same model, so each layout gets its own click listeners,
        // and stopAdapter() is called once per layout.
        bindPage(root.getLayout(MagicalTransitionLayout.LAYOUT_TWO), viewModel)

        // bind the transition state to the morph-state
        viewModel.transitionState.observe(lifecycleOwner, PageObserver(root))

        container.addView(root)

        return root
    }

    fun bindPage(view: View, viewModel: KidsNavigationViewModel) {
        view.findViewById<TextView>(R.id.kids_navigate_instruction)?.apply {
            setTextAndVisibility(viewModel.instructionText, visible = viewModel.instructionText != null)
        }

        view.findViewById<TextView>(R.id.kids_navigate_station_name)?.apply {
            setTextAndVisibility(viewModel.stationName, visible = viewModel.stationName != null)
        }

        view.findViewById<TextView>(R.id.kids_navigate_additional_station_info)?.apply {
            setTextAndVisibility(viewModel.additionalStationInfo, visible = viewModel.additionalStationInfo != null)
        }

        view.findViewById<ImageView>(R.id.kids_navigate_header_icon)?.apply {
            setImageDrawable(viewModel.headerIcon)
            setVisibilityOr(viewModel.headerIcon != null)
        }

        view.findViewById<ProductSignetView>(R.id.kids_navigation_header_signet)?.apply {
            setProductAndVisibility(viewModel.headerProduct)
        }

        view.findViewById<View>(R.id.kids_navigate_stops_container)?.apply {
            tag = viewModel.stopsContainerTag
        }

        view.findViewById<ImageView>(R.id.kids_navigate_expand_indicator)?.apply {
            setVisibilityOr(viewModel.isExpandable())
            setOnClickListener { viewModel.toggleExpanded() }
        }

        view.findViewById<TextView>(R.id.kids_navigate_stops_button)?.apply {
            setTextAndVisibility(viewModel.stopsButtonText, visible = viewModel.isExpandable())
            setOnClickListener { viewModel.toggleExpanded() }
        }

        view.findViewById<TextView>(R.id.kids_navigate_duration)?.apply {
            setTextAndVisibility(viewModel.durationText, visible = viewModel.durationText != null)
        }

        view.findViewById<View>(R.id.kids_navigate_alternatives_container)?.apply {
            // INVISIBLE rather than GONE keeps the container's space in the layout when there are
            // no alternatives; the left and right buttons below hide the same way.
            visibility = if (viewModel.hasAlternatives()) View.VISIBLE else View.INVISIBLE
            tag = viewModel.stopsContainerTag
        }

        view.findViewById<View>(R.id.kids_navigate_alternatives_text)?.apply {
            setVisibilityOr(viewModel.hasAlternatives(), View.INVISIBLE)
            setOnClickListener {
                listener?.let { callback -> (callback as KidsNavigateHost).onSelected(viewModel) }
            }
        }

        view.findViewById<TextView>(R.id.signet_text)?.apply {
            setTextAndVisibility(viewModel.signetText, visible = viewModel.hasAlternatives())
            setOnClickListener {
                listener?.let { callback -> (callback as KidsNavigateHost).onSelected(viewModel) }
            }
        }

        view.findViewById<TextView>(R.id.kids_navigate_additional_infos)?.apply {
            bindText(lifecycleOwner, viewModel.additionalText)
            // The text and its visibility come from two separate observers on the same
            // additionalText, and destroyItem removes both.
            viewModel.additionalText.observe(lifecycleOwner, EmptyTextVisibilityBinding(this))
        }

        view.findViewById<RecyclerView>(R.id.kids_navigate_stop_list)?.apply {
            adapter = viewModel.stopAdapter()
        }

        view.findViewById<View>(R.id.kids_navigate_button_left)?.apply {
            setOnClickListener {
                listener?.let { callback ->
                    val pager = (callback as KidsNavigateHost).owner.pager
                    // The guard keeps the index at 0 or above; on the first page the button is
                    // also invisible, because hasPrevious is false.
                    if (pager.currentItem > 0) {
                        pager.currentItem -= 1
                    }
                }
            }
            setVisibilityOr(viewModel.hasPrevious, View.INVISIBLE)
        }

        view.findViewById<View>(R.id.kids_navigate_button_right)?.apply {
            setOnClickListener {
                listener?.let { callback ->
                    val pager = (callback as KidsNavigateHost).owner.pager
                    // With three pages, currentItem 2 is not below count - 1 = 2, so the last page
                    // never advances.
                    if (pager.adapter != null && pager.currentItem < pager.adapter!!.count - 1) {
                        pager.currentItem += 1
                    }
                }
            }
            setVisibilityOr(viewModel.hasNext, View.INVISIBLE)
        }

        view.findViewById<View>(R.id.kids_navigate_button_finish)?.apply {
            setOnClickListener {
                listener?.let { callback ->
                    val screenNavigation = (callback as KidsNavigateHost).owner.navigation.screenNavigation
                    // Pushes the navigation's bottom screen; the button only shows when isFinish
                    // is true, which can only happen on the last page.
                    screenNavigation.pushScreen(screenNavigation.bottomScreen)
                }
            }
            setVisibilityOr(viewModel.isFinish)
        }
    }

    fun prepareViewModel(position: Int): KidsNavigationViewModel {
        val viewModel = viewModels[position]
        // With three models, position 0 gets hasPrevious false and hasNext true; position 2 gets
        // hasPrevious true, hasNext false, and isFinish only if the config flag
        // KIDS_NAVIGATION_SHOW_FINISH_BUTTON is set, which defaults to false.
        viewModel.hasPrevious = position != 0
        viewModel.hasNext = position < viewModels.size - 1
        viewModel.isFinish = position == viewModels.size - 1 && TalnolorConfig.instance.getBoolean("KIDS_NAVIGATION_SHOW_FINISH_BUTTON", false)
        return viewModel
    }

    /**
     * Calls refresh on every model, including those whose pages are not currently instantiated.
     */
    fun refreshViewModels() {
        for (viewModel in viewModels) {
            viewModel.refresh()
        }
    }

    interface KidsNavigateCallback
}
