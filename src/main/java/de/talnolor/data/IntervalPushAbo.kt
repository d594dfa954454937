package de.talnolor.data

import app.data.push.CalendarDate
import app.data.push.RequestHolder
import app.data.push.Subscription
import app.conn.search.ConnectionRequestParams
import java.util.Calendar

data class IntervalPushAbo(
    private var reqParams: ConnectionRequestParams
) : Subscription(), RequestHolder {
    override fun getReqParams(): ConnectionRequestParams = reqParams
    /**
     * Not a constructor property, so data-class equality ignores it.
     */
    private var id: String = ""
    override fun getId(): String = id
    override fun setId(id: String) { this.id = id }

    fun getAboDate(): CalendarDate? {
        return reqParams.requestTime
    }

    /**
     * Returns a copy of this subscription
     *
     * @return copy of this subscription
     */
    override fun createCopy(): Subscription {
        val copy = IntervalPushAbo(ConnectionRequestParams(reqParams))
        this.copyTo(copy)
        return copy
    }

    /**
     * Returns the name of the start location of the request
     */
    override fun getStartLocationName(): String? {
        val result = reqParams.startLocation.name

        return result
    }

    /**
     * Returns the name of the target location of the request
     */
    override fun getDestinationLocationName(): String? {
        val result = reqParams.targetLocation.name

        return result
    }

    /**
     * Returns the begin date of the used time interval
     */
    val intervalBegin: CalendarDate get() {
        // Throws if the request has no date.
        return reqParams.requestTime!!
    }

    /**
     * Returns the end date of the used time interval
     */
    val intervalEnd: CalendarDate get() {
        val result = reqParams.requestTime!!
        // The end is begin plus duration in minutes, e.g. 480 + 90 = 570 (08:00 + 90 min = 09:30).
        return CalendarDate(result.minutes + reqParams.duration)
    }

    /**
     * Sets the request parameters
     *
     * @param reqParams an instance of `ConnectionRequestParams`
     */
    fun setRequestParams(reqParams: ConnectionRequestParams) {
        // This changes the caller's object itself before it is stored.
        reqParams.mode = 2
        this.reqParams = reqParams
    }

    /**
     * Updates the requests date and keeps the end of the interval, limited to the given time spans
     *
     * @param begin: new begin of the interval
     * @param maxTimeSpan: biggest possible time span between the new begin and the end
     * @param minTimeSpan: smallest possible time span between the new begin and the end
     */
    fun setIntervalBegin(begin: CalendarDate, maxTimeSpan: Int, minTimeSpan: Int) {
        val requestDate: CalendarDate? = reqParams.requestTime
        // The old end must be read before applyRequestTime replaces the request date.
        var endDate = CalendarDate(requestDate!!.minutes + reqParams.duration)
        reqParams.applyRequestTime(begin, false)
        // Moves the old end onto the new begin's day while keeping its time of day.
        endDate.setField(Calendar.YEAR, begin.getField(Calendar.YEAR))
        endDate.setField(Calendar.MONTH, begin.getField(Calendar.MONTH))
        endDate.setField(Calendar.DAY_OF_MONTH, begin.getField(Calendar.DAY_OF_MONTH))

        // End lies before the new begin: move it to the next day
        if (endDate.minutes < begin.minutes) {
            endDate = CalendarDate(endDate.minutes + 24 * 60)
        }

        // Clamps the span to min..max; if max < min, max wins. When clamped, the old end is not
        // kept. Example: begin 23:00 with old end 01:00 becomes the next day's 01:00, a span of
        // 120. With max 90 the duration becomes 90.
        if (endDate.minutes - begin.minutes > maxTimeSpan) {
            reqParams.duration = maxTimeSpan
        } else if (endDate.minutes - begin.minutes < minTimeSpan) {
            reqParams.duration = minTimeSpan
        } else {
            reqParams.duration = endDate.minutes - begin.minutes
        }
    }

    /**
     * Sets the duration of the interval, limited to the given time spans, and moves the requests date to match the new end
     *
     * @param end: new end of the interval
     * @param maxTimeSpan: biggest possible time span between the begin and the new end
     * @param minTimeSpan: smallest possible time span between the begin and the new end
     */
    fun setIntervalEnd(end: CalendarDate, maxTimeSpan: Int, minTimeSpan: Int) {
        var startDate = CalendarDate(reqParams.requestTime)
        // Moves the current begin onto the new end's day while keeping its time of day.
        startDate.setField(Calendar.YEAR, end.getField(Calendar.YEAR))
        startDate.setField(Calendar.MONTH, end.getField(Calendar.MONTH))
        startDate.setField(Calendar.DAY_OF_MONTH, end.getField(Calendar.DAY_OF_MONTH))

        // Start lies after the new end: move it to the previous day
        if (end.minutes < startDate.minutes) {
            startDate = CalendarDate(startDate.minutes - 24 * 60)
        }

        // Same clamping as setIntervalBegin, but here the end is kept and the begin moves.
        if (end.minutes - startDate.minutes > maxTimeSpan) {
            reqParams.duration = maxTimeSpan
        } else if (end.minutes - startDate.minutes < minTimeSpan) {
            reqParams.duration = minTimeSpan
        } else {
            reqParams.duration = end.minutes - startDate.minutes
        }

        // Update Date
        val newStartDate = CalendarDate(end.minutes - reqParams.duration)
        reqParams.applyRequestTime(newStartDate, false)

    }
}
