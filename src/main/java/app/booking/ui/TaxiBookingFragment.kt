package app.booking.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.viewModels
import app.booking.operations.BookingViewModelFactory
import app.conn.search.ConnectionRequestParams
import app.coroutine.util.CoroutineUtils
import app.display.BackgroundExecutor
import app.display.LocationFetcher
import de.talnolor.android.R
import de.talnolor.app.screennavigation.ScreenNavigation
import de.talnolor.data.ExternalLink
import de.talnolor.tariff.xbook.ui.ExternalLinkTaxiBookingViewModel

/**
 * Taxi booking screen opened from an external link. The link gives the booking context for the
 * offer; the request params give the pick-up location, which the user can replace with the current
 * position. A placed order opens the taxi booking details.
 */
class TaxiBookingFragment : BookingBaseScreen() {

    var link: ExternalLink? = null
    var requestParams: ConnectionRequestParams? = null

    /** Kept in this fragment's store, built with the booking service of this screen. */
    val viewModel: ExternalLinkTaxiBookingViewModel by viewModels {
        BookingViewModelFactory(requireActivity().application, bookingService)
    }

    init {
        keepAlive = true
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.haf_screen_taxi_booking, container, false)

        // The link must reach the view model before the offer is fetched below.
        link?.let { viewModel.setExternalLink(it) }
        requestParams?.let { viewModel.conReqParams.setParams(it) }

        val startInput = root.findViewById<TextView>(R.id.text_input_start)
        startInput.text = requestParams?.startLocation?.name
        // TaxiLocationSetter stores the fetched position as the start and writes its name here.
        startInput.setOnClickListener {
            BackgroundExecutor.EXECUTOR.execute(LocationFetcher(requireActivity(), this, null, TaxiLocationSetter(this), 0))
        }

        val bookButton = root.findViewById<View>(R.id.button_book)
        bookButton.setOnClickListener { viewModel.performOrderRequest() }
        // Booking is possible only once an offer is there and nothing is loading.
        viewModel.loading.observe(viewLifecycleOwner) { loading ->
            bookButton.isEnabled = loading != true && viewModel.getOffer() != null
        }

        CoroutineUtils.observeEvent(viewModel.getOrderNumber(), viewLifecycleOwner, null, { number: String ->
            // The order number is stored before navigating so the details screen can read it.
            bookingViewModel.setOrderNumber(number)
            (viewNavigator as ScreenNavigation).showView(TaxiBookingDetailsFragment(), 7)
        }, 2)

        viewModel.launchWithLoadingIndicator { viewModel.provideServiceOffer() }
        return root
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
