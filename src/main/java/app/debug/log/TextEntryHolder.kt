package app.debug.log

import android.text.SpannableStringBuilder
import android.view.View
import android.widget.TextView
import app.ui.list.TreeAdapter

class TextEntryHolder(itemView: View ) : TreeAdapter.ViewHolder(itemView)
{
    override fun bind(node: TreeAdapter.TreeNode)
    {
        if (node is KeyValueItem)
        {
            val textView = itemView as TextView
            // Shows "key = value". Nodes other than KeyValueItem leave the recycled view's previous
            // text in place.
            textView.text = SpannableStringBuilder(node.keyName)
                .append(" = ")
                .append(node.valueText)
        }
    }
}
