package app.booking.ui;

import r.p.p0;
import r.p.q0;

/**
 * Returns the view model store of whatever owner ownerProducer gives, each time it is invoked.
 */
public final class ViewModelStoreProducer extends u.y.c.m implements u.y.b.a {

    public final u.y.b.a ownerProducer;

    public ViewModelStoreProducer(u.y.b.a ownerProducer) {
        super(0);
        this.ownerProducer = ownerProducer;
    }

    @Override
    public final Object b() {
        p0 viewModelStore = ((q0) ownerProducer.b()).getViewModelStore();
        u.y.c.l.b(viewModelStore, "ownerProducer().viewModelStore");
        return viewModelStore;
    }
}
