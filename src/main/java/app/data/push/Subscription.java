package app.data.push;

import app.coroutine.util.CoroutineUtils;
import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Vector;

/**
 * Base for stored push subscriptions. Subclasses hold the id and supply copies through createCopy.
 */
public abstract class Subscription {
    public static final Companion Companion = new Companion();
    /**
     * Intent extra key for the subscription id
     */
    public static String INTENT_EXTRA_SID = "sid";
    private String partDescription;
    private CalendarDate endDate;
    /**
     * True if alerts are set to silent
     */
    private boolean noSound;
    /**
     * Time until the pause expires
     */
    private CalendarDate pauseLimit;
    /**
     * These three notification values each start at -1 until a setter is called.
     */
    private int notifyDepartureWithoutRTMin = -1;
    private int notifyLeadTime = -1;
    private int notifyInitialDelay = -1;
    /**
     * A new subscription starts as NONE.
     */
    private Status status = Status.NONE;
    /**
     * Store weekdays as boolean array instead of a bit field integer
     */
    private boolean[] selectedWeekdays = {false, false, false, false, false, false, false};
    /**
     * Starts as an empty list, not null.
     */
    private List<String> subscribedChannelIds = new ArrayList<>();
    /**
     * Flags this subscription is monitoring.
     */
    private List<String> monitorFlags;

    public abstract Subscription createCopy();

    public abstract String getId();

    public abstract void setId(String id);

    /**
     * Writes this subscription's state into other and returns other. Weekdays, flags, channel ids
     * and both dates get new instances, so a later edit to one subscription does not reach the
     * other.
     */
    public Subscription copyTo(Subscription other) {
        // The id lives in the subclass, so it goes through the abstract setter.
        other.setId(getId());
        other.status = status;
        other.selectedWeekdays = Arrays.copyOf(selectedWeekdays, selectedWeekdays.length);
        other.partDescription = partDescription;
        // The getter already returns a copy.
        List<String> flags = getMonitorFlags();
        other.monitorFlags = flags != null ? CollectionsKt.toList(flags) : null;
        other.endDate = endDate != null ? new CalendarDate(endDate) : null;
        other.subscribedChannelIds = CollectionsKt.toMutableList(subscribedChannelIds);

        other.noSound = noSound;
        other.pauseLimit = pauseLimit != null ? new CalendarDate(pauseLimit) : null;
        other.notifyDepartureWithoutRTMin = notifyDepartureWithoutRTMin;
        other.notifyLeadTime = notifyLeadTime;
        other.notifyInitialDelay = notifyInitialDelay;
        return other;
    }

    public String getStartLocationName() {
        return null;
    }

    /**
     * The date the abo starts on, where its kind has one.
     */
    public CalendarDate getAboStartDate() {
        return null;
    }

    /**
     * @return a copy of the monitor flags or null if none are stored
     */
    public final List<String> getMonitorFlags() {
        // Callers who change the returned list must store it back with setMonitorFlags.
        return monitorFlags != null ? CollectionsKt.toList(monitorFlags) : null;
    }

    public final CalendarDate getEndDate() {
        return endDate;
    }

    public final void setEndDate(CalendarDate endDate) {
        this.endDate = endDate;
    }

    /**
     * Returns the live list, unlike getMonitorFlags, so changes to it change this subscription.
     */
    public final List<String> getSubscribedChannelIds() {
        return subscribedChannelIds;
    }

    public final void setSubscribedChannelIds(List<String> list) {
        subscribedChannelIds = list;
    }

    public final boolean getNoSound() {
        return noSound;
    }

    public final void setNoSound(boolean noSound) {
        this.noSound = noSound;
    }

    public final CalendarDate getPauseLimit() {
        return pauseLimit;
    }

    public final void setPauseLimit(CalendarDate pauseLimit) {
        this.pauseLimit = pauseLimit;
    }

    /**
     * Tell if the pause limit lies in the future
     */
    public final boolean isPaused() {
        // Compares against the current time. A limit equal to now counts as not paused.
        return pauseLimit != null && pauseLimit.getTimeMillis() > new CalendarDate().getTimeMillis();
    }

    public final Status getStatus() {
        return status;
    }

    public final String getPartDescription() {
        return partDescription;
    }

    public final void setPartDescription(String partDescription) {
        this.partDescription = partDescription;
    }

    public String getDestinationLocationName() {
        return null;
    }

    public final int getNotifyDepartureWithoutRTMin() {
        return notifyDepartureWithoutRTMin;
    }

    public final void setNotifyDepartureWithoutRTMin(int notifyDepartureWithoutRTMin) {
        this.notifyDepartureWithoutRTMin = notifyDepartureWithoutRTMin;
    }

    /**
     * Returns the array itself, one entry per weekday, so writes to it change this subscription.
     */
    public final boolean[] getSelectedWeekdays() {
        return selectedWeekdays;
    }

    public final void setSelectedWeekdays(boolean[] selectedWeekdays) {
        this.selectedWeekdays = selectedWeekdays;
    }

    /**
     * Tell if at least one weekday is selected
     */
    public final boolean isRepetitionSet() {
        // Only true entries count; an array of all false means no repetition.
        for (boolean selected : selectedWeekdays) {
            if (selected) {
                return true;
            }
        }
        return false;
    }

    /**
     * Set the status of this subscription to a given enum value
     */
    public final void setStatus(Status status1) {
        status = status1;
    }

    public final int getNotifyLeadTime() {
        return notifyLeadTime;
    }

    public final void setNotifyLeadTime(int notifyLeadTime) {
        this.notifyLeadTime = notifyLeadTime;
    }

    // ############################## Monitoring flags #######################################

    public final int getNotifyInitialDelay() {
        return notifyInitialDelay;
    }

    public final void setNotifyInitialDelay(int notifyInitialDelay) {
        this.notifyInitialDelay = notifyInitialDelay;
    }

    /**
     * Tell if any monitor flag is set
     * 
     * @return TRUE if at least one flag is set
     */
    public final boolean isAnyMonitorFlagSet() {
        return getMonitorFlags() != null && !getMonitorFlags().isEmpty();
    }

    /**
     * Add a list of monitoring flags to the current list.
     * Already existing flags won't be duplicated.
     * 
     * @param addFlags comma separated flags, like "24,26"
     */
    public final void addMonitorFlags(String addFlags) {
        // Empty input leaves the flags as they are, including a null list; null input throws.
        if (addFlags.length() == 0)
            return;

        // Works on a copy and swaps it in at the end.
        List<String> flagList = getMonitorFlags() != null ? CollectionsKt.toMutableList(getMonitorFlags()) : new ArrayList<>();

        Locale locale = Locale.ROOT;
        // Root-locale upper-casing keeps matching independent of the device language, e.g. "ab"
        // becomes "AB".
        String upperCase = addFlags.toUpperCase(locale);
        String[] items = CoroutineUtils.split(upperCase, ",");

        for (String addFlag : items) {
            // Skips flags already stored and repeats within the same input.
            if (!flagList.contains(addFlag)) {
                flagList.add(addFlag);
            }
        }

        monitorFlags = flagList;
    }

    /**
     * Stores the list as given, without upper-casing. add, remove and areAll upper-case their
     * input before comparing, so lower-case flags stored here will not match.
     */
    public final void setMonitorFlags(List<String> affectedFlags) {
        monitorFlags = affectedFlags;
    }

    /**
     * Remove a list of monitoring flags from the current list.
     * Other flags won't be changed.
     * 
     * @param removeFlags comma separated flags, like "24,26"
     */
    public final void removeMonitorFlags(String removeFlags) {
        // Empty input or no stored flags: nothing changes.
        List<String> flagList = getMonitorFlags();
        if (removeFlags.length() == 0 || flagList == null) {
            return;
        }

        Locale locale = Locale.ROOT;
        String upperCase = removeFlags.toUpperCase(locale);
        String[] affectedFlags = CoroutineUtils.split(upperCase, ",");

        Vector<String> newFlagList = new Vector<>();
        boolean found;
        for (int i = 0; i < flagList.size(); i++) {
            found = false;
            for (String fl : affectedFlags) {
                if (Objects.equals(flagList.get(i), fl)) {
                    found = true;
                    break;
                }
            }

            if (!found) {
                newFlagList.add(flagList.get(i));
            }
        }

        // A list emptied by removal is stored as null, so isAnyMonitorFlagSet returns false and
        // areAllMonitorFlagsSet reports no flags.
        monitorFlags = newFlagList.size() == 0 ? null : newFlagList;
    }

    /**
     * Test if all of the given flags are set.
     * Multiple flags must be delimited by comma like "24,26".
     * 
     * @param flags comma separated flags
     * @return TRUE if all flags are set in the monitorFlags
     */
    public final boolean areAllMonitorFlagsSet(String flags) {
        // An empty query is true even when no flags are stored.
        if (flags.length() == 0) {
            return true;
        }

        List<String> flagList = getMonitorFlags();
        if (flagList != null) {
            Locale locale = Locale.ROOT;
            String upperCase = flags.toUpperCase(locale);
            for (String fl : CoroutineUtils.split(upperCase, ",")) {
                boolean found = false;
                for (String ml : flagList) {
                    if (Objects.equals(ml, fl)) {
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    return false; // One flag is missing
                }
            }

            return true; // All given flags are set
        }

        return false; // No flags stored
    }

    /**
     * Subscription states; getStatus returns one of these.
     */
    public enum Status {
        NONE,
        INVALID,
        ACTIVE,
        MONITORING,
        END_OF_MONITORING,
        EXPIRED,
        DEACTIVATED_BY_USER,
        NOT_MATCHING,
        SNOOZED_TODAY;

        Status() {
        }
    }

    public static final class Companion {
        public Companion() {
        }
    }

}
