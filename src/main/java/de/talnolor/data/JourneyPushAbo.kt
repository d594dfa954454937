/*
 * Subscription to one journey. The start and destination names and the start date come from the
 * journey fields set on the subscription, not from the journey itself, and they stay null until
 * assigned. The timetable range, the operation-day text and the weekday bits come from the first
 * operation-days entry of the journey's stops. createCopy builds a subscription on the same
 * journey and lets copyTo transfer the five journey fields before the base class copies its own.
 */
package de.talnolor.data

import app.data.push.CalendarDate
import app.data.push.CountingAbo
import app.data.push.Journey
import app.data.push.Subscription
import app.talnolor.util.AboDatabase

data class JourneyPushAbo(var journey: Journey) : Subscription(), CountingAbo {
    private var id: String = ""
    override fun getId(): String = id
    override fun setId(id: String) { this.id = id }

    var journeyId: String? = null
    var journeyDepartureLocation: Location? = null
    var journeyArrivalLocation: Location? = null
    var journeyDepartureTime: CalendarDate? = null
    var journeyArrivalTime: CalendarDate? = null

    /**
     * Copies custom properties to another subscription
     *
     * @param other the subscription that should be filled
     * @return the filled subscription
     */
    override fun copyTo(other: Subscription): Subscription {
        // other must be a JourneyPushAbo; a subscription of another class makes this cast throw.
        val journeyDest = other as JourneyPushAbo?
        if (journeyDest != null) {
            journeyDest.journeyId = journeyId
            // Locations and times are assigned by reference, so both subscriptions share the same
            // objects.
            journeyDest.journeyDepartureLocation = journeyDepartureLocation
            journeyDest.journeyArrivalLocation = journeyArrivalLocation
            journeyDest.journeyDepartureTime = journeyDepartureTime
            journeyDest.journeyArrivalTime = journeyArrivalTime
        }
        // Base-class fields are copied after the journey fields, and other itself is returned.
        super.copyTo(other)
        return other
    }

    /**
     * Returns a copy of this subscription
     *
     * @return copy of this subscription
     */
    override fun createCopy(): Subscription {
        val copy = JourneyPushAbo(journey)
        this.copyTo(copy)
        return copy
    }

    override fun getAboStartDate(): CalendarDate? {
        return journeyDepartureTime
    }

    override fun getStartLocationName(): String? {
        // Returns null while no departure location has been set.
        return if (journeyDepartureLocation != null) {
            journeyDepartureLocation!!.name
        } else {
            null
        }
    }

    override fun getDestinationLocationName(): String? {
        return if (journeyArrivalLocation != null) {
            journeyArrivalLocation!!.name
        } else {
            null
        }
    }

    override fun getTimetableBegin(): CalendarDate? {
        val firstOperationDay =
            journey.allStops.operationDays

        // An empty operation-days list yields null; when there are several entries, only the first
        // one is used.
        return if (firstOperationDay.size() != 0)
            firstOperationDay[0].item.from
        else
            null
    }

    override fun getTimetableEnd(): CalendarDate? {
        val firstOperationDay = journey.allStops.operationDays
        return if (firstOperationDay.size() != 0)
            firstOperationDay[0].item.to
        else
            null
    }

    override fun getOperationDaysText(): String? {
        val firstOperationDay = journey.allStops.operationDays
        return if (firstOperationDay.size() != 0)
            firstOperationDay[0].item.description
        else
            null
    }

    override fun getSelectableWeekdaysBitfield(): String? {
        val firstOperationDay = journey.allStops.operationDays
        return if (firstOperationDay.size() != 0)
            firstOperationDay[0].item.bits
        else
            null
    }

    /**
     * Weekday counts come from AboDatabase, which receives this subscription.
     */
    override fun getCountAtWeekdays(): IntArray {
        return AboDatabase.countSelectableWeekdays(this)
    }
}
