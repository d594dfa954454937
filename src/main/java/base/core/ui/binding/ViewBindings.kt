package base.core.ui.binding

import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData

/** Keeps the view's content description at the text the live data holds, while [owner] lives. */
fun View.bindContentDescription(owner: LifecycleOwner, text: LiveData<String?>) {
    text.observe(owner) { contentDescription = it }
}
