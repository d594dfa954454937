/*
 * Issues a remote call through the client's service interface, passing an f3 built from this
 * object together with the stored name and code.
 */
package s.c.a.c.o.x;

import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

import s.c.a.c.e.l.h;

public final class v3 extends t3 {
    public final String l;
    public final int m;

    public v3(s.c.a.c.e.l.d client, String name, int code) {
        super(client);
        this.l = name;
        this.m = code;
    }

    @Override
    public final h b(Status status) {
        return new x3(status, null);
    }

    @Override
    public final void i(s.c.a.c.e.l.a.b_2 client) throws RemoteException {
        l3 clientImpl = (l3) client;
        ((f2) clientImpl.v()).C1(new f3(this), this.l, this.m);
    }
}
