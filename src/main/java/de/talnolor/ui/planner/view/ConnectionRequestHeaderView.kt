/*
 * Builds the header for a connection request: it reads its layout flags from TalnolorConfig,
 * inflates the normal or compact layout, picks one of three option-button variants through a
 * ViewStub, and finds the child views. The found views may be null and stay fixed for the life of
 * the view. setActions then connects clicks, the search button, swipes and the location-input
 * listener to one ConnectionRequestController. setViewModel binds each child's text, markers,
 * hints, enabled state and visibility to ConnectionRequestViewModel LiveData under the given
 * lifecycle owner. applyToggles only has an effect after setViewModel, because it posts into the
 * stored view model.
 */
package de.talnolor.ui.planner.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewStub
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import app.navigation.TalnolorConfig
import app.core.ext.activated
import app.core.ext.compoundStartDrawable
import app.core.ext.compoundText
import app.core.ext.enabled
import app.core.ext.hint
import app.core.ext.visible
import app.core.ext.withVisibility
import app.core.ui.DescriptionTextBinding
import app.core.ui.MapRouteController
import app.core.ui.SwipeDeleteObserver
import app.planner.request.ConnectionRequestController
import planner.history.HeaderModeListener
import planner.history.SearchButtonListener
import planner.history.UndoDeleteSwipeListener
import planner.permission.ConnectionRequestViewModel
import app.binding.ActivatedBinding
import app.display.setVisibilityOr as setVisibleOrGone
import de.talnolor.android.R
import de.talnolor.ui.view.ComplexButton
import de.talnolor.ui.view.OnlineOfflineSearchButton
import de.talnolor.ui.view.OptionDescriptionView
import de.talnolor.utils.GraphicUtils
import androidx.lifecycle.LifecycleOwner
import unnamed.TripPlannerClickListener

class ConnectionRequestHeaderView : LinearLayout {

    /**
     * These flags are read in property initializers, which Kotlin runs after the super call and
     * before the constructor body, so the body can already branch on them; each is read once per
     * instance.
     */
    private val compactStyle = TalnolorConfig.getInstance().getBoolean("REQUEST_COMPACT_STYLE", false)

    private val disableRequestOptions = TalnolorConfig.getInstance().getBoolean("DISABLE_CONNECTION_REQUEST_OPTIONS", false)

    private val requestOptionsInScreen = TalnolorConfig.getInstance().getBoolean("REQUEST_OPTIONS_IN_SCREEN", false)

    private val requestOptionButtonAsComplex: Boolean = TalnolorConfig.getInstance().getBoolean("REQUEST_OPTION_BUTTON_AS_COMPLEX", false)
    /**
     * Icon and toggle both default to true, and the constructor checks icon first, so the toggle
     * layout is used only when the icon flag is set to false.
     */
    private val requestOptionButtonAsIcon: Boolean = TalnolorConfig.getInstance().getBoolean("REQUEST_OPTION_BUTTON_AS_ICON", true)
    private val requestOptionButtonAsToggle: Boolean = TalnolorConfig.getInstance().getBoolean("REQUEST_OPTION_BUTTON_AS_TOGGLE", true)

    private val requestStartCurrentPos = TalnolorConfig.getInstance().getBoolean("REQUEST_START_CURRENT_POS", true)

    private val resetButtonVisible = TalnolorConfig.getInstance().isRequestOptionsResetEnabled

    private val productMode = TalnolorConfig.getInstance().searchMethod

    /**
     * This is assigned only by setViewModel; until then applyToggles does nothing.
     */
    private var viewModel: ConnectionRequestViewModel? = null

    /**
     * These are nullable because an id may be absent from the chosen layout; every later use goes
     * through a safe call or a null-tolerant extension.
     */
    private val optionsButton: Button?
    private val optionsTextView: TextView?
    private val startInput: TextView?
    private val targetInput: TextView?
    private val startDivider: View?
    private val targetDivider: View?
    private val currentPositionButton: ImageButton?
    private val switchDirectionButton: ImageButton?
    private val nowButton: TextView?

    private val complexOptionsButton: ComplexButton?
    private val searchButton: OnlineOfflineSearchButton?
    private val optionsDescription: OptionDescriptionView?

    private val dateTimeButton: View?

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        orientation = VERTICAL
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        // applyStyle with force set to true overrides attributes in the given context's theme, and
        // it runs before inflation so the compact layout resolves the compact values.
        if (compactStyle) {
            context.theme.applyStyle(R.style.HaConTheme_CompactStyle, true)
            val inflater = LayoutInflater.from(getContext())
            inflater.inflate(R.layout.haf_view_connection_request_header_compact, this, true)
        } else {
            val inflater = LayoutInflater.from(getContext())
            inflater.inflate(R.layout.haf_view_connection_request_header, this, true)
        }

        val optionsViewStub = findViewById<ViewStub>(de.talnolor.common.R.id.button_options)
        // Every branch assigns both optionsButton and optionsTextView exactly once, as vals
        // require; with no stub or with options disabled both stay null, so no listener or binding
        // reaches a simple options control.
        if (optionsViewStub != null && !disableRequestOptions) {
            when {
                requestOptionButtonAsIcon -> {
                    optionsViewStub.layoutResource = R.layout.haf_view_imagebutton_options
                    // Here the icon layout's root is itself the Button, while the toggle branch
                    // looks the button up by id inside the inflated view.
                    optionsButton = optionsViewStub.inflate() as Button
                    optionsTextView = null
                }
                requestOptionButtonAsToggle -> {
                    optionsViewStub.layoutResource = R.layout.haf_view_togglebutton_options
                    optionsButton = optionsViewStub.inflate().findViewById(de.talnolor.common.R.id.button_options)
                    optionsTextView = null
                }
                else -> {
                    // Only this text variant distinguishes between compact and regular layouts.
                    optionsViewStub.layoutResource = if (compactStyle) R.layout.haf_view_button_options_compact else R.layout.haf_view_button_options
                    optionsTextView = optionsViewStub.inflate() as TextView
                    optionsButton = null
                }
            }
        } else {
            optionsButton = null
            optionsTextView = null
        }

        startInput = findViewById(de.talnolor.common.R.id.input_start)
        targetInput = findViewById(de.talnolor.common.R.id.input_target)
        startDivider = findViewById(de.talnolor.common.R.id.input_start_divider)
        targetDivider = findViewById(de.talnolor.common.R.id.input_target_divider)
        currentPositionButton = findViewById(de.talnolor.common.R.id.button_current_position)
        switchDirectionButton = findViewById(de.talnolor.common.R.id.button_switch_direction)
        nowButton = findViewById(de.talnolor.common.R.id.button_now)
        complexOptionsButton = findViewById(de.talnolor.common.R.id.button_options_complex)
        searchButton = findViewById(de.talnolor.common.R.id.button_search)
        optionsDescription = findViewById(de.talnolor.common.R.id.options_description)
        dateTimeButton = findViewById(de.talnolor.common.R.id.button_datetime)

        GraphicUtils.tintImageView(currentPositionButton)

        // In complex mode the three other option views are hidden even if they were inflated, so
        // only the complex button is shown.
        if (requestOptionButtonAsComplex) {
            findViewById<View>(de.talnolor.common.R.id.divider_options_complex).setVisibleOrGone(true)
            complexOptionsButton.setVisibleOrGone(true)

            optionsTextView.setVisibleOrGone(false)
            optionsButton.setVisibleOrGone(false)
            optionsDescription.setVisibleOrGone(false)
        } else {
            // Otherwise the plain options text follows REQUEST_OPTIONS_IN_SCREEN, and the
            // description's reset button is shown or gone according to the config.
            optionsTextView.setVisibleOrGone(requestOptionsInScreen)
            optionsDescription?.setResetButtonVisibility(if (resetButtonVisible) View.VISIBLE else View.GONE)
        }

        // INVISIBLE keeps the button's space, so the row does not shift; for example productMode 2
        // hides it even though requestStartCurrentPos defaults to true.
        if ((productMode == 2) || !requestStartCurrentPos) {
            currentPositionButton?.let {
                it.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * Each present view gets its own TripPlannerClickListener built from a distinct int code and
     * the same controller; absent views are skipped.
     */
    fun setActions(actions: ConnectionRequestController) {
        searchButton?.setOnSearchListener(SearchButtonListener(actions))
        startInput?.setOnClickListener(TripPlannerClickListener(0, actions))
        targetInput?.setOnClickListener(TripPlannerClickListener(1, actions))
        currentPositionButton?.setOnClickListener(TripPlannerClickListener(2, actions))
        switchDirectionButton?.setOnClickListener(TripPlannerClickListener(3, actions))
        nowButton?.setOnClickListener(TripPlannerClickListener(4, actions))

        // This assignment replaces any earlier listener on locationInput, so only the header that
        // called setActions last receives it.
        actions.locationInput.listener = HeaderModeListener(this)

        // One listener instance with code 6 is shared by all four option views, so whichever
        // variant exists triggers the same action.
        val mainOptionsListener = TripPlannerClickListener(6, actions)
        optionsTextView?.setOnClickListener(mainOptionsListener)
        optionsButton?.setOnClickListener(mainOptionsListener)
        complexOptionsButton?.setOnClickListener(mainOptionsListener)
        optionsDescription?.setOnClickListener(mainOptionsListener)

        optionsDescription?.setResetClickListener(TripPlannerClickListener(5, actions))
        optionsDescription?.setOnSwipeListener(UndoDeleteSwipeListener(actions))
    }

    /**
     * The view model is stored for applyToggles, and every binding is tied to the owner's
     * lifecycle.
     */
    fun setViewModel(viewModel: ConnectionRequestViewModel, owner: LifecycleOwner) {
        this.viewModel = viewModel
        startInput?.run {
            compoundText(owner, viewModel.fromText)
            compoundStartDrawable(owner, viewModel.fromMarker)
            hint(owner, viewModel.fromHint)
            activated(owner, viewModel.fromSelected)
            // The enabled state of every interactive child follows the single searchInProgress
            // source, so they all switch together.
            enabled(owner, viewModel.searchInProgress)
        }
        startDivider?.run {
            activated(owner, viewModel.fromSelected)
        }
        targetInput?.run {
            compoundText(owner, viewModel.toText)
            compoundStartDrawable(owner, viewModel.toMarker)
            hint(owner, viewModel.toHint)
            activated(owner, viewModel.toSelected)
            // The target input's visibility comes from toggleVisible, the value that applyToggles
            // posts.
            withVisibility(owner, viewModel.toggleVisible)
            enabled(owner, viewModel.searchInProgress)
        }
        targetDivider?.run {
            activated(owner, viewModel.toSelected)
        }

        currentPositionButton?.run {
            enabled(owner, viewModel.searchInProgress)
            compoundStartDrawable(owner, viewModel.currentLocationMarker)
        }
        switchDirectionButton?.run {
            enabled(owner, viewModel.searchInProgress)
            visible(owner, viewModel.viaEmpty)
        }

        nowButton?.run {
            enabled(owner, viewModel.searchInProgress)
            visible(owner, viewModel.requestNowVisible)
        }
        optionsTextView?.run {
            enabled(owner, viewModel.searchInProgress)
        }
        optionsButton?.run {
            enabled(owner, viewModel.searchInProgress)
            // The activated state of the options button follows optionsSet through
            // ActivatedBinding.
            viewModel.optionsSet.observe(owner, ActivatedBinding<Any>(this))
            hint(owner, viewModel.optionsHint)
        }
        complexOptionsButton?.run {
            // optionsText is observed both here and by the options description, so both show the
            // same value.
            viewModel.optionsText.observe(owner, MapRouteController(this))
        }
        searchButton?.run {
            enabled(owner, viewModel.searchInProgress)
            visible(owner, viewModel.optionsExtended)
        }
        optionsDescription?.run {
            viewModel.optionsText.observe(owner, DescriptionTextBinding(this))
            visible(owner, viewModel.optionsHasText)
            viewModel.swipeDeleteEnabled.observe(owner, SwipeDeleteObserver(this))
        }
        dateTimeButton?.run {
            // swapVisible is the value that applyToggles posts as its now argument.
            withVisibility(owner, viewModel.swapVisible)
            enabled(owner, viewModel.searchInProgress)
        }
    }

    companion object {
        @JvmStatic
        fun applyToggles(view: ConnectionRequestHeaderView, toggles: Boolean = false, now: Boolean = false) {
            view.viewModel?.toggleVisible?.postValue(toggles)
            view.viewModel?.swapVisible?.postValue(now)
        }
    }
}
