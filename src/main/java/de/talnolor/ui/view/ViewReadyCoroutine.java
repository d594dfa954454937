/*
 * A one-shot suspend block that calls the helper's onViewReady hook with the owner fragment's
 * view. TabbedViewPagerHelper.setup launches it on the coroutine scope of the view lifecycle, so
 * it runs once that lifecycle is started. create makes a fresh copy that holds the same helper and
 * is bound to the given completion. invoke builds that copy and runs invokeSuspend on it at once
 * with Unit.
 */
package de.talnolor.ui.view;

import android.view.View;

import app.coroutine.util.CoroutineUtils;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "de.talnolor.ui.view.TabbedViewPagerHelper$setup$1$1", f = "TabbedViewPagerHelper.kt", l = {}, m = "invokeSuspend")
public final class ViewReadyCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final TabbedViewPagerHelper helper;

    public ViewReadyCoroutine(Continuation continuation, TabbedViewPagerHelper helper) {
        super(2, continuation);
        this.helper = helper;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        return (Continuation<Unit>) (Continuation) new ViewReadyCoroutine(completion, this.helper);
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        return ((ViewReadyCoroutine) (Continuation) create(value, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineUtils.throwOnFailure(result);
        TabbedViewPagerHelper helper = this.helper;
        // requireView throws when the fragment has no view. Because the block runs only while the
        // view lifecycle is started, a view is there.
        View view = helper.owner.requireView();
        helper.onViewReady(view);
        return Unit.INSTANCE;
    }
}
