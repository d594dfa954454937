/*
 * Pulls the subscription out of an AboWithEvents, passing null through when the input is null.
 */
package de.talnolor.ui.notification.viewmodel

import androidx.arch.core.util.Function

import app.data.push.Subscription
import app.push.abo2.AboWithEvents

class AboExtractor: Function<AboWithEvents?, Subscription?> {

    override fun apply(aboWithEvents: AboWithEvents?): Subscription? {
        return aboWithEvents?.abo
    }
}
