/*
 * Picks a subscription's start name for type 0 or its destination name for type 1. A null
 * subscription yields null, and other types throw.
 */
package de.talnolor.ui.notification.viewmodel

import androidx.arch.core.util.Function

import app.data.push.Subscription

class LocationNameMapper(private val type: Int): Function<Subscription?, String?> {

    override fun apply(source: Subscription?): String? {
        return when (type) {
            0 -> source?.startLocationName
            1 -> source?.destinationLocationName
            else -> throw NullPointerException()
        }
    }
}
