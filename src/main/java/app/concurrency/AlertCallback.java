package app.concurrency;

import androidx.appcompat.app.AlertDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

/**
 * What a dialog request does when its coroutine is cancelled: the dialog it shows is dismissed on
 * the main thread (AlertDismissCoroutine).
 */
public final class AlertCallback implements Function1<Throwable, Unit> {
    public final Ref.ObjectRef<AlertDialog> dialog;

    public AlertCallback(Ref.ObjectRef<AlertDialog> dialog) {
        this.dialog = dialog;
    }

    @Override
    public Unit invoke(Throwable cause) {
        BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getMain(), CoroutineStart.DEFAULT, new AlertDismissCoroutine(this, null));
        return Unit.INSTANCE;
    }
}
