package app.ui.base;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import app.toolbar.ToolbarFactory;
import app.navigation.AppContextProvider;
import app.navigation.ViewNavigator;
import app.navigation.ActivityResultListener;
import app.navigation.ActivityResultHost;
import app.display.FragmentRegistry;
import app.permission.PermissionCheckCallback;
import app.permission.PermissionRequestHost;
import app.nav.container.NavigationProvider;
import app.trm.TrmRequest;
import app.home.screen.HomeScreenEditor;
import app.kids.onboarding.KidsOnboardingFragment;
import app.navigation.screen.NavigationScreen;
import app.tooltip.TooltipHelper;
import app.tooltip.TooltipHelperProvider;

import de.talnolor.android.screennavigation.R;
import de.talnolor.app.menu.actions.SimpleMenuAction;
import de.talnolor.utils.AppUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;

import androidx.fragment.app.FragmentTransaction;

/**
 * A Screen consists of a title and a menu. In the context
 * of framework this item can be used to convinient creates
 * screens with an large amount of actions in the menu.
 */
public class ScreenFragment extends androidx.fragment.app.DialogFragment implements ActivityResultHost, PermissionRequestHost {

    /**
     * Plain list: onActivityResult iterates over a copy, so a listener may remove itself while
     * results are dispatched, as FileChooserResultListener does.
     */
    public final List<ActivityResultListener> activityResultListeners = new ArrayList<>();
    /**
     * Copy-on-write, so a callback may unregister itself while onRequestPermissionsResult
     * iterates; the loop keeps the snapshot it started with.
     */
    public final List<PermissionCheckCallback> permissionListeners = new CopyOnWriteArrayList<>();
    /**
     * A vector with all menu actions of this fragment
     */
    public final Vector<MenuAction> menuActions = new Vector<>();
    public boolean keepAlive = false;
    @Deprecated
    public AppContextProvider talnolorContext;
    /**
     * The parent screen, which also receives the title of this screen.
     */
    public ScreenFragment parentScreen = null;
    public ScreenFragment childScreen;
    /**
     * If set, the fragment is not shown as a dialog.
     */
    public boolean hideDialog;
    /**
     * Separate from the superclass flag: getShowsDialog and setShowsDialog read and write only
     * this field, while hideDialog in onCreate changes the superclass value.
     */
    public boolean showsDialog = false;
    public String title;

    /**
     * This queue contains all actions that require the fragment to be attached to a context.
     */
    public final Queue<Runnable> pendingActions = new LinkedList<>();

    public static final int DEFAULT_ID = MenuAction.PRIORITY_HIGHEST;
    public TooltipHelper controller;
    public ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    /**
     * Created disabled; only updateEnabled and onPause change its enabled state afterwards.
     */
    public final BackPressedCallback backCallback = new BackPressedCallback();

    public Dialog dialog;
    public View toolbar;

    /**
     * The retained instance keeps its fields across configuration changes, which lets
     * WebViewScreen reuse its rootView. setHasOptionsMenu is needed for onPrepareOptionsMenu to be
     * called.
     */
    public ScreenFragment() {
        super();

        setRetainInstance(true);
        setHasOptionsMenu(true);
        synchronized (FragmentRegistry.getInstance()) {
        }
    }

    @Deprecated
    public ScreenFragment(final AppContextProvider talnolorContext) {
        this();

        // A null provider is rejected at once instead of failing later in getContext.
        if (talnolorContext == null) {
            throw new IllegalArgumentException("TalnolorContext nicht definiert.");
        }

        this.talnolorContext = talnolorContext;
    }

    /**
     * Adds an action to the internal list, which is added to the menu when it is prepared.
     * If the action has already been added it will be replaced with the new object
     * insteadof being added twice.
     *
     * @param action The action to be shown in the menu
     * @return returns the newly assigned action (to daisy-chain the commands)
     * @see #removeMenuAction(MenuAction)
     */
    public MenuAction addMenuAction(@NonNull MenuAction action) {
        // indexOf relies on MenuAction.equals, so an equal action with the same item id replaces
        // the old one in place and keeps its position in the menu order.
        int index = menuActions.indexOf(action);
        if (index >= 0) {
            menuActions.set(index, action);
        } else {
            menuActions.add(action);
        }
        // The rebuild is posted through AppUtils.runOnUiThread, so menu actions may be changed
        // from any thread.
        invalidateMenu();
        return action;
    }

    /**
     * An iconResId of 0 means no icon, because addToMenu passes it straight to MenuItem.setIcon.
     */
    public SimpleMenuAction createMenuAction(int titleResId, int iconResId, int priority, Runnable runnable) {
        SimpleMenuAction result = new SimpleMenuAction(runnable, titleResId);
        result.setTitleResId(titleResId);
        result.setIconResId(iconResId);
        result.setPriority(priority);
        addMenuAction(result);
        return result;
    }

    /**
     * Utility method to add new actions to be listed in the menu. A action instance
     * will be created and added to the fragment. An action already added with the same
     * title is replaced by the new one.
     *
     * @param titleResId The new title of the menu entry
     * @param priority   The priority of the menu entry
     * @param runnable   The runnable to invoke when the menu is selected
     * @return returns the newly assigned action (to daisy-chain the commands)
     * @see #removeMenuAction(MenuAction)
     */
    public SimpleMenuAction addMenuActionWithPriority(int titleResId, int priority, Runnable runnable) {
        return createMenuAction(titleResId, 0, priority, runnable);
    }

    /**
     * This method is called by onCreateDialog.
     */
    public Dialog buildDialog(Bundle savedInstanceState) {
        // Called only from onCreateDialog. On tablets the window title is suppressed and a
        // separate toolbar is built; onStart later puts that toolbar and the content into the
        // dialog.
        Dialog dialog1 = super.onCreateDialog(savedInstanceState);
        // Kept so that onStart can replace the dialog's content view.
        dialog = dialog1;
        if (AppUtils.isTablet) {
            toolbar = createToolbar();
            // Must come before the content view is set, which happens later in onStart.
            dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
            if (dialog1.getWindow() != null) {
                dialog1.getWindow().setBackgroundDrawableResource(R.drawable.haf_background_window);
            }
        } else {
            dialog1.setTitle(title);
        }
        return dialog1;
    }

    /**
     * The title is read once, so a later setTitle does not change an existing toolbar. The toolbar
     * is inflated without a parent, and onStart attaches it.
     */
    public @Nullable View createToolbar() {
        Context context = getContext();
        ArrayList<View> views = new ArrayList<>();
        ToolbarFactory.BackClickListener backListener = new ToolbarFactory.BackClickListener(this);
        LayoutInflater inflater = LayoutInflater.from(context);
        String title = this.title;
        Toolbar toolbar = (Toolbar) inflater.inflate(R.layout.haf_app_toolbar, null);
        toolbar.setNavigationContentDescription(R.string.haf_back);
        toolbar.setNavigationOnClickListener(backListener);
        toolbar.setTitle(title);
        for (View view : views) {
            toolbar.addView(view);
        }
        return toolbar;
    }

    @Nullable
    public TooltipHelper getOrCreateHelper() {
        androidx.fragment.app.FragmentActivity activity = getActivity();
        if (controller == null) {
            if (activity instanceof TooltipHelperProvider) {
                controller = ((TooltipHelperProvider) activity).createTooltipHelper();
            }
        }
        return controller;
    }

    /**
     * Whether this screen is one that the user leaves with back (an editing or picking sub-screen
     * says so); a screen of its own is not.
     */
    public boolean isBackEnabled() {
        return false;
    }

    public final void navigateBack() {
        requireActivity().onBackPressed();
    }

    public final void invalidateMenu() {
        AppUtils.runOnUiThread(new InvalidateMenuRunnable(this));
    }

    public ViewNavigator getViewNavigator() {
        // Throws UnsupportedOperationException unless the activity implements NavigationProvider,
        // and throws IllegalStateException when detached.
        androidx.fragment.app.FragmentActivity activity = requireActivity();
        if (activity instanceof NavigationProvider) {
            return ((NavigationProvider) activity).getScreenNavigation();
        }
        throw new UnsupportedOperationException("the activity does not support view navigation");
    }

    /**
     * Removes the old instance of the action from the list. If the action is not
     * known to the fragments it won't be removed.
     *
     * @param menuAction The action to be removed from the menu
     */
    public void removeMenuAction(final MenuAction menuAction) {
        // null is ignored. removeElement removes only the first equal action.
        if (menuAction != null) {
            menuActions.removeElement(menuAction);
            invalidateMenu();
        }
    }

    public void runWhenAttached(Runnable action) {
        // Uses super.getContext on purpose: the talnolorContext fallback in getContext does not count
        // as attached. Queued actions run in FIFO order from onAttach.
        if (super.getContext() == null) {
            pendingActions.add(action);
        } else {
            action.run();
        }
    }

    /**
     * @param message The message, shown once the screen is attached to a context
     */
    public void deferCall(final int message) {
        runWhenAttached(new ShowMessageRunnable(this, message));
    }

    /**
     * Sets the title for this screen.
     *
     * @param title The element is shown as the screens title
     */
    public void setTitle(final String title) {
        this.title = title;

        // Pass title up to any parent screens
        ScreenFragment parent = this.parentScreen;
        // Titles propagate up the whole parent chain, so parentScreen links must never form a
        // cycle or this recursion never ends.
        if (parent != null) {
            parent.setTitle(title);
        }
    }

    /**
     * Sets up the banner of this screen, unless it has a parent screen.
     */
    public final void showTooltipIfNeeded() {
        // Only top-level screens with an activity set up a banner.
        if (parentScreen != null) {
            return;
        }
        androidx.fragment.app.FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        TrmRequest trmController = getTooltipController();
        if ((trmController != null)) {
            AppUtils.runOnUiThread(new TrmBannerSetupRunnable(activity, trmController));
        }
    }

    @Nullable
    public TrmRequest getTooltipController() {
        // Subclasses override this; null means the screen has no banner.
        return null;
    }

    /**
     * Runs a check, if this screen is a home screen editor
     * @return True of this screen is a home screen editor
     */
    public boolean isHomeScreenEditor() {
        return this instanceof HomeScreenEditor;
    }

    public boolean allowsTabletLayout() {
        return !(this instanceof KidsOnboardingFragment);
    }

    public boolean allowsNavigationBar() {
        return !(this instanceof NavigationScreen);
    }

    /** The kids onboarding fills the whole screen, toolbar included. */
    public boolean allowsFullScreen() {
        return this instanceof KidsOnboardingFragment;
    }

    /** Whether the screen shows a fixed title of its own (the mobility settings screen does). */
    public boolean usesFixedTitle() {
        return false;
    }

    public boolean allowsLandscape() {
        return !(this instanceof KidsOnboardingFragment);
    }

    @Override
    public void registerRequest(PermissionCheckCallback callback) {
        permissionListeners.add(callback);
    }

    @Override
    public void unregisterRequest(PermissionCheckCallback callback) {
        permissionListeners.remove(callback);
    }

    @Override
    public void addResultListener(ActivityResultListener listener) {
        activityResultListeners.add(listener);
    }

    @Override
    public void removeResultListener(ActivityResultListener listener) {
        activityResultListeners.remove(listener);
    }

    @Override
    public void requestPermissionsWithCode(String[] permissions, int requestCode) {
        // Goes through the fragment so that the result arrives in onRequestPermissionsResult here.
        requestPermissions(permissions, requestCode);
    }

    @Nullable
    @Override
    public Context getContext() {
        // Can be non-null before onAttach or after detach because of the provider fallback.
        Context context = super.getContext();
        if (context == null && talnolorContext != null) {
            context = talnolorContext.getContext();
        }
        return context;
    }

    @Override
    public boolean getShowsDialog() {
        return showsDialog;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // We clone the list to make sure that every listener gets called
        List<ActivityResultListener> listeners = new ArrayList<>(activityResultListeners);
        // Every listener receives every result and must filter by requestCode itself.
        for (ActivityResultListener listener : listeners) {
            listener.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // An attaching AppContextProvider replaces any provider passed to the deprecated
        // constructor.
        if (context instanceof AppContextProvider) {
            talnolorContext = ((AppContextProvider) context);
        }
        if (showsDialog) {
            // Registered only for screens that are shown as a dialog.
            requireActivity().getOnBackPressedDispatcher().addCallback(this, new BackPressCallback(this, true));
        }
        // run all pending actions as the fragment is now attached
        Runnable pendingAction;
        // Drained after super.onAttach, so runWhenAttached calls made inside these actions run at
        // once instead of being queued again.
        while ((pendingAction = pendingActions.poll()) != null) {
            pendingAction.run();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only the superclass flag is cleared; the local showsDialog field keeps its value.
        if (hideDialog) {
            super.setShowsDialog(false);
        }
        showTooltipIfNeeded();
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        return buildDialog(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        androidx.fragment.app.FragmentActivity activity = getActivity();
        if (activity != null) {
            TrmRequest trmBannerController = getTooltipController();
            if (trmBannerController != null) {
                // Only when an activity is still present, and posted to the UI thread.
                AppUtils.runOnUiThread(new HideTrmContainersRunnable(activity, trmBannerController));
            }
        }
    }

    /**
     * This is a listener used to monitor a selected option
     * and execute the registered action. This must be registered
     * via the overridden method.
     *
     * @param item The menu item that was selected.
     * @return True if this event has been consumed, false if it has to be forwarded.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Execute all registered commands
        if (MenuAction.runSelectedAction(menuActions, item, controller)) {
            return true;
        }
        // Return the default toolbar action with "super"
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        View rootView = getView();
        // Removes the one-shot listener from onResume if no layout pass happened before the pause.
        if (rootView != null && layoutListener != null) {
            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
        TooltipHelper helper = getOrCreateHelper();
        if (helper != null) {
            // Visible tooltips are dismissed and queued ones dropped, so none carry over past a
            // pause.
            if (helper.container != null) {
                helper.dismiss();
                helper.tooltipItems.clear();
            }
        }

        // Cleared while paused; onResume recomputes it through updateEnabled.
        backCallback.setEnabled(false);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        // On tablet devices the options menu items have to be inflated on the dialogs toolbar.
        if (AppUtils.isTablet && getShowsDialog()) {
            // Without a Toolbar nothing is added for a tablet dialog.
            if (!(toolbar instanceof Toolbar)) return;
            menu = ((Toolbar) toolbar).getMenu();
        }
        // iterate through all menu actions that need to be added
        // to the menu.
        for (int idx = 0; idx < menuActions.size(); idx++) {
            // Vector index loop: the size is read again on each pass.
            MenuAction menuAction = menuActions.elementAt(idx);
            // check, if a menu item is already registered with current menu action
            boolean isRegistered = false;
            // Matched by item id, so an item already in the menu is neither added again nor
            // refreshed here; changes reach it through its menuItemUpdater.
            for (int itemIdx = 0; itemIdx < menu.size(); itemIdx++) {
                if (menuAction.getItemId() == menu.getItem(itemIdx).getItemId()) {
                    isRegistered = true;
                    break;
                }
            }
            // add menu item to menu, if it is not yet registered
            if (!isRegistered) {
                menuAction.addToMenu(menu);
            }

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (PermissionCheckCallback permissionCheckCallback : permissionListeners) {
            permissionCheckCallback.onPermissionCheckResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        View rootView = getView();
        if (rootView != null) {
            // One-shot: updates the tooltip position after the first layout following each resume,
            // then removes itself.
            layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    TooltipHelper helper = ScreenFragment.this.controller;
                    if (helper != null) {
                        helper.update();
                    }
                    rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            };
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        }
        // After super.onResume, so isResumed() is already true.
        backCallback.updateEnabled();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (AppUtils.isTablet) {
            final Dialog dialog1 = this.dialog;
            // dialog is null unless buildDialog ran, that is, unless the screen is shown as a
            // dialog.
            if (dialog1 != null) {
                LayoutInflater inflater = dialog1.getLayoutInflater();
                ViewGroup scrollableLinearlayout = (ViewGroup) inflater.inflate(R.layout.haf_dialog_title_content_container, null);
                if (toolbar instanceof Toolbar) {
                    ((Toolbar) toolbar).setOnMenuItemClickListener(this::onOptionsItemSelected);
                    ((Toolbar) toolbar).inflateMenu(R.menu.haf_empty);

                    // allow options to be added after inflating haf_empty.
                    invalidateMenu();
                }
                if (toolbar != null) {
                    // A view can have only one parent; addView would throw IllegalStateException
                    // otherwise.
                    if (toolbar.getParent() != null) {
                        ((ViewGroup) toolbar.getParent()).removeView(toolbar);
                    }
                    scrollableLinearlayout.addView(toolbar);
                }
                View content = getView();
                if (content != null) {
                    if (content.getParent() != null) {
                        ((ViewGroup) content.getParent()).removeView(content);
                    }
                    content.setMinimumWidth(requireContext().getResources().getDimensionPixelSize(R.dimen.haf_tablet_dialog_min_width));
                    scrollableLinearlayout.addView(content);
                }
                // The container is rebuilt on every start and replaces the previous content view.
                dialog1.setContentView(scrollableLinearlayout);
            }
        }
    }

    @Override
    public void setShowsDialog(boolean showsDialog) {
        // Only the local field is set; the superclass flag is left unchanged.
        this.showsDialog = showsDialog;
    }

    @Override
    public void show(androidx.fragment.app.FragmentManager manager, String tag) {
        show(manager.beginTransaction(), tag);
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        // Set before the transaction calls, so it is true by the time onAttach runs.
        showsDialog = true;
        transaction.setReorderingAllowed(true);
        transaction.add(this, tag);
        return transaction.commit();
    }

    public class BackPressedCallback extends androidx.activity.OnBackPressedCallback {

        public ActionHandler actionHandler = null;

        public BackPressedCallback() {
            super(false);
        }

        @Override
        public void handleOnBackPressed() {
            if (actionHandler != null && !actionHandler.run()) {
                setEnabled(false);
                requireActivity().getOnBackPressedDispatcher().onBackPressed();
            }
        }

        public void updateEnabled() {
            // True only while a handler is set and the fragment is resumed.
            setEnabled(actionHandler != null && isResumed());
        }

    }

    /**
     * Returns true to consume the back press.
     */
    public interface ActionHandler {
        /**
         * @return Whether the backpress was handled
         */
        boolean run();
    }
}
