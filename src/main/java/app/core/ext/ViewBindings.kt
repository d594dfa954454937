package app.core.ext

import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import app.binding.ActivatedBinding
import app.binding.StringResource
import app.coroutine.util.CoroutineUtils

/**
 * Bindings of a view's state to live data, each observed with the owner's lifecycle.
 */

fun TextView.compoundText(owner: LifecycleOwner, text: LiveData<out CharSequence?>) {
    text.observe(owner) { setText(it) }
}

/**
 * The pair is a tag key and its value (the location a drag from this view carries); a null pair
 * leaves the tags as they are.
 */
fun View.compoundStartDrawable(owner: LifecycleOwner, tag: LiveData<Pair<Int, Any?>>) {
    tag.observe(owner) { it?.let { (key, value) -> setTag(key, value) } }
}

/** The view's content description, from a string resource with its format arguments. */
fun View.hint(owner: LifecycleOwner, description: LiveData<StringResource>) {
    description.observe(owner) {
        contentDescription = it?.let { res -> if (res.formatArgs == null) context.getString(res.resId) else context.getString(res.resId, *res.formatArgs) }
    }
}

fun View.activated(owner: LifecycleOwner, activated: LiveData<Boolean>) {
    activated.observe(owner, ActivatedBinding<Any>(this))
}

/** The view is enabled while the value (a search running) is not true. */
fun View.enabled(owner: LifecycleOwner, busy: LiveData<Boolean>) {
    busy.observe(owner) { isEnabled = it != true }
}

/** VISIBLE while true, GONE otherwise. */
fun View.visible(owner: LifecycleOwner, visible: LiveData<Boolean>) {
    CoroutineUtils.bindVisibility(this, owner, visible)
}

/**
 * Moves the screen reader's focus to the view when the value turns true: the field to fill next once a
 * location is picked (the destination after the start, the date after the destination). The view shows
 * either way.
 */
fun View.withVisibility(owner: LifecycleOwner, focused: LiveData<Boolean>) {
    focused.observe(owner) { if (it == true) performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null) }
}
