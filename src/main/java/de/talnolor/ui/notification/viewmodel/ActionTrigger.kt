/*
 * An observer that ignores the emitted value and runs its action on every change.
 */
package de.talnolor.ui.notification.viewmodel

import androidx.lifecycle.Observer

class ActionTrigger(private val type: Int, private val action: () -> Unit) : Observer<String?> {
    override fun onChanged(v: String?) {
        action.invoke()
    }
}
