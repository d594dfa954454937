/*
 * Loads pages of invoice payment overviews from BookingService, wrapping each invoice in
 * InvoicePaymentOverview, and turns a failed call into LoadResult.Error. A refresh always starts
 * again from page 0.
 */
package app.booking.operations

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.display.Result
import de.talnolor.booking.service.BookingService
import de.talnolor.booking.service.InvoiceGroupPaymentOverviewResponse

class PaymentListPagingSource(
    private val bookingService: BookingService,
    private val pageSize: Int,
) : PagingSource<Int, InvoicePaymentOverview>() {

    override fun getRefreshKey(state: PagingState<Int, InvoicePaymentOverview>): Int? = null

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, InvoicePaymentOverview> {
        val key = params.key ?: 0
        return when (val result = bookingService.getPaymentList(key, pageSize)) {
            is Result.Success -> {
                val response: InvoiceGroupPaymentOverviewResponse = result.data
                // A null invoice list yields an empty page instead of an error.
                val items = (response.invoices ?: emptyList()).map { InvoicePaymentOverview(it) }
                
                // Calculate next key
                val nextKey = if (response.paging?.isLast == true) null else key + 1
                // Key 0 has no previous page; paging must report isLast as true to end the list.
                val prevKey = if (key == 0) null else key - 1
                LoadResult.Page(items, prevKey, nextKey)
            }

            is Result.Failure -> LoadResult.Error(result.exception)
        }
    }
}
