package app.googlemap.callbacks;

import android.os.RemoteException;

public final class RemoteCallRunnable implements Runnable {
    public final s.c.a.c.j.j.s_2 service;

    public RemoteCallRunnable(s.c.a.c.j.j.s_2 service) {
        this.service = service;
    }

    @Override
    public final void run() {
        // A RemoteException is rethrown wrapped, as run() cannot throw checked exceptions.
        try {
            this.service.a.c();
        } catch (RemoteException e) {
            throw new s.c.a.c.j.j.q_2(e);
        }
    }
}
