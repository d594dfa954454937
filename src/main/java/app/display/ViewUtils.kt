package app.display

import android.animation.Animator
import android.animation.ValueAnimator
import android.graphics.Rect
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.animation.Animation
import android.view.animation.Transformation
import android.widget.EditText
import android.widget.TextView
import androidx.annotation.CheckResult
import androidx.core.view.children
import de.talnolor.android.utils.R
import java.util.concurrent.atomic.AtomicInteger

/**
 * array containing possible values for the view.visibility-property
 */
private val VISIBILITY_VALUES = intArrayOf(View.VISIBLE, View.INVISIBLE, View.GONE)

/**
 * counter used for generating ids
 *  - starts at 0xF00 and wraps around after 0xFFFFFF
 */
private val idCounter = AtomicInteger(0x00000F00)

/**
 * finds all descendant views that have a tag set for the given key (@see [View.getTag])
 */
@CheckResult
fun ViewGroup.childsTaggedWith(tag: Int): List<View> =
    children.filter { it.getTag(tag) != null }.toList() +
        children.filterIsInstance<ViewGroup>().flatMap { it.childsTaggedWith(tag) }

/**
 * collapse this view
 * @param animate a full animation or instantly (default = true)
 */
fun View.collapse(animate: Boolean = true) {
    // A view that is not visible is left as is and never animated.
    if (visibility != View.VISIBLE) return

    if (!animate) {
        visibility = View.GONE
        return
    }

    val computedHeight = measuredHeight
    val animation: Animation = object : Animation() {
        override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
            // The last frame hides the view instead of leaving it at height 0.
            if (interpolatedTime == 1f) {
                this@collapse.visibility = View.GONE
            } else {
                this@collapse.layoutParams.height =
                    computedHeight - (computedHeight * interpolatedTime).toInt()
                this@collapse.requestLayout()
            }
        }

        override fun willChangeBounds(): Boolean {
            return true
        }
    }
    // About 1 ms per dp: 300 px at density 2 is 150 dp, so 150 ms.
    animation.duration = (computedHeight / context.resources.displayMetrics.density).toLong()
    startAnimation(animation)
}

/**
 * expand/blendIn this view
 * @param animate a full animation or instantly (default = true)
 */
fun View.expand(animate: Boolean = true) {
    if (visibility == View.VISIBLE) return

    if (!animate) {
        visibility = View.VISIBLE
        return
    }

    measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    val computedHeight = measuredHeight
    // Starts at 1 px so the view appears nearly collapsed before the first frame.
    layoutParams.height = 1
    visibility = View.VISIBLE
    val animation: Animation = object : Animation() {
        override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
            // The last frame switches to WRAP_CONTENT, so later content changes still resize the
            // view.
            this@expand.layoutParams.height = if (interpolatedTime == 1f)
                ViewGroup.LayoutParams.WRAP_CONTENT
            else (computedHeight * interpolatedTime).toInt()
            this@expand.requestLayout()
        }

        override fun willChangeBounds(): Boolean {
            return true
        }
    }
    // 1dp/ms
    animation.duration = (computedHeight / context.resources.displayMetrics.density).toLong()
    startAnimation(animation)
}

/**
 * animate the alpha of the given view
 * @param view to animate
 * @param blendIn true to blendIn (alpha = 1f), false otherwise (alpha = 0f)
 * @return the animator that was started, or null if there was nothing to animate
 */
fun animateAlpha(view: View?, blendIn: Boolean): Animator? {
    return view?.let {
        // Returns null without starting anything when the alpha is already at the target.
        if (it.alpha == 1f && blendIn || it.alpha == 0f && !blendIn) return null

        // cancel running animation
        it.animation?.cancel()

        // fade in or out
        val animator = if (blendIn) {
            // Always starts from the full opposite value, so a view at alpha 0.5 jumps to 0 before
            // fading in.
            ValueAnimator.ofFloat(0f, 1f)
        } else {
            ValueAnimator.ofFloat(1f, 0f)
        }

        animator.addUpdateListener { valueAnimator ->
            it.alpha = valueAnimator.animatedValue as Float
        }

        animator.duration = 200
        animator.start()

        animator
    }
}

/**
 * find the deepest non-group view that lies on top at the given screen position
 */
fun ViewGroup.findViewAt(x: Int, y: Int): View? {
    val viewRect = Rect()
    // Goes from the last child to the first, because later children are drawn on top.
    for (i in childCount - 1 downTo 0) {
        val child = getChildAt(i)
        // Groups are only searched, never returned themselves.
        if (child is ViewGroup) {
            val foundView = child.findViewAt(x, y)
            if (foundView != null) {
                return foundView
            }
        } else {
            val location = IntArray(2)
            child.getLocationOnScreen(location)
            val viewLeft = location[0]
            val viewTop = location[1]
            val viewRight = viewLeft + child.width
            val viewBottom = viewTop + child.height
            // The rect is in screen coordinates, so x and y must be screen coordinates too.
            viewRect[viewLeft, viewTop, viewRight] = viewBottom
            if (viewRect.contains(x, y)) {
                return child
            }
        }
    }
    return null
}

/**
 * find all views, including itself, with the given tag
 */
fun findViewsWithTag(rootView: View, tag: String): List<View> {
    val result = mutableListOf<View>()
    if (rootView is ViewGroup) {
        for (child in rootView.children) {
            result.addAll(findViewsWithTag(child, tag))
        }
    }
    // Children are added before the root, and tags are compared by equality.
    if (rootView.tag == tag) {
        result += rootView
    }
    return result
}

/**
 * Generates a value suitable for use in View.setId(int).
 * Counts up from 0xF00 and wraps around after 0xFFFFFF.
 * @see View.generateViewId
 */
fun nextId(): Int {
    // A compare-and-set loop, so concurrent callers never receive the same value.
    while (true) {
        val result = idCounter.get()
        var newValue = result + 1
        // Ids stay below 0x01000000, the range View.generateViewId also keeps to; after a wrap,
        // old ids repeat.
        if (newValue > 0x00FFFFFF) newValue = 0x00000F00
        if (idCounter.compareAndSet(result, newValue)) {
            return result
        }
    }
}

/**
 * @return text of [editText] or an empty string, if the text is null (prevents null-pointers for null-safe kotlin code)
 */
fun getTextOrEmpty(editText: EditText): String {
    return editText.text?.toString().orEmpty()
}

/**
 * compatibility method, backport of [ViewGroup.requireViewById] (API 28+)
 */
@Suppress("UNCHECKED_CAST")
fun <T : View> ViewGroup.hafRequireViewById(id: Int): T {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        requireViewById(id)
    } else {
        findViewById(id)
            ?: throw IllegalArgumentException("ID does not reference a View inside this View")
    }
}

/**
 * convenience helper to remove all child views with a given tag
 */
fun ViewGroup.removeAllViewsWithTag(tag: Any) {
    // copy first, removing while iterating the children would skip views
    children.filter { tag == it.tag }.toList().forEach {
        removeView(it)
    }
}

/**
 * Replaces this [ViewStub] with [viewLayout], which is detached from its old parent first.
 * If [tagViewLayout] is given, it is set as the tag of [viewLayout].
 */
fun ViewStub.replaceLayout(viewLayout: View?, tagViewLayout: Any?) {
    viewLayout?.let { child ->
        (child.parent as? ViewGroup)?.removeView(child)

        val parentOfStub = parent as ViewGroup
        val indexOfParent = parentOfStub.indexOfChild(this)
        parentOfStub.removeView(this)
        // Reusing the stub's index and layout params puts the child exactly where the stub was.
        parentOfStub.addView(child, indexOfParent, layoutParams)

        tagViewLayout?.let {
            child.tag = it
        }
    }
}

/**
 * Set view's background to ?attr/clickableItemBackground
 *
 * see [View.setBackground]
 */
fun View.setClickableViewBackground() {
    val typedArray = context.obtainStyledAttributes(0, intArrayOf(R.attr.clickableItemBackground))
    background = typedArray.getDrawable(0)
    // A TypedArray must be recycled once the values have been read.
    typedArray.recycle()
}

/**
 * Sets the given [text] to the [TextView] and takes care of the visibility of the view depending of the given [text] argument.
 * Also sets an accessibility label to this view (optional).
 */
@JvmOverloads
fun setTextOrHide(textView: TextView?, text: CharSequence?, contentDescription: CharSequence? = null) {
    if (textView == null) return

    // An empty text hides the view too, and the content description is cleared with it.
    if (text.isNullOrEmpty()) {
        textView.text = ""
        textView.contentDescription = ""
        textView.visibility = View.GONE
    } else {
        textView.text = text
        textView.contentDescription = contentDescription
        textView.visibility = View.VISIBLE
    }
}

/**
 * Sets [text] if it is not null and shows the view if [visible], otherwise hides it (gone).
 */
fun TextView?.setTextAndVisibility(text: CharSequence?, visible: Boolean) {
    // A null text keeps the previous text; visibility is still applied from visible.
    if (text != null && this != null) {
        this.text = text
    }
    setVisibilityOr(visible)
}

/**
 * Set the visibility to [View.VISIBLE] if [visible], otherwise to the fallback value.
 *
 * @param otherwise the fallback value, may be [View.INVISIBLE] or [View.GONE] (default).
 */
@JvmOverloads
fun View?.setVisibilityOr(visible: Boolean, otherwise: Int = View.GONE) {
    this?.visibility = if (visible) View.VISIBLE else otherwise
}

/**
 * if view's parent is a view group it will be removed. view is returned for further use
 */
fun <T : View> T.stripFromParent(): T {
    (parent as? ViewGroup)?.removeView(this)
    return this
}
