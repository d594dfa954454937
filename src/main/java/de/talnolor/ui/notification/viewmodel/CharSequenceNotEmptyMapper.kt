/*
 * Maps a char sequence to true only when it is neither null nor zero-length.
 */
package de.talnolor.ui.notification.viewmodel

import android.text.TextUtils

import androidx.arch.core.util.Function

class CharSequenceNotEmptyMapper: Function<CharSequence?, Boolean> {

    override fun apply(value: CharSequence?): Boolean {
        return !TextUtils.isEmpty(value)
    }
}
