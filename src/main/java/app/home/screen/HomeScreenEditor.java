/*
 * Keeps two lists, shown modules and hidden ones, filled from the HomeModuleStore by refreshScreen
 * and handed to a HomeEditorAdapter on a RecyclerView with a drag helper. refreshScreen runs when
 * the view is built and is also queued through runWhenAttached. On attach the screen sets its
 * title and adds a save menu action with a CloseHomeRunnable, and handleAction writes the shown
 * list back to the store.
 */
package app.home.screen;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.home.HomeModuleStore;
import app.home.HomeModuleConfig;
import app.home.adapter.HomeEditorAdapter;
import app.home.support.DragElevationCallback;
import app.navigation.AppContextProvider;
import app.ui.base.FragmentAttachRunnable;
import app.ui.base.ScreenFragment;

import de.talnolor.common.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user choose which of the configured modules the home screen shows, and in which order.
 */
public class HomeScreenEditor extends ScreenFragment {

    public final HomeModuleStore store;
    /**
     * These list objects go to the adapter when it is built; refreshScreen clears and refills them
     * rather than replacing them.
     */
    public final List<HomeModuleConfig> activeItems = new ArrayList<>();
    public final List<HomeModuleConfig> inactiveItems = new ArrayList<>();
    public HomeEditorAdapter adapter;
    public boolean pendingUpdate;

    public HomeScreenEditor(AppContextProvider host, HomeModuleStore store) {
        super(host);
        this.store = store;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        setTitle(context.getString(R.string.haf_action_edit_home_screen));
        addMenuActionWithPriority(de.talnolor.android.R.string.haf_save, 0, new CloseHomeRunnable(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        runWhenAttached(new FragmentAttachRunnable(this, new ScreenRefreshCallback(this)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = new RecyclerView(requireContext());
        list.setLayoutManager(new LinearLayoutManager(requireContext()));
        DragElevationCallback dragCallback = new DragElevationCallback(requireContext());
        // The adapter gets this touchHelper, which SectionDisplay reaches as adapter.touchHelper
        // to start drags.
        ItemTouchHelper touchHelper = new ItemTouchHelper(dragCallback);
        touchHelper.attachToRecyclerView(list);
        adapter = new HomeEditorAdapter(requireContext(), touchHelper, activeItems, inactiveItems, list);
        dragCallback.dragListener = adapter;
        list.setAdapter(adapter);
        // The adapter is already set here, so the refilled lists are announced to it.
        refreshScreen();
        return list;
    }

    /**
     * Shows the modules as the store has them: the shown ones in order, then the configured ones
     * that are hidden.
     */
    public void refreshScreen() {
        pendingUpdate = false;
        activeItems.clear();
        activeItems.addAll(store.getModules());
        inactiveItems.clear();
        // A configured module counts as shown when any active entry has the same type; the inner
        // loop does not stop at the first match. Example: active [A, C] and configured [A, B, C]
        // give inactive [B].
        for (HomeModuleConfig config : store.getConfiguredModules()) {
            boolean shown = false;
            for (HomeModuleConfig active : activeItems) {
                shown |= active.type == config.type;
            }
            if (!shown) {
                inactiveItems.add(config);
            }
        }
        // adapter is null when this runs before onCreateView; then only the lists change.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Keeps the arrangement shown; the screen then closes as usual.
     */
    public boolean handleAction(boolean close) {
        // activeItems is saved in its current order; the close argument is not read.
        store.setModules(activeItems);
        return false;
    }
}
