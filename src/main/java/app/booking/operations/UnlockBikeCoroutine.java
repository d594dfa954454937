package app.booking.operations;

import de.talnolor.booking.service.GenericOperationDto;
import de.talnolor.booking.viewmodel.BookingDetailsViewModel;
import de.talnolor.booking.viewmodel.NextbikeBookingDetailsViewModel;

import app.coroutine.util.CoroutineUtils;

import u.y.c.l;

/**
 * Coroutine body that sends one UNLOCK_VEHICLE operation to the view model; it has no suspension
 * points, so it finishes on its first resume.
 */
@u.v.j.a.e_2(c = "de.talnolor.booking.viewmodel.NextbikeBookingDetailsViewModel$unlockBike$1", f = "NextbikeBookingDetailsViewModel.kt", l = {}, m = "invokeSuspend")
public final class UnlockBikeCoroutine extends u.v.j.a.i implements u.y.b.p {
    public final NextbikeBookingDetailsViewModel viewModel;

    public UnlockBikeCoroutine(NextbikeBookingDetailsViewModel nextbikeBookingDetailsViewModel, u.v.d continuation) {
        super(2, continuation);
        this.viewModel = nextbikeBookingDetailsViewModel;
    }

    @Override // u.v.j.a.i
    public final u.v.d<u.s_2> e(Object obj, u.v.d<?> continuation) {
        l.e(continuation, "completion");
        return (u.v.d<u.s_2>) (u.v.d) new UnlockBikeCoroutine(this.viewModel, continuation);
    }

    @Override // u.y.b.p
    public final Object i(Object obj, Object obj2) {
        u.v.d continuation = (u.v.d) obj2;
        l.e(continuation, "completion");
        BookingDetailsViewModel model = this.viewModel;
        continuation.getContext();
        u.s_2 unit = u.s_2.a;
        CoroutineUtils.throwOnFailure(unit);
        model.executeOperation(new GenericOperationDto("UNLOCK_VEHICLE", null, 2));
        return unit;
    }

    @Override // u.v.j.a.i
    public final Object q(Object obj) {
        CoroutineUtils.throwOnFailure(obj);
        this.viewModel.executeOperation(new GenericOperationDto("UNLOCK_VEHICLE", null, 2));
        return u.s_2.a;
    }
}
