/*
 * A one-shot suspend block that passes a tab's fragment to the helper's onScreenAttached hook.
 * TabFragmentAdapter.createFragment launches it on that fragment's lifecycle scope. create makes a
 * fresh copy that holds the same screen and adapter and is bound to the given completion. invoke
 * builds that copy and runs invokeSuspend on it at once with Unit. The body never suspends.
 */
package de.talnolor.ui.view;

import app.ui.base.ScreenFragment;
import app.coroutine.util.CoroutineUtils;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "de.talnolor.ui.view.TabbedViewPagerHelper$setup$3$1$1$createFragment$1$1", f = "TabbedViewPagerHelper.kt", l = {}, m = "invokeSuspend")
public final class ScreenAttachCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ScreenFragment screen;
    public final TabFragmentAdapter adapter;

    // The arity of 2 matches the two arguments taken by invoke.
    public ScreenAttachCoroutine(ScreenFragment screen, Continuation continuation, TabFragmentAdapter adapter) {
        super(2, continuation);
        this.screen = screen;
        this.adapter = adapter;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        return (Continuation<Unit>) (Continuation) new ScreenAttachCoroutine(this.screen, completion, this.adapter);
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        return ((ScreenAttachCoroutine) (Continuation) create(value, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineUtils.throwOnFailure(result);
        // The helper is read from the adapter when the block runs, so the hook goes to the helper
        // the adapter was built with.
        TabbedViewPagerHelper helper = this.adapter.helper;
        helper.onScreenAttached(this.screen);
        return Unit.INSTANCE;
    }
}
