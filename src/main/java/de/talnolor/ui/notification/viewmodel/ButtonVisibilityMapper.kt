/*
 * Decides whether a push list button is shown: type 0 needs a RequestHolder and type 1 a
 * ConnectionPushAbo. Each is also gated by a config flag that defaults to true, and any other type
 * throws NullPointerException.
 */
package de.talnolor.ui.notification.viewmodel

import androidx.arch.core.util.Function

import app.navigation.TalnolorConfig
import app.data.push.RequestHolder
import app.data.push.Subscription

import de.talnolor.data.ConnectionPushAbo

class ButtonVisibilityMapper(private val type: Int) : Function<Subscription?, Boolean> {

    override fun apply(source: Subscription?): Boolean {
            return when(type) {
                // A null source fails the is check, so the button stays hidden whatever the flag
                // says.
                0 -> source is RequestHolder && TalnolorConfig.instance.getBoolean("PUSH_MESSAGE_LIST_SHOW_DETAILS_BUTTON", true)
                1 -> source is ConnectionPushAbo && TalnolorConfig.instance.getBoolean("PUSH_MESSAGE_LIST_SHOW_ALTERNATIVES_BUTTON", true)
                else -> throw NullPointerException()
            }

        }
}
