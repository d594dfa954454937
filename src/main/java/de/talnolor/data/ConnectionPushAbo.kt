/*
 * Subscription to a fixed connection. The start and destination names, the timetable range, the
 * operation-day text and the weekday bits all come from the stored connection, while the start
 * date comes from the request parameters. createCopy pairs the same connection with request
 * parameters rebuilt from the current ones.
 */
package de.talnolor.data

import app.data.push.CalendarDate
import app.data.push.Connection
import app.data.push.CountingAbo
import app.data.push.RequestHolder
import app.data.push.Subscription
import app.conn.search.ConnectionRequestParams
import app.talnolor.util.AboDatabase

data class ConnectionPushAbo(
    var connection: Connection,
    private var reqParams: ConnectionRequestParams
): Subscription(), RequestHolder, CountingAbo {
    override fun getReqParams(): ConnectionRequestParams = reqParams
    fun setReqParams(reqParams: ConnectionRequestParams) { this.reqParams = reqParams }
    /**
     * Empty until setId is called.
     */
    private var id: String = ""
    override fun getId(): String = id
    override fun setId(id: String) { this.id = id }
    var isNavigationAbo: Boolean = false
    /**
     * Both checksums are taken from the connection once, at construction; assigning a new
     * connection later leaves them unchanged.
     */
    var checksum: String? = connection.title
    var checksumAnyDay: String? = connection.key

    override fun createCopy(): Subscription {
        val copyAbo = ConnectionPushAbo(connection, ConnectionRequestParams(reqParams))
        // Set by hand because the primary constructor does not take it.
        copyAbo.isNavigationAbo = isNavigationAbo
        this.copyTo(copyAbo)
        return copyAbo
    }

    override fun getAboStartDate(): CalendarDate? {
        return reqParams.requestTime
    }

    override fun getStartLocationName(): String? {
        return connection.departureStop.location.name
    }

    override fun getDestinationLocationName(): String? {
        return connection.arrivalStop.location.name
    }

    override fun getTimetableBegin(): CalendarDate? {
        return connection.operationDays.from
    }

    override fun getTimetableEnd(): CalendarDate? {
        return connection.operationDays.to
    }

    override fun getOperationDaysText(): String? {
        return connection.operationDays.description
    }

    override fun getSelectableWeekdaysBitfield(): String? {
        return connection.operationDays.bits
    }

    override fun getCountAtWeekdays(): IntArray {
        // Counting is delegated to AboDatabase, with this subscription as input.
        return AboDatabase.countSelectableWeekdays(this)
    }
}
