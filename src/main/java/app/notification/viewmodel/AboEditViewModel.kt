/*
 * Holds the editable state of one push subscription as separate LiveData fields that screens can
 * bind to, and writes those fields back into a subscription on request. loadAbo has to run first.
 * It keeps the given subscription as initialAbo, stores a copy as aboData, and fills the weekday,
 * channel, flag, timing and interval fields from the original. The user interface then changes
 * those fields, and buildAbo copies them onto the stored copy and returns it. The channel
 * checkboxes come from PushManager at construction, and a merged state and a comma-joined name
 * list are derived from them.
 */
package app.notification.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import app.binding.CombinedBooleanLiveData
import app.binding.CombinedBooleanLiveData.AnyCombiner
import app.conn.search.ConnectionRequestParams
import app.coroutine.util.CoroutineUtils
import app.data.push.CountingAbo
import app.data.push.CalendarDate
import app.data.push.PushChannel
import app.data.push.RequestHolder
import app.data.push.Subscription
import app.navigation.TalnolorConfig
import app.net.PushManager
import app.push.ui.PushCheckboxes
import app.push.ui.PushCheckboxes.MonitorFlagOption
import de.talnolor.data.IntervalPushAbo
import java.util.Collections
import java.util.LinkedHashMap
import java.util.Locale

class AboEditViewModel(application: Application) : AndroidViewModel(application) {

    // MutableLiveData is published as LiveData to the user interface.
    private val currentAbo = MutableLiveData<Subscription>()
    @JvmField
    val aboData: LiveData<Subscription> = currentAbo

    /** The subscription as loadAbo was given it (aboData holds the copy that is edited). */
    @JvmField
    val initialAbo = MutableLiveData<Subscription>()

    /**
     * Both lists get exactly seven entries in init, indexed by weekday position 0 to 6, and
     * loadAbo and buildAbo read all seven.
     */
    val countsPerWeekday = ArrayList<MutableLiveData<Int?>>()
    val weekdaySelection = ArrayList<MutableLiveData<Boolean>>()

    /**
     * Filled by loadAbo for the loaded subscription. buildAbo removes every value these options
     * cover before adding the selected flags back.
     */
    private val flags = ArrayList<MonitorFlagOption>()
    val monitorFlags = MutableLiveData<List<String>>(listOf())
    val hasMonitorFlags: LiveData<Boolean> = monitorFlags.map { input -> input.isNotEmpty() }

    /**
     * A LinkedHashMap keeps the order given by loadAllChannels, and that order sets the order of
     * names in selectedChannelNames.
     */
    val channelSelection = LinkedHashMap<PushChannel, MutableLiveData<Boolean>>()
    @JvmField
    val mergedChannels: CombinedBooleanLiveData
    @JvmField
    val selectedChannelNames: LiveData<String>

    @JvmField
    val notifyLeadTime = MutableLiveData<Int?>(0)

    @JvmField
    val notifyInitialDelay = MutableLiveData<Int?>(0)

    @JvmField
    val noSound = MutableLiveData(false)

    @JvmField
    val intervalBegin = MutableLiveData<CalendarDate?>()
    val intervalBeginData: LiveData<CalendarDate?> = intervalBegin

    @JvmField
    val intervalEnd = MutableLiveData<CalendarDate?>()
    val intervalEndData: LiveData<CalendarDate?> = intervalEnd

    var isNewAbo = false
        private set

    @JvmField
    var requestParams: ConnectionRequestParams? = null

    init {
        repeat(7) {
            countsPerWeekday.add(MutableLiveData(0))
            weekdaySelection.add(MutableLiveData(false))
        }

        val channels = PushManager.loadAllChannels(application)
        channelSelection.putAll(channels.map { it to MutableLiveData(false) })

        // Combines the checkbox LiveData of every channel loaded above through AnyCombiner.
        mergedChannels = CombinedBooleanLiveData(
            AnyCombiner(),
            *channelSelection.values.toTypedArray()
        )

        selectedChannelNames = SelectedChannelNames()
    }

    /**
     * Rebuilds the whole name list whenever any channel checkbox changes. For example, channels A,
     * B and C with A and C ticked give "A, C", and with nothing ticked the value is an empty
     * string.
     */
    private inner class SelectedChannelNames : MediatorLiveData<String>() {
        init {
            for (selected in channelSelection.values) {
                addSource(selected) {
                    val combinedNames = StringBuilder()
                    for ((channel, value) in channelSelection) {
                        // A checkbox that was never set (null) counts as not selected.
                        if (value.value != true) {
                            continue
                        }
                        if (combinedNames.isNotEmpty()) {
                            combinedNames.append(", ")
                        }
                        combinedNames.append(channel.name)
                    }
                    value = combinedNames.toString()
                }
            }
        }
    }

    /**
     * Returns null if loadAbo has not set aboData yet. Otherwise it changes and returns the same
     * copy that aboData holds, so each call applies the current edits to that one object.
     */
    fun buildAbo(): Subscription? {
        val abo = aboData.value ?: return null

        val selectedWeekdays = BooleanArray(7) { weekdaySelection[it].value ?: false }
        abo.selectedWeekdays = selectedWeekdays

        // The cast lets filterValues read each value as LiveData<Boolean>.
        val activePairs = (channelSelection as Map<PushChannel, LiveData<Boolean>>)
            .filterValues { (it.value == true) }
        abo.subscribedChannelIds = activePairs.keys
            .map { it.id }
            .toList()

        // All flag values offered by the options are removed first and the ticked ones are then
        // re-added. Unticked flags therefore disappear, while flags that no option covers stay
        // unchanged.
        for (f in flags) {
            val removeFlags = CoroutineUtils.arrayToString(f.value.toTypedArray(), ",")
            abo.removeMonitorFlags(removeFlags)
        }
        val addMonitorFlags = CoroutineUtils.arrayToString(monitorFlags.value?.toTypedArray(), ",")
        abo.addMonitorFlags(addMonitorFlags)

        // A null field leaves the subscription's existing setting as it was.
        notifyLeadTime.value?.let { abo.notifyLeadTime = it }
        notifyInitialDelay.value?.let { abo.notifyInitialDelay = it }
        noSound.value?.let { abo.noSound = it }

        // The interval is written only when both begin and end are set, and each setter also
        // receives the configured maximum and minimum interval minutes.
        if (abo is IntervalPushAbo) {
            CoroutineUtils.ifBothNotNull(intervalBegin.value, intervalEnd.value) { begin, end ->
                TalnolorConfig.instance.let {
                    abo.setIntervalBegin(begin!!, it.pushMaxIntervalMinutes, it.pushMinIntervalMinutes)
                }
                TalnolorConfig.instance.let {
                    abo.setIntervalEnd(end!!, it.pushMaxIntervalMinutes, it.pushMinIntervalMinutes)
                }
            }
        }

        return abo
    }

    fun getFlags() : List<MonitorFlagOption?>? = Collections.unmodifiableList(flags);

    fun loadAbo(abo: Subscription, isnewabo: Boolean) {
        // Edits go to the copy, so initialAbo keeps the subscription exactly as it was loaded.
        currentAbo.value = abo.createCopy()
        initialAbo.value = abo
        requestParams = (abo as? RequestHolder)?.reqParams

        if (abo is IntervalPushAbo) {
            intervalBegin.value = abo.intervalBegin
            intervalEnd.value = abo.intervalEnd
        }

        isNewAbo = isnewabo

        val selectedWeekdays = abo.selectedWeekdays
        val countAtWeekdays = (abo as? CountingAbo)?.countAtWeekdays
        // When the subscription is not a CountingAbo, countAtWeekdays is null, and every day's
        // count becomes null.
        repeat(7) {
            countsPerWeekday[it].value = countAtWeekdays?.get(it)
            weekdaySelection[it].value = selectedWeekdays[it]
        }

        channelSelection.forEach { (channel, selected) -> selected.value = channel.id in abo.subscribedChannelIds }

        // Reset flags to avoid appending
        flags.clear()
        flags.addAll(PushCheckboxes.buildMonitorFlagOptions(getApplication(), abo))
        // Locale.ROOT keeps the upper-casing independent of the device language, so the results
        // can be compared with the option values.
        monitorFlags.value =
            abo.monitorFlags?.map { it.uppercase(Locale.ROOT) } ?: emptyList()

        notifyLeadTime.value = abo.notifyLeadTime
        notifyInitialDelay.value = abo.notifyInitialDelay
        noSound.value = abo.noSound
    }

}
