/*
 * Maps a string to true when it is neither null nor empty, whatever the type.
 */
package de.talnolor.ui.notification.viewmodel

import android.text.TextUtils

import androidx.arch.core.util.Function

class NotEmptyMapper<T>(private val type: Int): Function<String?, Boolean> {

    override fun apply(value: String?): Boolean {
        return !TextUtils.isEmpty(value);
    }

}
