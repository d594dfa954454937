/*
 * Writes a readable dump of each camera event into a debug TextView: the config name, the center,
 * then zoom, bearing and tilt separated by tabs, then the bounds points. The whole text is rebuilt
 * and replaced on every change.
 */
package app.map.expand;

import android.widget.TextView;

import app.coroutine.util.CoroutineUtils;

import de.talnolor.data.GeoPoint;
import de.talnolor.maps.events.CameraEvent;

import androidx.lifecycle.Observer;

public final class CameraEventObserver<T> implements Observer {

    public final String configName;
    public final TextView debugMapEventTextView;

    public CameraEventObserver(TextView textView, String str) {
        this.debugMapEventTextView = textView;
        this.configName = str;
    }

    @Override
    public void onChanged(Object t) {
        TextView textView = this.debugMapEventTextView;
        StringBuilder append = new StringBuilder().append("ConfigName= ").append(this.configName).append('\n').append("Center= ");
        // Each value is cast to CameraEvent, so the observed data must carry only camera events;
        // any other type throws ClassCastException.
        CameraEvent cameraEvent = (CameraEvent) t;
        StringBuilder append2 = append.append(cameraEvent.getCenter()).append('\n').append("Zoom= ").append(cameraEvent.getZoom()).append('\t').append("Bearing= ").append(cameraEvent.getBearing()).append('\t').append("Tilt= ").append(cameraEvent.getTilt()).append('\n').append("Bounds= ");
        GeoPoint[] bounds = cameraEvent.getBounds();
        String str = ", ";
        // bounds joined with ", "
        StringBuilder sb = new StringBuilder();
        sb.append("");
        // The counter puts ", " before every point except the first: three points give "p1, p2,
        // p3", and empty bounds leave "Bounds= " with nothing after it.
        int i = 0;
        for (GeoPoint geoPoint : bounds) {
            i++;
            if (i > 1) {
                sb.append(str);
            }
            sb.append(geoPoint);
        }
        sb.append("");
        String sb2 = sb.toString();
        append2.append(sb2);
        textView.setText(append2.toString());
    }
}
