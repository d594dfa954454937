/*
 * Collects menu entries in call order and gives each one a priority from its position. Dividers
 * and headlines also get a tag from their position. Actions take their tag, title and icon from
 * their NavigationAction. The optional init block can change the icon, clickability, colours or
 * title before the entry is stored.
 */
package de.talnolor.app.menu

import androidx.annotation.StringRes

class NavigationMenuBuilder {
    companion object {
        @Deprecated("Entry priorities are assigned automatically")
        const val ENTRY_INDEX_DEFAULT_STEP_SIZE = 1000
    }

    /**
     * Tags follow position, so a headline added after two actions is tag_2.
     */
    private fun nextTag() = "tag_${entries.size}"
    /**
     * Computed before the new entry is added: the first entry gets 1000, the fourth 4000.
     */
    private fun nextPriority() = ENTRY_INDEX_DEFAULT_STEP_SIZE * (entries.size + 1)

    private val entries = ArrayList<BaseEntryBuilder>()

    open class BaseEntryBuilder(val tag: String, val priority: Int)

    class DividerBuilder(tag: String, priority: Int) : BaseEntryBuilder(tag, priority)

    open class TextEntryBuilder(tag: String, var title: Int, priority: Int) : BaseEntryBuilder(tag, priority) {
        @StringRes
        fun requireTitle(): Int = title.takeIf { it != 0 }
            ?: throw IllegalStateException("Title resource not set for menu item '$tag'.")

        var textColor: Int = 0
        var background: Int = 0
    }

    class HeadlineBuilder(tag: String, title: Int, priority: Int) : TextEntryBuilder(tag, title, priority)

    class ActionBuilder(val action: NavigationAction, priority: Int) :
        TextEntryBuilder(action.tag, action.title, priority) {
        var icon = action.icon
        var clickable = true
    }

    fun action(action: NavigationAction, init: ActionBuilder.() -> Unit = {}) {
        // init runs on the new builder before it is appended, so its changes are in place when the
        // entry is stored.
        entries += ActionBuilder(action, nextPriority()).apply(init)
    }

    fun divider() {
        entries += DividerBuilder(nextTag(), nextPriority())
    }

    /**
     * Exposes the live list, not a copy, typed as a read-only List.
     */
    val items: List<BaseEntryBuilder>
        get() = entries

    fun headline(@StringRes title: Int, init: HeadlineBuilder.() -> Unit = {}) {
        entries += HeadlineBuilder(nextTag(), title, nextPriority()).apply(init)
    }

}
