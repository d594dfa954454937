/*
 * A fragment-based ViewNavigator in which each ScreenEntry owns a history of ContainerGroups that
 * map navigation targets to screen states, layered over one root group built at construction.
 * pushScreen, showView, addOperation and popBackStack edit that model through updateState, which
 * applies each edit at once and posts a single rebuild for any number of edits. The rebuild
 * resolves each target from the newest group that sets it, diffs against the states
 * ContainerRegistry last applied and commits one transaction. After that commit, listeners receive
 * every shown ScreenFragment. Dialog screens stay outside the model under the fragment tag dialog.
 */
package de.talnolor.app.screennavigation;

import android.os.Handler;

import androidx.activity.OnBackPressedDispatcher;
import androidx.fragment.app.Fragment;

import app.navigation.ViewNavigator;
import app.nav.container.ContainerGroup;
import app.nav.container.ContainerRegistry;
import app.nav.container.InvokeRunnable;
import app.nav.container.NavigationContainer;
import app.nav.container.ReadyListener;
import app.nav.container.ScreenEntry;
import app.nav.container.ScreenPopulator;
import app.dataflow.callbacks.ItemsCallback;
import app.ui.base.ScreenFragment;
import app.coroutine.util.CoroutineUtils;

import de.talnolor.app.dataflow.FragmentResultManager;
import de.talnolor.app.dataflow.ScopedViewModelHost;
import de.talnolor.utils.AppUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Objects;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ViewModelProvider;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ScreenNavigation implements ViewNavigator {

    /**
     * History of one ScreenEntry: its groups in push order, newest last. popBackStack trims it
     * from the end but never below one group.
     */
    public static final class StackEntry {

        public final List<ContainerGroup> operations;

        public StackEntry() {
            operations = new ArrayList<>();
        }
    }

    public final FragmentActivity activity;

    /**
     * Every container this navigator drives. Its size is how many targets the rebuild must resolve
     * before it stops scanning groups, and its keys seed each new ContainerGroup.
     */
    public final Map<NavigationTarget, NavigationContainer> containerConfigs;

    /**
     * Consulted in order by pushScreen; the first whose tryPopulate returns true takes over the
     * push, and no stack switch happens.
     */
    public final List<ScreenPopulator> showStackInterceptors;

    public final List<ReadyListener> navigationListeners;

    public final FragmentManager fragmentManager;

    /**
     * Base layer under every history, filled once by the constructor's containerBuilder. It is
     * scanned last, so it only supplies targets that no group of the current history sets.
     */
    public ContainerGroup rootOperation;

    /**
     * LinkedHashMap keeps the order in which entries were first added, which is also the order
     * their fragments are reported to stateListeners.
     */
    public final Map<ScreenEntry, StackEntry> stacks;

    /**
     * History currently shown; null until a push sets it, and while null addOperation has no entry
     * to append to.
     */
    public ScreenEntry currentStack;

    /**
     * Set through setTopScreen. A tagless pop from a one-group history returns here, and a push
     * whose populate adds nothing falls back to it when there was no previous stack.
     */
    public ScreenEntry defaultStack;

    /**
     * Holds the fragment manager, the container configs and, in containers, the last applied
     * target states that each rebuild diffs against and then overwrites.
     */
    public final ContainerRegistry transitionHelper;

    /**
     * Created with the no-argument constructor, so rebuilds are posted to the Looper of the thread
     * that constructed this navigator.
     */
    public final Handler handler;

    public boolean updatePending;

    /**
     * Starts disabled and routes back presses to hide. It is re-synced with isBackEnabled after
     * each rebuild, dialog show, dialog destroy and dialog dismissal.
     */
    public final OnBackPressedCallback backCallback;

    public final List<ItemsCallback> stateListeners;

    /**
     * Builds the root group from all container keys and lets containerBuilder fill it before any
     * history exists. It then registers the back callback with the activity's dispatcher without a
     * lifecycle owner, so the callback stays registered until removed.
     */
    public ScreenNavigation(FragmentActivity activity,
                            final Map<NavigationTarget, ? extends NavigationContainer> containerConfig,
                            List<? extends ScreenPopulator> showStackInterceptors,
                            List<? extends ReadyListener> navigationListener,
                            Function1<? super ContainerGroup, Unit> containerBuilder) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(containerConfig, "containerConfig");
        Intrinsics.checkNotNullParameter(showStackInterceptors, "showStackInterceptors");
        Intrinsics.checkNotNullParameter(navigationListener, "navigationListener");
        Intrinsics.checkNotNullParameter(containerBuilder, "containerBuilder");

        this.activity = activity;
        this.containerConfigs = (Map<NavigationTarget, NavigationContainer>) containerConfig;
        this.showStackInterceptors = (List<ScreenPopulator>) showStackInterceptors;
        this.navigationListeners = (List<ReadyListener>) navigationListener;

        FragmentManager fm = activity.getSupportFragmentManager();
        Intrinsics.checkNotNullExpressionValue(fm, "activity.supportFragmentManager");
        fragmentManager = fm;

        ContainerGroup group = new ContainerGroup(null, containerConfig.keySet());
        containerBuilder.invoke(group);
        rootOperation = group;

        stacks = new LinkedHashMap<>();
        transitionHelper = new ContainerRegistry(fragmentManager, containerConfig);
        handler = new Handler();

        backCallback = new OnBackPressedCallback(false) {
            @Override public void handleOnBackPressed() {
                ScreenNavigation.this.hide();
            }
        };

        stateListeners = CollectionsKt.listOf(FragmentResultManager.INSTANCE,
                new ViewModelProvider(activity).get(ScopedViewModelHost.class));

        OnBackPressedDispatcher onBackPressedDispatcher = activity.getOnBackPressedDispatcher();
        onBackPressedDispatcher.addCallback(backCallback);
    }

    /**
     * Either shows the screen as a tagged dialog, or appends a group to the current history that
     * shows the screen in the main container. When flags is exactly 12, the current history is
     * emptied first, whichever way the screen is then shown.
     */
    @Override
    public void showView(final ScreenFragment next, int flags) {
        Intrinsics.checkNotNullParameter(next, "next");

        final class ClearOperation extends Lambda<Unit> implements Function0<Unit> {
            @Override
            public Unit invoke() {
                StackEntry stack = ScreenNavigation.this.stacks.get(ScreenNavigation.this.currentStack);
                if (stack != null) {
                    List<ContainerGroup> list = stack.operations;
                    if (list != null) {
                        list.clear();
                        return Unit.INSTANCE;
                    }
                }
                return null;
            }

            public ClearOperation() {
                super(0);
            }
        }

        if (flags == 12) {
            updateState(new ClearOperation());
        }
        // Dialog mode applies only when the global AppUtils.showScreensAsDialog switch is on and
        // the screen does not set hideDialog.
        if (AppUtils.showScreensAsDialog && !next.hideDialog) {
            removeView(next);
        } else {
            addOperation(null, new ShowScreenAction(next));
        }
    }

    @Override
    public void setTopScreen(ScreenEntry screen) {
        defaultStack = screen;
    }

    /**
     * With onCurrentlyActiveTab false, a ScreenFragment shown under the dialog tag wins.
     * Otherwise, or when there is none, this returns the visible ScreenFragment in MAIN, or null.
     */
    @Override
    public ScreenFragment getView(boolean onCurrentlyActiveTab) {
        if (!onCurrentlyActiveTab) {
            final Fragment fragment = fragmentManager.findFragmentByTag("dialog");
            if (fragment instanceof ScreenFragment) {
                return (ScreenFragment) fragment;
            }
        }
        return getScreen(NavigationTarget.MAIN);
    }

    /**
     * Same path as a back press: dismisses a shown dialog, or else pops the top group or returns
     * to the default stack.
     */
    @Override
    public void hide() {
        popBackStack(null, false);
    }

    /**
     * The order matters: PushOperation switches currentStack immediately, so the following
     * showView appends to the pushed history. If an interceptor claims the push, the screen lands
     * on the unchanged current history instead.
     */
    @Override
    public void replaceScreen(ScreenFragment next, ScreenEntry screenEntry, int flags) {
        Intrinsics.checkNotNullParameter(next, "next");

        if (screenEntry != null) {
            pushScreen(screenEntry);
        }
        showView(next, flags);
    }

    @Override
    public ScreenEntry getTopScreen() {
        return defaultStack;
    }

    /**
     * Switches to the given history, creating it through its populate when it is missing or empty.
     * An existing non-empty history is resumed as it was, without populating again.
     */
    @Override
    public void pushScreen(final ScreenEntry stack) {
        Intrinsics.checkNotNullParameter(stack, "stack");

        Object intercepted = null;
        for (ScreenPopulator filter : showStackInterceptors) {
            if (filter.tryPopulate(activity, this, stack)) {
                intercepted = filter;
                break;
            }
        }

        if (intercepted != null) {
            return;
        }

        final class PushOperation extends Lambda<Unit> implements Function0<Unit> {
            @Override
            public Unit invoke() {
                final ScreenEntry previousStack = ScreenNavigation.this.currentStack;
                ScreenNavigation.this.currentStack = stack;
                StackEntry stackState = ScreenNavigation.this.stacks.get(ScreenNavigation.this.currentStack);
                if ((stackState != null ? stackState.operations : null) == null || stackState.operations.isEmpty()) {
                    ScreenNavigation.this.stacks.put(stack, new StackEntry());
                    // populate may call showView or addOperation. Their updateState runs the edit
                    // at once, and currentStack already points here, so new groups land in this
                    // fresh entry before the check below.
                    stack.populate(ScreenNavigation.this.activity, ScreenNavigation.this);
                    StackEntry newState = ScreenNavigation.this.stacks.get(ScreenNavigation.this.currentStack);
                    if ((newState != null ? newState.operations : null) == null || newState.operations.isEmpty()) {
                        // A populate that added nothing leaves its empty entry in the map but does
                        // not become current. For example, with previous null and defaultStack D,
                        // D becomes current; with previous P, P stays current.
                        ScreenNavigation.this.currentStack = previousStack != null ?
                                previousStack : ScreenNavigation.this.defaultStack;
                    }
                }
                return Unit.INSTANCE;
            }

            public PushOperation() {
                super(0);
            }
        }

        updateState(new PushOperation());
    }

    /**
     * Shows the given screen as a DialogFragment under the tag dialog, outside the group model,
     * and enables back so that a press dismisses it through popBackStack.
     */
    @Override
    public void removeView(final ScreenFragment dialog) {
        Intrinsics.checkNotNullParameter(dialog, "dialog");

        dialog.show(fragmentManager, "dialog");
        backCallback.setEnabled(true);
        dialog.getLifecycle().addObserver(new LifecycleObserver() {
            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            public final void onDestroy() {
                // Recomputes instead of simply disabling, because a non-default stack or a
                // multi-group history still needs back handling after the dialog is gone.
                ScreenNavigation.this.backCallback.setEnabled(ScreenNavigation.this.isBackEnabled());
            }
        });
    }

    @Override
    public ScreenEntry getBottomScreen() {
        return currentStack;
    }

    /**
     * Runs action synchronously and returns its result, so callers see the model change at once.
     * The fragment work is deferred to one posted rebuild that reads the model as it is when the
     * rebuild runs; for example, a push and a showView in the same turn produce a single rebuild
     * showing both.
     */
    public final <ReturnType> ReturnType updateState(Function0<? extends ReturnType> action) {
        ReturnType returnValue = action.invoke();

        // Only the first updateState to reach this check after a rebuild has started will post. A
        // nested call made from inside action reaches the check first, so the outer call then
        // finds the flag already set.
        if (!updatePending) {
            updatePending = true;
            handler.post(new Runnable() {
                @Override public void run() {
                    // Cleared before any work, so an updateState issued while this rebuild runs
                    // posts a fresh rebuild instead of being dropped.
                    updatePending = false;
                    ContainerRegistry transitionHelper = ScreenNavigation.this.transitionHelper;

                    final Map<NavigationTarget, ScreenState> registrationMap = new LinkedHashMap<>();

                    List<ContainerGroup> groups = CoroutineUtils.listOf(ScreenNavigation.this.rootOperation);
                    StackEntry stack = ScreenNavigation.this.stacks.get(ScreenNavigation.this.currentStack);

                    // Root group first, then the current history from oldest to newest, so
                    // scanning backwards reaches the root last.
                    List<ContainerGroup> operations =
                            CollectionsKt.plus(groups, (stack != null ? stack.operations : null) != null ? stack.operations : EmptyList.INSTANCE);

                    // pop stack backwards until all containers are found, whatever comes first for each
                    listLoop:
                    if (!operations.isEmpty()) {
                        ListIterator<ContainerGroup> iterator = operations.listIterator(operations.size());
                        do {
                            if (!iterator.hasPrevious()) {
                                CollectionsKt.toList(operations);
                                // Reached when the root has been passed without resolving every
                                // target; the unresolved targets then get no transaction step.
                                break listLoop;
                            }
                            for (Map.Entry<NavigationTarget, ScreenState> entry : iterator.previous().containerMap.entrySet()) {
                                NavigationTarget target = entry.getKey();
                                ScreenState screenState = entry.getValue();
                                if (!registrationMap.containsKey(target)) {
                                    registrationMap.put(target, screenState);
                                }
                            }
                        } while (registrationMap.size() < ScreenNavigation.this.containerConfigs.size());
                        iterator.next();
                        int remaining = operations.size() - iterator.nextIndex();
                        if (remaining != 0) {
                            ArrayList<ContainerGroup> remainingOperations = new ArrayList<>(remaining);
                            while (iterator.hasNext()) {
                                remainingOperations.add(iterator.next());
                            }
                        }
                    }

                    // Runs once the transaction commits. It tells every ReadyListener, then
                    // collects the ShowView fragments of every group in every history, in map
                    // order, followed by the root's, and hands that list to each state listener.
                    // Fragments from histories that are not current are included, and a fragment
                    // shown by several groups appears once per group.
                    final class FinishListener extends Lambda<Unit> implements Function0<Unit> {
                        @Override
                        public Unit invoke() {
                            for (ReadyListener navigationListener : ScreenNavigation.this.navigationListeners) {
                                navigationListener.notifyReady();
                            }

                            // we now have to enlist all fragments in the state and notify listeners

                            Iterable<StackEntry> values = ScreenNavigation.this.stacks.values();
                            ArrayList<Object> stacksOperations = new ArrayList<>();
                            for (StackEntry it : values) {
                                Iterable<ContainerGroup> stackGroups = it.operations;
                                ArrayList<Object> containerContents = new ArrayList<>();
                                for (ContainerGroup group : stackGroups) {
                                    Iterable<ScreenState> operations = group.containerMap.values();
                                    Collection<Object> containerStack = new ArrayList<>();
                                    for (Object state : operations) {
                                        ScreenState.ShowView containerState = (ScreenState.ShowView) (state instanceof ScreenState.ShowView ? state : null);
                                        ScreenFragment screenFragment = containerState != null ? containerState.view : null;
                                        if (screenFragment != null) {
                                            containerStack.add(screenFragment);
                                        }
                                    }
                                    CollectionsKt.addAll((Collection) containerContents, (Iterable) containerStack);
                                }
                                CollectionsKt.addAll((Collection) stacksOperations, (Iterable) containerContents);
                            }

                            Iterable<ScreenState> defaultStack = ScreenNavigation.this.rootOperation.containerMap.values();
                            Collection<Object> topStack = new ArrayList<>();
                            for (Object state : defaultStack) {
                                ScreenState.ShowView stackState = (ScreenState.ShowView) (state instanceof ScreenState.ShowView ? state : null);
                                ScreenFragment screenFragment = stackState != null ? stackState.view : null;
                                if (screenFragment != null) {
                                    topStack.add(screenFragment);
                                }
                            }

                            List<Object> fragments = CollectionsKt.plus(stacksOperations, (Iterable) topStack);

                            for (ItemsCallback listener : ScreenNavigation.this.stateListeners) {
                                listener.handleItems((List) fragments);
                            }

                            return Unit.INSTANCE;
                        }

                        public FinishListener() {
                            super(0);
                        }
                    }
                    FinishListener finishListener = new FinishListener();


                    Objects.requireNonNull(transitionHelper);
                    Intrinsics.checkNotNullParameter(registrationMap, "newState");
                    Intrinsics.checkNotNullParameter(finishListener, "finishListener");
                    FragmentManager fragmentManager = transitionHelper.fragmentManager;
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    Intrinsics.checkExpressionValueIsNotNull(transaction, "beginTransaction()");

                    // Only targets with a NavigationContainer config get a transaction step; any
                    // others are skipped here but are still recorded in containers afterwards.
                    for (Map.Entry<NavigationTarget, ScreenState> entry : registrationMap.entrySet()) {
                        NavigationTarget containerId = entry.getKey();
                        ScreenState container = entry.getValue();
                        NavigationContainer config = transitionHelper.containerConfig.get(containerId);
                        if (config != null) {
                            ScreenState currentContent = transitionHelper.containers.get(containerId);
                            if (Intrinsics.areEqual(currentContent, container)) {
                                continue; // skip unchanged views
                            }

                            if (container instanceof ScreenState.ShowView) {
                                // activate runs only when the container was last hidden. A
                                // container never applied before has no recorded state, so its
                                // first show replaces the fragment without calling activate.
                                if (Intrinsics.areEqual(currentContent, ScreenState.HideState.INSTANCE)) {
                                    config.activate();
                                }

                                int id = config.getContainerId();
                                transaction.replace(id, ((ScreenState.ShowView) container).view);
                            } else if (container instanceof ScreenState.HideState) {
                                // deactivate runs unless the container is already hidden, which
                                // includes its first appearance, where the recorded state is null.
                                if (!Intrinsics.areEqual(currentContent, ScreenState.HideState.INSTANCE)) {
                                    config.deactivate();
                                }

                                int id = config.getContainerId();
                                // The fragment is looked up by container id, so whatever occupies
                                // the container is removed, whether or not this navigator put it
                                // there.
                                Fragment fragment = transitionHelper.fragmentManager.findFragmentById(id);
                                if (fragment != null) {
                                    transaction.remove(fragment);
                                }
                            }
                        }
                    }
                    // run the finish listener once the transaction has been committed
                    InvokeRunnable commitRunnable = new InvokeRunnable(finishListener);
                    // commitAllowingStateLoss lets the commit go through after the activity has
                    // saved its state, at the cost of losing this change if that saved state is
                    // restored.
                    transaction.setReorderingAllowed(true);
                    transaction.runOnCommit(commitRunnable);
                    transaction.commitAllowingStateLoss();
                    // Overwritten right after commit, before the transaction executes, so a
                    // rebuild posted in the meantime diffs against this target. Targets missing
                    // from registrationMap drop out and are treated as new next time.
                    transitionHelper.containers.clear();
                    transitionHelper.containers.putAll(registrationMap);

                    backCallback.setEnabled(isBackEnabled());
                }
            });
        }

        return returnValue;
    }

    /**
     * True when the current stack is not the default, when the current history holds more than one
     * group, or when a fragment is tagged dialog. Each of these matches a branch of a tagless
     * popBackStack. When both stacks are null they count as equal.
     */
    public final boolean isBackEnabled() {
        return !Intrinsics.areEqual(currentStack, defaultStack) ||
                (stacks.get(currentStack) != null && stacks.get(currentStack).operations.size() > 1) ||
                fragmentManager.findFragmentByTag("dialog") != null;
    }

    /**
     * Builds a group tagged with tag (null allowed) over every container key, lets converter fill
     * it and appends it to the current history; popBackStack searches by that tag. With no entry
     * for currentStack the group is discarded, though a rebuild is still posted.
     */
    public void addOperation(final String tag, final Function1<? super ContainerGroup, Unit> converter) {
        Intrinsics.checkNotNullParameter(converter, "action");

        final class AddOperation extends Lambda<Unit> implements Function0<Unit> {
            @Override
            public Unit invoke() {
                ContainerGroup item = new ContainerGroup(tag, ScreenNavigation.this.containerConfigs.keySet());
                converter.invoke(item);
                StackEntry stack = ScreenNavigation.this.stacks.get(ScreenNavigation.this.currentStack);
                if (stack != null) {
                    Intrinsics.checkNotNullParameter(item, "op");
                    stack.operations.add(item);
                    return Unit.INSTANCE;
                }
                return null;
            }

            public AddOperation() {
                super(0);
            }
        }

        updateState(new AddOperation());
    }

    /**
     * Returns the fragment in that target's container only if it is a visible ScreenFragment. An
     * unconfigured target, an empty container or a hidden fragment gives null.
     */
    public ScreenFragment getScreen(NavigationTarget contentType) {
        Intrinsics.checkNotNullParameter(contentType, "container");

        NavigationContainer container = containerConfigs.get(contentType);
        if (container != null) {
            final Fragment fragment = fragmentManager.findFragmentById(container.getContainerId());
            if (fragment instanceof ScreenFragment) {
                final ScreenFragment screenFragment = (ScreenFragment) fragment;
                if (screenFragment.isVisible()) {
                    return screenFragment;
                }
            }
        }
        return null;
    }

    public final int getStackSize() {
        StackEntry stack = stacks.get(currentStack);
        if (stack != null) {
            List<ContainerGroup> operations = stack.operations;
            if (operations != null) {
                return operations.size();
            }
        }
        return 0;
    }

    /**
     * A shown dialog takes precedence and is the only thing dismissed. Otherwise, with a tag,
     * everything after the last group carrying that tag is removed, and inclusive also removes
     * that group. Without a tag, only the top group goes.
     */
    public void popBackStack(final String tag, final boolean inclusive) {
        Fragment currentDialog;
        if ((currentDialog = fragmentManager.findFragmentByTag("dialog")) != null) {
            DialogFragment dialogFragment = (currentDialog instanceof DialogFragment ? (DialogFragment) currentDialog : null);
            if (dialogFragment != null) {
                dialogFragment.dismiss();
            }

            // Runs the dismissal now so that the dialog tag is gone when isBackEnabled looks it up
            // on the next line; otherwise the dismissed dialog would keep back enabled.
            fragmentManager.executePendingTransactions();

            backCallback.setEnabled(isBackEnabled());
        } else {
            final class PopOperation extends Lambda<Unit> implements Function0<Unit> {
                @Override
                public Unit invoke() {
                    StackEntry stack = ScreenNavigation.this.stacks.get(ScreenNavigation.this.currentStack);
                    if (stack != null) {
                        // One-group histories are never trimmed. Instead, a tagless pop leaves a
                        // non-default stack by pushing the default one, and a tagged pop does
                        // nothing.
                        if (stack.operations.size() > 1) {
                            int pos;
                            if (tag != null) {
                                int offset = inclusive ? 1 : 0;
                                // index of the last operation with the given tag, -1 if there is none
                                int idx = -1;
                                List<ContainerGroup> operations = stack.operations;
                                ListIterator<ContainerGroup> iterator = operations.listIterator(operations.size());
                                while (iterator.hasPrevious()) {
                                    if (Intrinsics.areEqual(iterator.previous().tag, tag)) {
                                        idx = iterator.nextIndex();
                                        break;
                                    }
                                }
                                // Worked example with tags [a,b,c,b,d] and tag b: the last b is at
                                // index 3, so pos 3 removes only d, and inclusive gives pos 2,
                                // which removes b and d. A missing tag gives idx -1 and removes
                                // nothing, as does an inclusive match at index 0.
                                pos = idx - offset;
                            } else {
                                pos = stack.operations.size() - 2;
                            }
                            if (pos >= 0) {
                                // Keeps indices 0 through pos and drops the rest from the end; for
                                // a tagless pop, pos is size minus 2, so exactly one group goes.
                                int count = stack.operations.size() - (pos + 1);
                                for (int removed = 0; removed < count; removed++) {
                                    List<ContainerGroup> operations = stack.operations;
                                    Intrinsics.checkNotNullParameter(operations, "$this$removeLast");
                                    if (operations.isEmpty()) {
                                        throw new NoSuchElementException("List is empty.");
                                    }
                                    operations.remove(CollectionsKt.getLastIndex(operations));
                                }
                            }
                        } else {
                            if (tag == null && !Intrinsics.areEqual(ScreenNavigation.this.currentStack, ScreenNavigation.this.defaultStack)) {
                                ScreenEntry defaultStack = ScreenNavigation.this.defaultStack;
                                if (defaultStack != null) {
                                    // pushScreen runs inside this edit. Its own updateState
                                    // executes immediately, so the pop and the stack switch share
                                    // one rebuild.
                                    ScreenNavigation.this.pushScreen(defaultStack);
                                }
                            }
                        }
                        return Unit.INSTANCE;
                    }
                    return null;
                }

                public PopOperation() {
                    super(0);
                }
            }

            updateState(new PopOperation());
        }
    }
}
