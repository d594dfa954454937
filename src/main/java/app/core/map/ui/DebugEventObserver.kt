package app.core.map.ui

import android.widget.TextView
import androidx.lifecycle.Observer
import de.talnolor.maps.events.CameraEvent

/** Writes each camera event of a map into its debug text view, with the map's debug tag. */
class DebugEventObserver(private val textView: TextView, private val tag: String) : Observer<CameraEvent> {

    override fun onChanged(value: CameraEvent) {
        textView.text = "$tag: zoom ${value.zoom}, center ${value.center}"
    }
}
