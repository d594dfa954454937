package app.booking.operations;

import android.app.Application;

import de.talnolor.booking.service.BookingService;

import r.p.m0;
import r.p.o0;

import u.y.c.l;

public final class BookingViewModelFactory implements o0.b_2 {
    public final Application application;
    public final BookingService bookingService;

    public BookingViewModelFactory(Application application2, BookingService bookingService2) {
        l.e(application2, "application");
        l.e(bookingService2, "service");
        this.application = application2;
        this.bookingService = bookingService2;
    }

    @Override // r.p.o0.b_2
    public <T extends m0> T a(Class<T> cls) {
        try {
            l.e(cls, "modelClass");
            // Subclasses of r.p.a need a public (Application, BookingService) constructor; every
            // other model class needs a public (BookingService) one.
            if (r.p.a.class.isAssignableFrom(cls)) {
                T newInstance = (T) cls.getConstructor(Application.class, BookingService.class).newInstance(this.application, this.bookingService);
                return newInstance;
            }
            T newInstance2 = (T) cls.getConstructor(BookingService.class).newInstance(this.bookingService);
            return newInstance2;
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable unchanged, checked ones included
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Erasure makes this cast unchecked, so checked throwables escape undeclared; nothing is
        // ever returned.
        throw (T) thrown;
    }
}
