/*
 * Binds a DebugSwitchItem to a Switch row, taking its state from the item's provider.
 */
package app.debug.log

import android.view.View
import android.widget.Switch
import app.ui.list.TreeAdapter

class SwitchEntryHolder(itemView: View) : TreeAdapter.ViewHolder(itemView) {

    override fun bind(node: TreeAdapter.TreeNode) {
        if (node is DebugSwitchItem) {
            val switch = itemView as Switch
            // The listener is detached first so that setting isChecked on a recycled view doesn't
            // fire the previous item's listener.
            switch.setOnCheckedChangeListener(null)
            switch.text = node.payload.toString()
            switch.isChecked = node.stateProvider.invoke()
            switch.setOnCheckedChangeListener(node.checkedListener)
        }
    }
}
