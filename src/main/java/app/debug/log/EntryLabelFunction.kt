package app.debug.log

import app.ui.list.TreeAdapter

class EntryLabelFunction : (TreeAdapter.TreeNode?) -> String {

    override fun invoke(node: TreeAdapter.TreeNode?): String {
        // Throws ClassCastException for null or any node that is not an KeyValueItem.
        val entry = node as KeyValueItem
        return "${entry.keyName} = ${entry.valueText}"
    }
}
