/*
 * Creates ViewModels by reflection and hands each one the Application and BookingService given at
 * construction. create chooses the constructor to call from the requested class: AndroidViewModel
 * subclasses get both objects, and any other class gets only the service. Any failure during
 * lookup or instantiation, such as a missing constructor or an exception from the constructor,
 * goes through rethrow and reaches the caller unwrapped.
 */
package app.booking.operations;

import android.app.Application;

import de.talnolor.booking.service.BookingService;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.internal.Intrinsics;

public final class BookingViewModelFactory implements ViewModelProvider.Factory {
    public final Application application;
    public final BookingService bookingService;

    /**
     * Both arguments are null-checked through Intrinsics, so a factory is never built with a null
     * application or service.
     */
    public BookingViewModelFactory(Application application2, BookingService bookingService2) {
        Intrinsics.checkNotNullParameter(application2, "application");
        Intrinsics.checkNotNullParameter(bookingService2, "service");
        this.application = application2;
        this.bookingService = bookingService2;
    }

    @Override // androidx.lifecycle.ViewModelProvider.Factory
    public <T extends ViewModel> T create(Class<T> cls) {
        try {
            Intrinsics.checkNotNullParameter(cls, "modelClass");
            // Subclasses of androidx.lifecycle.AndroidViewModel need a public (Application, BookingService) constructor; every
            // other model class needs a public (BookingService) one.
            if (androidx.lifecycle.AndroidViewModel.class.isAssignableFrom(cls)) {
                T newInstance = (T) cls.getConstructor(Application.class, BookingService.class).newInstance(this.application, this.bookingService);
                return newInstance;
            }
            T newInstance2 = (T) cls.getConstructor(BookingService.class).newInstance(this.bookingService);
            return newInstance2;
        } catch (Throwable throwable) {
            // rethrow never returns normally. The throw keyword only satisfies the compiler that
            // create ends on every path.
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable unchanged, checked ones included
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so no ClassCastException can occur and the original
        // throwable object is what propagates.
        throw (T) thrown;
    }
}
