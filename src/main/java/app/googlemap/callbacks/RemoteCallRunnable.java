/*
 * Wraps removal of one tile overlay in a Runnable so it can be scheduled or passed on as a task.
 */
package app.googlemap.callbacks;


public final class RemoteCallRunnable implements Runnable {
    public final com.google.android.gms.maps.model.TileOverlay service;

    public RemoteCallRunnable(com.google.android.gms.maps.model.TileOverlay service) {
        this.service = service;
    }

    @Override
    public final void run() {
        // Takes the tile overlay off the map.
        this.service.remove();
    }
}
