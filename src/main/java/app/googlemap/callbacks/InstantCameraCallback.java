package app.googlemap.callbacks;

import android.os.RemoteException;

import app.map.camera.CameraCallback;

import de.talnolor.googlemap.component.GoogleMapComponent;

import r.z.n0;

import s.c.a.c.j.b_2;

/**
 * Moves the camera without animation, then runs onComplete whether or not an update was given.
 */
public final class InstantCameraCallback implements CameraCallback {
    public final GoogleMapComponent.MoveCameraTask owner;

    public InstantCameraCallback(GoogleMapComponent.MoveCameraTask owner) {
        this.owner = owner;
    }

    @Override
    public final void onCameraUpdate(s.c.a.c.j.a update) {
        if (update != null) {
            b_2 map = this.owner.targetMap;
            try {
                n0.k(update, "CameraUpdate must not be null.");
                map.a.c1(update.a);
            } catch (RemoteException e) {
                throw new s.c.a.c.j.j.q_2(e);
            }
        }

        if (this.owner.onComplete != null) {
            this.owner.onComplete.run();
        }

    }
}
