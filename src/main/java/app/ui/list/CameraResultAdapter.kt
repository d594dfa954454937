/*
 * Shows a list of strings as clickable rows in a RecyclerView and passes the string of a tapped
 * row to onItemClick. addItem and removeItem change the items list and send the matching insert or
 * remove notice, so the view stays in step; assigning items directly sends no notice.
 */
package app.ui.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.android.R

class CameraResultAdapter(
    val onItemClick: (String) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var items: MutableList<String> = ArrayList()

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Each bind sets a new click listener holding this row's string, so a recycled holder
        // reports its current value.
        val result: String = items[position]
        (holder as CameraResultViewHolder).resultView.text = result
        holder.itemLayout.setOnClickListener {
            onItemClick(result)
        }
    }

    fun addItem(index: Int, item: String) {
        items.add(index, item)
        notifyItemInserted(index)
    }

    /** Takes the row of the string out, if it is listed. */
    fun removeItem(item: String) {
        // indexOf finds the first equal entry only: with duplicates, one call removes one row, and
        // an absent string changes nothing.
        val index = items.indexOf(item)
        if (index >= 0) {
            items.removeAt(index)
            notifyItemRemoved(index)
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view : View = LayoutInflater.from(parent.context).inflate(R.layout.haf_layout_row_camera_item, parent, false)
        return CameraResultViewHolder(view)
    }

    class CameraResultViewHolder(v: View):RecyclerView.ViewHolder(v){
        val resultView: TextView = v.findViewById(de.talnolor.common.R.id.camera_result)
        val itemLayout: ConstraintLayout = v.findViewById(R.id.camera_item_layout)
    }

}
