package de.talnolor.booking.viewmodel

import android.app.Application
import de.talnolor.booking.service.BookingService

/** Books a bike; the screen that follows the order unlocks it. */
class NextbikeBookingViewModel(application: Application, service: BookingService) : VehicleBookingViewModel(application, service)
