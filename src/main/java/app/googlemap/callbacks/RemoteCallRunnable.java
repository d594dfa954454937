package app.googlemap.callbacks;

import android.os.RemoteException;

public final class RemoteCallRunnable implements Runnable {
    public final com.google.android.gms.maps.model.TileOverlay service;

    public RemoteCallRunnable(com.google.android.gms.maps.model.TileOverlay service) {
        this.service = service;
    }

    @Override
    public final void run() {
        // A RemoteException is rethrown wrapped, as run() cannot throw checked exceptions.
        try {
            this.service.a.c();
        } catch (RemoteException e) {
            throw new com.google.android.gms.maps.model.RuntimeRemoteException(e);
        }
    }
}
