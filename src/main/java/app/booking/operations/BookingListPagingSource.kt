/*
 * Loads pages of bookings for a paging list, pairing each order with its usage state and an
 * optional usage price. Each load first fetches one page of orders, then makes a single batch
 * usage request for the bookings on that page. Usages are matched back to orders by reference.
 * Page keys are zero-based integers.
 */
package app.booking.operations

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.display.Result
import de.talnolor.booking.service.BookingService
import de.talnolor.booking.service.OrdersListResponseDto
import de.talnolor.booking.service.UsageDto

class BookingListPagingSource(
    private val bookingService: BookingService,
    private val pageSize: Int,
) : PagingSource<Int, Triple<OrderWrapper, UsageState, UsagePriceItem?>>() {

    /**
     * Returning null makes a refresh load with a null key, which load treats as page 0.
     */
    override fun getRefreshKey(state: PagingState<Int, Triple<OrderWrapper, UsageState, UsagePriceItem?>>): Int? = null

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Triple<OrderWrapper, UsageState, UsagePriceItem?>> {
        val key = params.key ?: 0
        return when (val result = bookingService.getBookingList(key, pageSize)) {
            is Result.Success -> {
                val orders: OrdersListResponseDto = result.data
                // Only the first item of each order supplies a booking id, and orders without
                // items or a booking id are left out of the usage request.
                val bookingIds = orders.orders.mapNotNull { order ->
                    order.items.getOrNull(0)?.bookingInformation?.bookingId
                }

                // Fetch usages for displayed bookings
                val usages: List<UsageDto> = when (val usageResult = bookingService.getUsagesOfBookings(bookingIds)) {
                    is Result.Success -> usageResult.data.usages
                    is Result.Failure -> emptyList()
                }

                // A next page is requested unless paging reports isLast as true, so a missing
                // paging block counts as not last.
                val nextKey = if (orders.paging?.isLast == true) null else key + 1
                // For example, key 3 gives previous key 2 and next key 4, while key 0 has no
                // previous page.
                val prevKey = if (key == 0) null else key - 1

                // Orders with no matching usage, including every order when the usage request
                // failed, get UsageState.unknown and a null price.
                val entries = orders.orders.map { order ->
                    val usage = usages.firstOrNull { it.bookingId == order.reference }
                    Triple(
                        OrderWrapper(order),
                        usage?.let { UsageState.Companion.fromUsage(it) } ?: UsageState.unknown,
                        usage?.descriptor?.usagePrice?.let { UsagePriceItem(it) },
                    )
                }
                LoadResult.Page(entries, prevKey, nextKey)
            }
            is Result.Failure -> LoadResult.Error(result.exception)
        }
    }
}
