/*
 * Builds the weekday-repeat screen for the AboEditViewModel shared through a named scope, using
 * the same scope lookup, checkbox layout and accept behaviour as the channel screen. The header
 * text is chosen by the abo type at view creation: a fixed description for an IntervalPushAbo, or,
 * for a CountingAbo, an observer that rewrites it from aboData. The weekday rows come from
 * PushCheckboxes.addWeekdayCheckboxes.
 */
package app.push.ui

import app.talnolor.util.AboDatabase.scopedViewModelProvider
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.lifecycle.Observer
import app.data.push.CountingAbo
import app.data.push.Subscription
import app.display.TravelTextFormatter
import app.talnolor.util.AboDatabase
import app.notification.viewmodel.AboEditViewModel
import app.ui.base.ScreenFragment
import de.talnolor.app.screennavigation.ScreenNavigation
import de.talnolor.common.R
import de.talnolor.data.IntervalPushAbo
import java.text.DateFormat

/**
 * Page containing one checkbox for each day of the week plus an accept button.
 * The accept button applies the new value and hides the entire screen.
 */
class PushRepeatFragment : ScreenFragment() {

    private var scopeName : String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // onCreateView relies on this value, so a missing argument fails here.
        scopeName = arguments?.getString("ScopedViewModels.scopeName")
            ?: throw IllegalArgumentException("viewmodelscope needs to be provided")
        deferCall(R.string.haf_push_repeat)
        keepAlive = true
    }

    override fun allowsNavigationBar(): Boolean = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val provider = requireActivity().scopedViewModelProvider(this, scopeName!!)
        val model = provider.get(AboEditViewModel::class.java)
        val view = inflater.inflate(de.talnolor.android.R.layout.haf_screen_checkboxes, container, false) as ViewGroup

        view.findViewById<Button>(R.id.accept_button)?.apply {
            visibility = View.VISIBLE
            setText(R.string.haf_accept)
            setOnClickListener {
                model.buildAbo()
                (viewNavigator as ScreenNavigation).hide()
            }
        }

        view.findViewById<TextView>(R.id.checkboxes_header_text)?.apply {
            // The type is checked once, when the view is created; for other types the header keeps
            // the layout's text.
            if (model.aboData.value is IntervalPushAbo) {
                setText(R.string.haf_push_repeat_description)
            } else if (model.aboData.value is CountingAbo) {
                // The observer is tied to the view's lifecycle, so it stops with the view and
                // receives the current value once it becomes active.
                model.aboData.observe(viewLifecycleOwner, RepeatInfoObserver(this, this@PushRepeatFragment, model))
            }
        }

        PushCheckboxes.addWeekdayCheckboxes(requireContext(), viewLifecycleOwner, view.findViewById(R.id.checkboxes_container), model)
        return view
    }

    class RepeatInfoObserver(private val view: TextView, private val fragment: PushRepeatFragment, model: AboEditViewModel) : Observer<Subscription?> {
        /**
         * Text changes only for a CountingAbo with a non-null timetableEnd; otherwise the previous
         * text stays.
         */
        override fun onChanged(abo: Subscription?) {
            if (abo is CountingAbo) {
                val timetableEnd = abo.timetableEnd
                if (timetableEnd != null) {
                    // Fills the format string with the abo's operation-days text and the timetable
                    // end as a long-format date.
                    view.text = fragment.getString(R.string.haf_push_repeat_info, abo.operationDaysText, TravelTextFormatter.formatDate(fragment.requireContext(), timetableEnd, true, DateFormat.LONG))
                }
            }
        }
    }
}
