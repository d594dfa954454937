/*
 * Suspend lambda that dismisses the AlertDialog held in its owner's dialog reference. create
 * builds a fresh instance bound to the same owner for each completion. Both invoke and
 * invokeSuspend perform the dismissal and return Unit.
 */
package app.concurrency;

import app.coroutine.util.CoroutineUtils;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

@DebugMetadata(c = "de.talnolor.utils.concurrency.CoroutineUtilsKt$alert$2$1$1$1", f = "CoroutineUtils.kt", l = {}, m = "invokeSuspend")
public final class AlertDismissCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    // Supplies the dialog through its dialog.element field. That element must be an AlertDialog,
    // or the cast throws.
    public final AlertCallback owner;

    @Override
    public final Object invoke(Object obj, Object completionObj) {
        Continuation continuation = (Continuation) completionObj;
        // The second argument is the completion and must not be null.
        Intrinsics.checkNotNullParameter(continuation, "completion");
        AlertCallback owner = this.owner;
        continuation.getContext();
        Unit unit = Unit.INSTANCE;
        CoroutineUtils.throwOnFailure(unit);
        ((androidx.appcompat.app.AlertDialog) owner.dialog.element).dismiss();
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineUtils.throwOnFailure(obj);
        ((androidx.appcompat.app.AlertDialog) owner.dialog.element).dismiss();
        return Unit.INSTANCE;
    }

    public AlertDismissCoroutine(AlertCallback owner, Continuation continuation) {
        // Arity 2 matches the two-argument invoke.
        super(2, continuation);
        this.owner = owner;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> completion) {
        Intrinsics.checkNotNullParameter(completion, "completion");
        return (Continuation<Unit>) (Continuation) new AlertDismissCoroutine(owner, completion);
    }
}
