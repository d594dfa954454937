/*
 * Binds header rows by showing a HeaderItem's title in the row's TextView; other nodes leave the
 * view unchanged.
 */
package app.debug.log

import android.view.View
import android.widget.TextView
import app.ui.list.TreeAdapter

class MessageEntryHolder(itemView: View ) : TreeAdapter.ViewHolder(itemView)
{
    override fun bind(node: TreeAdapter.TreeNode)
    {
        if (node is HeaderItem)
        {
            val textView = itemView as TextView
            textView.text = node.title
        }
    }
}
