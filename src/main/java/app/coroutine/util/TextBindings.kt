package app.coroutine.util

import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData

/**
 * Shows the texts of [text] in this view for as long as [owner] lives.
 */
fun TextView.bindText(owner: LifecycleOwner, text: LiveData<out CharSequence?>) {
    CoroutineUtils.bindText(this, owner, text)
}
