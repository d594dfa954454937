package app.notification.viewmodel;

import android.content.Context;
import android.content.Intent;

import app.coroutine.util.CoroutineUtils;
import app.data.push.Subscription;
import app.push.abo2.AboRepository;

import de.talnolor.ui.notification.viewmodel.PushMessageListViewModel;

import r.r.a.LocalBroadcastManager;

import u.Unit;
import u.v.Continuation;

/**
 * Deletes the repository entry keyed by the model's current abo id. It then sends UPDATE_UI
 * through the local broadcast manager so listening screens refresh.
 */
@u.v.j.a.DebugMetadata(c = "de.talnolor.ui.notification.viewmodel.PushMessageListViewModel$markAllMessagesRead$1", f = "PushMessageListViewModel.kt", l = {}, m = "invokeSuspend")
public final class MarkAllMessagesReadJob extends u.v.j.a.SuspendLambda implements u.y.b.Function2 {
    public final Context context;
    public final PushMessageListViewModel model;

    public MarkAllMessagesReadJob(PushMessageListViewModel pushMessageListViewModel, Context context, Continuation continuation) {
        super(2, continuation);
        this.model = pushMessageListViewModel;
        this.context = context;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        u.y.c.Intrinsics.e(continuation, "completion");
        return (Continuation<Unit>) (Continuation) new MarkAllMessagesReadJob(model, context, continuation);
    }

    @Override // u.y.b.Function2
    public final Object invoke(Object obj, Object completion) {
        Continuation continuation = (Continuation) completion;
        u.y.c.Intrinsics.e(continuation, "completion");
        PushMessageListViewModel pushMessageListViewModel = this.model;
        Context ctx = this.context;
        continuation.getContext();
        Unit unit = Unit.INSTANCE;
        CoroutineUtils.throwOnFailure(unit);
        AboRepository aboRepository = AboRepository.instance;
        if (aboRepository == null) {
            u.y.c.Intrinsics.l("instance");
            throw null;
        }
        // The abo is read when the job runs, not when it was created. With no abo loaded, a null
        // key is passed.
        Subscription abo = pushMessageListViewModel.abo.getValue();
        aboRepository.deleteByKey(abo != null ? abo.getId() : null);
        // The broadcast is sent only after deleteByKey has returned.
        Intent intent = new Intent("de.talnolor.notification.NotificationAction.UPDATE_UI");
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.a(ctx);
        broadcastManager.c(intent);
        return unit;
    }

    @Override // u.v.j.a.SuspendLambda
    public final Object invokeSuspend(Object obj) {
        CoroutineUtils.throwOnFailure(obj);
        AboRepository aboRepository = AboRepository.instance;
        if (aboRepository == null) {
            u.y.c.Intrinsics.l("instance");
            throw null;
        }
        Subscription abo = model.abo.getValue();
        aboRepository.deleteByKey(abo != null ? abo.getId() : null);
        Intent intent = new Intent("de.talnolor.notification.NotificationAction.UPDATE_UI");
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.a(context);
        broadcastManager.c(intent);
        return Unit.INSTANCE;
    }
}
