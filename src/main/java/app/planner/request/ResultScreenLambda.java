/*
 * Coroutine body that shows search results after RequestCallbacks.onResult launches it on the
 * screen's lifecycle scope. Without a planner fragment it builds a presenter holder, feeds the
 * params to the holder's item listener and opens the holder's screen through the controller's view
 * navigation. With a planner fragment it reuses or creates a ConnectionGroupNavigator, feeds it
 * the params and swaps it in as the fragment's bottom screen. In both paths replaceResults true
 * calls onSelect and false calls onUpdate.
 */
package app.planner.request;

import android.view.View;

import app.conn.search.ConnectionRequestParams;
import app.ui.base.ScreenFragment;
import app.cache.details.CombinedRequestResultFragment;
import app.cache.details.ConnectionGroupNavigator;
import app.cache.details.ConnectionPresenterHolder;
import app.cache.details.ItemListener;
import app.coroutine.util.CoroutineUtils;

import java.util.Objects;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

@DebugMetadata(c = "de.talnolor.ui.planner.ConnectionRequestActions$showResultScreen$1", f = "ConnectionRequestActions.kt", l = {}, m = "invokeSuspend")
public final class ResultScreenLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ConnectionRequestController outer;
    public final boolean replaceResults;

    public final ConnectionRequestParams requestParams;

    public ResultScreenLambda(ConnectionRequestController connectionRequestController,
                              ConnectionRequestParams requestParams,
                              boolean replaceResults,
                              Continuation completion) {
        // Arity 2 matches Function2.
        super(2, completion);
        this.outer = connectionRequestController;
        this.requestParams = requestParams;
        this.replaceResults = replaceResults;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineUtils.throwOnFailure(obj);
        // Branches on whether the controller has a planner fragment; the field is read again
        // before the swap below.
        CombinedRequestResultFragment combinedRequestResultFragment = this.outer.plannerFragment;
        if (combinedRequestResultFragment == null) {
            // With no planner fragment, results go to a new presenter holder whose screen is
            // opened as a view of its own.
            ConnectionPresenterHolder presenterHolder =
                CoroutineUtils.createPresenterHolder(null);
            
            ConnectionRequestController connectionRequestController = this.outer;
            Intrinsics.checkNotNullExpressionValue(presenterHolder, "holder");
            
            ItemListener listener1 = presenterHolder.listener;
            Intrinsics.checkNotNullExpressionValue(listener1, "holder.searchable");
            
            ConnectionRequestParams params = this.requestParams;
            boolean replace = this.replaceResults;
            
            Objects.requireNonNull(connectionRequestController);
            if (replace) {
                listener1.onSelect(params);
            } else {
                listener1.onUpdate(params);
            }
            
            connectionRequestController = this.outer;
            // 2 | 4 | 1 equals 7, the same flags value the controller passes when it opens pickers
            // and options.
            final int flags = 2 | 4 | 1;
            
            ScreenFragment holderScreen = presenterHolder.loader;
            Intrinsics.checkNotNullExpressionValue(holderScreen, "holder.screen");
            connectionRequestController.viewNavigation.showView(
                holderScreen, 
                flags
            );
        } 
        else {
            // Reuses the current bottom screen only when it is a ConnectionGroupNavigator; any
            // other or null bottom screen is replaced by a new navigator.
            Object bottomScreen = combinedRequestResultFragment.bottomScreen;
            
            ConnectionGroupNavigator navigator = 
                bottomScreen instanceof ConnectionGroupNavigator ? 
                    (ConnectionGroupNavigator) bottomScreen : 
                    null;
            
            if (navigator == null) {
                boolean refresh = false;
                navigator = new ConnectionGroupNavigator(null, refresh);
            }
            
            ConnectionRequestController connectionRequestController = this.outer;
            Intrinsics.checkNotNullExpressionValue(navigator, "resultScreen");
            
            ConnectionRequestParams params = this.requestParams;
            boolean replace = this.replaceResults;
            
            Objects.requireNonNull(connectionRequestController);
            if (replace) {
                navigator.onSelect(params);
            } else {
                navigator.onUpdate(params);
            }
            
            // Marked initialized whether reused or new; a navigator that already has a root view
            // has that view hidden.
            navigator.initialized = true;
            View rootView = navigator.rootView;
            if (rootView != null) {
                rootView.setVisibility(View.GONE);
            }

            // Read again from the controller, so the swap below uses its current value.
            combinedRequestResultFragment = this.outer.plannerFragment;
            if (combinedRequestResultFragment != null) {
                // Commits the replacement only while the fragment has a view; without one, only
                // the bottom screen fields below change.
                if (combinedRequestResultFragment.getView() != null) {
                    FragmentManager fragmentManager = combinedRequestResultFragment.getChildFragmentManager();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.setReorderingAllowed(true);

                    transaction.replace(de.talnolor.common.R.id.uplanner_bottom_screen, navigator);
                    transaction.commit();
                }

                ScreenFragment screenFragment = 
                    combinedRequestResultFragment.bottomScreen;
                
                // Clearing the old parent before setting the navigator's matters when both are the
                // same object: the navigator first loses and then regains its parent, whereas the
                // reverse order would leave it null.
                if (screenFragment != null) {
                    screenFragment.parentScreen = null;
                }
                
                navigator.parentScreen = combinedRequestResultFragment;
                combinedRequestResultFragment.bottomScreen = navigator;
                
                // observeViewModel is also skipped when there is no view, while invalidateMenu
                // runs either way.
                if (combinedRequestResultFragment.getView() != null) {
                    combinedRequestResultFragment.observeViewModel(navigator);
                }
                
                combinedRequestResultFragment.invalidateMenu();
            }
        }
        return Unit.INSTANCE;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // Builds a new instance on the given continuation and runs its body at once, returning
        // Unit; the first argument is ignored.
        Continuation<? super Unit> continuation = (Continuation) obj2;
        Intrinsics.checkNotNullParameter(continuation, "completion");
        ResultScreenLambda resultScreenLambda = new ResultScreenLambda(this.outer, this.requestParams, this.replaceResults, continuation);
        Unit unit = Unit.INSTANCE;
        resultScreenLambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        Intrinsics.checkNotNullParameter(continuation, "completion");
        return (Continuation<Unit>) (Continuation) new ResultScreenLambda(this.outer, this.requestParams, this.replaceResults, continuation);
    }
}
