/*
 * Fills a container with CheckBox rows tied to an AboEditViewModel, and turns the model's
 * selections into display text. Channel and weekday rows are bound to the model's LiveData through
 * CoroutineUtils for the given lifecycle owner, whereas flag rows write changes straight into
 * model.monitorFlags from a change listener. buildMonitorFlagOptions pairs a label array with a
 * flag array chosen by the abo's type, and describeMonitorFlags uses it to name the flags that are
 * set. RepeatSummaryLiveData merges the seven weekday selections into one summary string.
 */
package app.push.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.map
import app.coroutine.util.CoroutineUtils
import app.display.ViewUtils
import app.data.push.CountingAbo
import app.data.push.PushChannel
import app.data.push.Subscription
import app.navigation.TalnolorConfig
import app.notification.viewmodel.AboEditViewModel
import com.google.android.material.snackbar.Snackbar
import de.talnolor.android.R
import de.talnolor.data.ConnectionPushAbo
import de.talnolor.data.IntervalPushAbo
import de.talnolor.data.JourneyPushAbo

object PushCheckboxes {

    /** Called on the PushChannelsFragment. */
    @JvmStatic
    fun addChannelCheckboxes(context: Context, owner: LifecycleOwner, container: ViewGroup, viewModel: AboEditViewModel) {
        // A null value or any other abo type returns without adding rows.
        val abo = viewModel.aboData.value
        if (abo !is JourneyPushAbo) {
            return
        }

        val inflater = LayoutInflater.from(context)
        // One row per key of channelSelection, in that map's iteration order.
        for (channel in viewModel.channelSelection.keys) {
            val checkBox = inflater.inflate(R.layout.haf_view_push_checkbox_item, container, false) as CheckBox
            checkBox.text = channel.name
            // The checked state is bound only when the map holds a LiveData for the channel.
            viewModel.channelSelection[channel]?.let {
                CoroutineUtils.bindChecked(checkBox, owner, it)
            }
            // Enabled when the channel has no option types or offers journey details
            checkBox.isEnabled = viewModel.aboData.value is JourneyPushAbo && channel.subscriptionTypes.run {
                isEmpty() || any { it == PushChannel.OptionType.DETAILS_JOURNEY }
            }
            container.addView(checkBox)
        }
    }

    /** Adds one checkbox for each monitor flag option of the view model. */
    @JvmStatic
    fun addFlagCheckboxes(context: Context, container: ViewGroup, viewModel: AboEditViewModel) {
        val inflater = LayoutInflater.from(context)
        // This snapshot only sets each row's initial checked state; later changes to monitorFlags
        // do not update these rows.
        val selectedFlags = viewModel.monitorFlags.value ?: mutableListOf()

        // getFlags() must not return null at this point; null options are skipped.
        for (option in viewModel.getFlags()!!.filterNotNull()) {
            val checkBox = inflater.inflate(R.layout.haf_view_push_checkbox_item, container, false) as CheckBox
            checkBox.text = option.label
            // An option starts checked only if every one of its flags is selected: option
            // ["A","B"] against selection ["A"] starts unchecked.
            checkBox.isChecked = selectedFlags.containsAll(option.value)
            container.addView(checkBox)
            checkBox.setOnCheckedChangeListener { _, isChecked ->
                viewModel.run {
                    if (isChecked) {
                        // Each change copies the current list, edits the copy and assigns it, so
                        // observers get a new list; the lock orders this with other code that
                        // locks the same LiveData.
                        synchronized(monitorFlags) {
                            val flags = monitorFlags.value?.toMutableList() ?: ArrayList()
                            // If monitorFlags was null, a new list holding only this option's
                            // flags is created.
                            flags.addAll(option.value)
                            monitorFlags.value = flags
                        }
                    } else {
                        synchronized(monitorFlags) {
                            // removeAll drops every occurrence of these flags, including ones
                            // another checked option also added; a null value stays null.
                            monitorFlags.value = monitorFlags.value?.toMutableList()?.apply { removeAll(option.value) }
                        }
                    }
                }
            }
        }
    }

    /** Called on the PushRepeatFragment. */
    @JvmStatic
    fun addWeekdayCheckboxes(context: Context, owner: LifecycleOwner, container: ViewGroup, viewModel: AboEditViewModel) {
        val weekdayLabels = context.resources.getStringArray(de.talnolor.common.R.array.haf_push_weekdays_text_array)
        val inflater = LayoutInflater.from(context)

        // Index i addresses weekdaySelection, countsPerWeekday and the label array in step, so
        // each must have at least seven entries.
        for (i in 0..6) {
            val checkBox = inflater.inflate(R.layout.haf_view_push_checkbox_item, container, false) as CheckBox
            CoroutineUtils.bindChecked(checkBox, owner, viewModel.weekdaySelection[i])

            // Counts are shown in the label only for a CountingAbo, and the
            // PUSH_NO_WEEKDAY_BRACKETS config flag turns them off.
            val showCounts = viewModel.aboData.value is CountingAbo
                        && !TalnolorConfig.getInstance().getBoolean("PUSH_NO_WEEKDAY_BRACKETS", false)
            if (showCounts) {
                viewModel.countsPerWeekday[i].observe(owner, WeekdayLabelObserver(checkBox, weekdayLabels[i]))
            } else {
                checkBox.text = weekdayLabels[i]
            }
            if (viewModel.aboData.value is CountingAbo) {
                // For a CountingAbo the row is enabled only while its count is positive; null or 0
                // disables it, whatever the bracket flag says.
                CoroutineUtils.bindEnabled(checkBox, owner, viewModel.countsPerWeekday[i].map { it != null && it > 0 })
            }

            container.addView(checkBox)
        }
    }

    /** Describes the selected monitor flags of an abo. */
    @JvmStatic
    fun describeMonitorFlags(context: Context, abo: Subscription): String {
        val text = StringBuilder()
        // Labels of options whose flags are all set are joined with ", "; options X and Y both set
        // give "X, Y", and none set gives an empty string.
        for (option in buildMonitorFlagOptions(context, abo)) {
            // The option's flags are joined into one comma-separated string because
            // areAllMonitorFlagsSet takes them in that form.
            val combinedFlags = CoroutineUtils.join(option.value.toTypedArray(), ",")
            if (abo.areAllMonitorFlagsSet(combinedFlags)) {
                if (text.isNotEmpty()) {
                    text.append(", ")
                }
                text.append(option.label)
            }
        }
        return text.toString()
    }

    /** Shows a snackbar confirming that an abo was set up or edited. */
    fun showSaveSnackbar(view: View, isSetup: Boolean) {
        val messageId = if (isSetup) {
            de.talnolor.common.R.string.haf_push_setup_success
        } else {
            de.talnolor.common.R.string.haf_push_edit_success
        }
        Snackbar.make(view, view.resources.getText(messageId), Snackbar.LENGTH_SHORT).show()
    }

    /** Shows the view while the value is true and hides it otherwise (null hides it). */
    @JvmStatic
    fun updateVisibility(view: View, visible: Boolean?) {
        // Comparing with true hides the view for both false and null.
        ViewUtils.setVisible(view, visible == true)
    }


    /**
     * Label and flag arrays are picked by abo type; any other type yields an empty list.
     */
    fun buildMonitorFlagOptions(context: Context, abo: Subscription): List<MonitorFlagOption> {
        val monitorFlags = mutableListOf<MonitorFlagOption>()

        val labels: Array<out String>
        val combinedFlags: Array<out String?>
        if (abo is JourneyPushAbo) {
            labels = context.resources.getStringArray(de.talnolor.common.R.array.haf_push_monitorflags_text_journey_array)
            combinedFlags = context.resources.getStringArray(de.talnolor.common.R.array.haf_push_monitorflags_flags_journey_array)
        } else if (abo is ConnectionPushAbo) {
            labels = context.resources.getStringArray(de.talnolor.common.R.array.haf_push_monitorflags_text_connection_array)
            combinedFlags = context.resources.getStringArray(de.talnolor.common.R.array.haf_push_monitorflags_flags_connection_array)
        } else if (abo is IntervalPushAbo) {
            labels = context.resources.getStringArray(de.talnolor.common.R.array.haf_push_monitorflags_text_interval_array)
            combinedFlags = context.resources.getStringArray(de.talnolor.common.R.array.haf_push_monitorflags_flags_interval_array)
        } else {
            labels = arrayOf()
            combinedFlags = arrayOf()
        }

        // The loop runs over the labels, so the flag array needs at least as many entries as the
        // label array.
        for (i in labels.indices) {
            val label = labels[i]
            val flags = combinedFlags[i]
            // A flag string such as "a,b" becomes ["A","B"]; a null entry gives an option with no
            // flags.
            val separatedFlags = if (flags != null) flags.uppercase().split(",") else emptyList()
            monitorFlags.add(MonitorFlagOption(label, separatedFlags))
        }
        return monitorFlags
    }

    class MonitorFlagOption(val label: String?, val value: List<String>)

    class WeekdayLabelObserver(val view: TextView, val weekDayBase: String) : Observer<Int?> {
        override fun onChanged(value: Int?) {
            // With base "Mon" and value 3 the label reads "Mon (3)"; a null count shows the bare
            // base.
            view.text = if (value != null) "$weekDayBase ($value)" else weekDayBase
        }
    }

    /** Summarizes the selected weekdays, e.g. as "Mon-Fri" or as a list of short day names. */
    class RepeatSummaryLiveData(context: Context, viewModel: AboEditViewModel) : MediatorLiveData<String>() {
        val neverText = context.getString(de.talnolor.common.R.string.haf_push_repeat_never)
        val workdayText = context.resources.getString(R.string.haf_push_repeat_short_monday_to_friday)
        val everyDayText = context.resources.getString(R.string.haf_push_repeat_short_every_day)
        val weekdayShortNames = context.resources.getStringArray(R.array.haf_push_weekdays_text_short_array)
        /**
         * Index 0 to 6 line up with weekdaySelection; the first five positions form the workday
         * pattern.
         */
        var workdayMask = booleanArrayOf(true, true, true, true, true, false, false)
        var everyDayMask = booleanArrayOf(true, true, true, true, true, true, true)

        /**
         * Holds the latest state of every day, so each source change rebuilds the summary from all
         * seven.
         */
        var selectedDays = BooleanArray(7)

        init {
            for (i in 0..6) {
                addSource(viewModel.weekdaySelection[i]) {
                    // A null selection counts as not selected.
                    selectedDays[i] = it == true
                    val text = StringBuilder()
                    // Checks run in a fixed order: exact workday match, then all seven days, then
                    // a list of short names, then the never text. Days 0–4 give workdayText; all
                    // seven fail the workday mask at index 5 and give everyDayText; days 0 and 2
                    // give their two short names joined by ", "; none gives neverText.
                    text.append(textIfMaskMatches(workdayMask, selectedDays, workdayText))  // "Mon-Fri"
                    if (text.isEmpty()) {
                        text.append(textIfMaskMatches(everyDayMask, selectedDays, everyDayText))
                    }
                    if (text.isEmpty()) {
                        for (day in selectedDays.indices) {
                            if (selectedDays[day]) {
                                text.append(if (text.isEmpty()) "" else ", ")
                                text.append(weekdayShortNames[day])
                            }
                        }
                    }
                    if (text.isEmpty()) {
                        text.append(neverText)
                    }
                    value = text.toString()
                }
            }
        }

        /**
         * Returns the text only if every position of the selection equals the mask; the empty
         * string signals a mismatch to the caller.
         */
        fun textIfMaskMatches(mask: BooleanArray, selected: BooleanArray, text: String): String {
            for (i in mask.indices) {
                if (mask[i] != selected[i]) {
                    return ""
                }
            }
            return text
        }
    }
}
