/*
 * Coroutine body that deletes the repository entries keyed by the shown subscription's id, then
 * sends a local UI-update broadcast. invoke does this work directly, and invokeSuspend repeats the
 * same steps, so both entry points have the same effect. create builds a fresh copy bound to the
 * same view model and context.
 */
package app.notification.viewmodel;

import android.content.Context;
import android.content.Intent;

import app.coroutine.util.CoroutineUtils;
import app.data.push.Subscription;
import app.push.abo2.AboRepository;

import de.talnolor.ui.notification.viewmodel.PushMessageListViewModel;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "de.talnolor.ui.notification.viewmodel.PushMessageListViewModel$markAllMessagesRead$1", f = "PushMessageListViewModel.kt", l = {}, m = "invokeSuspend")
public final class MarkAllMessagesReadJob extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final Context context;
    public final PushMessageListViewModel model;

    public MarkAllMessagesReadJob(PushMessageListViewModel pushMessageListViewModel, Context context, Continuation continuation) {
        super(2, continuation);
        this.model = pushMessageListViewModel;
        this.context = context;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(continuation, "completion");
        // The coroutine argument obj is not used; copies differ only in their continuation.
        return (Continuation<Unit>) (Continuation) new MarkAllMessagesReadJob(model, context, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object completion) {
        Continuation continuation = (Continuation) completion;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(continuation, "completion");
        PushMessageListViewModel pushMessageListViewModel = this.model;
        Context ctx = this.context;
        continuation.getContext();
        Unit unit = Unit.INSTANCE;
        CoroutineUtils.throwOnFailure(unit);
        AboRepository aboRepository = AboRepository.instance;
        // The repository singleton must be set up before this job runs; otherwise an
        // uninitialized-property exception is thrown and nothing is deleted or broadcast.
        if (aboRepository == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("instance");
            throw null;
        }
        Subscription abo = pushMessageListViewModel.abo.getValue();
        // With no subscription loaded, null is passed as the key.
        aboRepository.deleteByKey(abo != null ? abo.getId() : null);
        Intent intent = new Intent("de.talnolor.notification.NotificationAction.UPDATE_UI");
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(ctx);
        // The broadcast goes out only after deleteByKey returns, and LocalBroadcastManager
        // delivers it only within this app process.
        broadcastManager.sendBroadcast(intent);
        return unit;
    }

    @Override // kotlin.coroutines.jvm.internal.SuspendLambda
    public final Object invokeSuspend(Object obj) {
        CoroutineUtils.throwOnFailure(obj);
        AboRepository aboRepository = AboRepository.instance;
        if (aboRepository == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("instance");
            throw null;
        }
        Subscription abo = model.abo.getValue();
        // Same steps as invoke, reading the view model and context fields directly instead of
        // through locals.
        aboRepository.deleteByKey(abo != null ? abo.getId() : null);
        Intent intent = new Intent("de.talnolor.notification.NotificationAction.UPDATE_UI");
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(context);
        broadcastManager.sendBroadcast(intent);
        return Unit.INSTANCE;
    }
}
