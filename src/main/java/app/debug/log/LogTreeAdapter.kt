/*
 * Shows request log files as a two-level tree, with one row per day holding that day's entries as
 * timestamped rows. At construction the adapter refreshes the logger and observes its list of file
 * names. Each non-null emission rebuilds the whole tree and passes it to setRoot. Tapping an entry
 * row opens a details screen for its file, and tapping a day row toggles its expansion.
 */
package app.debug.log

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.data.push.CalendarDate
import app.display.TravelTextFormatter
import app.logging.RequestLogger
import app.logging.RequestLoggerHolder
import app.ui.list.TreeAdapter
import de.talnolor.app.debug.LogDetailsActivity
import de.talnolor.common.R
import androidx.lifecycle.LifecycleOwner
import java.text.SimpleDateFormat
import java.util.Date

class LogTreeAdapter(private val context: Context, private val lifecycleOwner: LifecycleOwner) :
    TreeAdapter<TreeAdapter.ViewHolder>() {

    inner class LogRowHolder(itemView: View) : TreeAdapter.ViewHolder(itemView) {
        override fun bind(node: TreeNode) {
            // Nodes other than LogTreeNode get null text and no entry, so a tap on them falls
            // through to the toggle branch.
            val logTreeNode = node as? LogTreeNode
            val entry = logTreeNode?.file
            val label = itemView as TextView
            label.text = logTreeNode?.let { it.payload as String }
            label.setOnClickListener {
                if (entry != null) {
                    val intent = Intent(context, LogDetailsActivity::class.java)
                    // The extra named logEntryTimestamp carries the whole file name, not just its
                    // timestamp part.
                    intent.putExtra("logEntryTimestamp", entry.fileName)
                    context.startActivity(intent)
                } else {
                    // Day rows toggle their list of entries
                    currentNode()?.let {
                        it.expanded = !it.expanded
                        updateExpandIcon(label, it)
                    }
                }
            }
            updateExpandIcon(label, node)
        }

        fun updateExpandIcon(view: TextView, node: TreeNode) {
            // Rows without children get no icon, so only day rows show one; entry rows are never
            // given children.
            if (node.getChildren().isEmpty()) {
                return
            }
            val icon = if (node.expanded) de.talnolor.android.R.drawable.haf_ic_collapse
            else R.drawable.haf_ic_expand
            view.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0)
        }
    }

    init {
        RequestLoggerHolder.instance.refresh(context)
        (RequestLoggerHolder.instance as RequestLogger).files.observe(lifecycleOwner) {
            it?.let { files ->
                val fileList = files.map { LogFile(it) }.sortedWith(LogEntryComparator())
                val rootRow = LogTreeNode()
                fileList.forEach { entry ->
                    val date = CalendarDate()
                    date.millis = entry.timestampMillis
                    val dateStr = TravelTextFormatter.formatDate(context, date, true, 1)
                    // Entries are grouped under one row per day
                    val dateRow = rootRow.getChildren().filterIsInstance<LogTreeNode>()
                        .firstOrNull { (it.payload as String) == dateStr }
                        ?: LogTreeNode(viewType = 1, text = dateStr).apply {
                            expanded = false
                            rootRow.addChild(this, rootRow.getChildren().size, null)
                        }
                    val locale = context.resources.configuration.locale
                    val dateTimeFormat = SimpleDateFormat(
                        context.getString(de.talnolor.common.R.string.haf_timestamp_format),
                        locale
                    )
                    val payload = dateTimeFormat.format(Date(date.millis))

                    val row = LogTreeNode(0, payload, entry)
                    dateRow.addChild(row, dateRow.getChildren().size, null)
                }
                // Only the first day row starts expanded; all others stay collapsed until tapped.
                if (rootRow.children.isNotEmpty()) {
                    rootRow.children[0].expanded = true
                }
                setRoot(rootRow, false)
            }
        }
    }

    class LogTreeNode(viewType: Int = 0, text: String = "", val file: LogFile? = null) :
        TreeAdapter.TreeNode(viewType, text)

    class LogFile constructor(val fileName: String) {
        // The file name starts with the timestamp, separated by '_'
        @JvmField val timestampMillis = fileName.split('_').firstOrNull()?.toLong() ?: 0L
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TreeAdapter.ViewHolder {
        // Type 1 marks day rows, matching the viewType given in init. Every other type gets the
        // entry layout, and both layouts use LogRowHolder.
        val layoutId = when (viewType) {
            1 -> de.talnolor.android.R.layout.haf_view_log_day
            else -> de.talnolor.android.R.layout.haf_view_log_entry
        }
        val view = LayoutInflater.from(context).inflate(layoutId, parent, false)
        return LogRowHolder(view)
    }
}
