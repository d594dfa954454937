/*
 * Lists the network maps in a RecyclerView and manages their offline data. The root view and
 * NetworkMapAdapter are built once, and the mapped plans LiveData is observed for every new view.
 * If the config asks for it and bundled tile archives are waiting, OfflinePlanLoader first updates
 * those archives on its own thread, waits for all of them, then copies local files. The download
 * service is bound from onStart to onStop so its progress and finish callbacks can update items.
 * Swipe or menu refresh downloads the list on a background thread, and results are posted back to
 * the main looper.
 */
package app.map.expand;

import app.talnolor.util.AboDatabase;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.coroutine.util.CoroutineUtils;
import app.history.ui.ListDividerDecoration;
import app.kernel.RequestStatus;
import app.livemap.OfflineTileArchiveUpdater;
import app.map.MapDownloadService;
import app.map.overlay2.NetworkMap;
import app.map.overlay3.HistoryFavoriteMapper;
import app.map.overlay3.NetworkMapManager;
import app.map.settings.NetworkMapAdapter;
import app.navigation.TalnolorConfig;
import app.ui.base.ScreenFragment;

import de.talnolor.app.menu.actions.RefreshMenuAction;
import de.talnolor.data.callbacks.LoadDataCallback;
import de.talnolor.tracking.Webbug;

import java.io.Closeable;
import java.io.File;
import java.util.Map;

/**
 * Screen listing the network maps and managing their offline data.
 */
public class NetworkMapFragment extends ScreenFragment implements ServiceConnection, MapDownloadService.NetworkMapListener {

    /**
     * These four values are only passed unchanged to the NetworkMapAdapter.
     */
    public final String configKey;
    public final boolean enabled;
    public final int count;
    public final int limit;
    @SuppressWarnings("WeakerAccess")
    public RecyclerView recyclerView;
    @SuppressWarnings("WeakerAccess")
    public SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Created together with rootView in the first onCreateView; the service and list callbacks use
     * it without a null check.
     */
    public NetworkMapAdapter adapter;
    /**
     * Set in onServiceConnected and used in onStop to unregister; it stays null until the service
     * connects.
     */
    public MapDownloadService.LocalBinder localBinder;
    public NetworkMap networkMap = null;
    /**
     * Kept after the first inflation, so later onCreateView calls reuse the same view, adapter and
     * listeners.
     */
    public View rootView;

    /**
     * Network Map feature constructor.
     *
     * @param configKey config key for this feature
     * @param enabled   enabled this feature
     */
    public NetworkMapFragment(String configKey, boolean enabled, int count, int limit) {
        this.configKey = configKey;
        this.enabled = enabled;
        this.count = count;
        this.limit = limit;

        keepAlive = true;

        // refresh in menu
        if ((TalnolorConfig.instance.isHybridOrButtonRefresh())) {
            if (!TalnolorConfig.instance.getBoolean("OFFLINE_ONLY", false)) {
                addMenuAction(new RefreshMenuAction(0, new LoadStartRunnable(this)));
            }
        }
    }

    /**
     * The archive counts as bundled if "tiles/<name>" opens from the app's assets. Any failure to
     * open means false; the stream is closed at once, and errors while closing are ignored.
     */
    public final boolean hasOfflineTiles(String tileArchive) {

        AssetManager assets = requireContext().getAssets();
        Closeable closeable;
        try {
            closeable = assets.open("tiles" + File.separator + tileArchive);
        } catch (Exception ignore) {
            return false;
        }
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Throwable ignore) {
                /* nothing here */
            }
        }
        return true;
    }

    /**
     * Download and update all network maps in a background thread.
     */
    public final void downloadNetworkMaps() {
        Context context = requireContext();
        // The loader thread reports through this callback, so both results are posted to the main
        // looper before any UI work.
        LoadDataCallback callback = new LoadDataCallback() {
            @Override
            public void onLoadingComplete() {
                new Handler(Looper.getMainLooper()).post(new OwnerRefreshRunnable(NetworkMapFragment.this));
            }

            @Override
            public void onLoadingError(RequestStatus errorCode) {
                new Handler(Looper.getMainLooper()).post(new RefreshStopRunnable(NetworkMapFragment.this));
            }
        };

        // With no server URL configured, nothing is downloaded, but the refresh indicator is still
        // stopped on the main thread.
        if (!(TalnolorConfig.instance.store.getString("NETWORKMAP_SERVER_URL", "")).isEmpty()) {
            new Thread(new NetworkMapManager.NetworkMapLoader(context, callback, true)).start();
        } else {
            new Handler(Looper.getMainLooper()).post(new RefreshStopRunnable(NetworkMapFragment.this));
        }
    }

    /**
     * Refresh one network map item in the {@link RecyclerView}.
     *
     * @param mapId map ID to update
     */
    public final void refreshItem(String mapId) {
        // Scans every position, so duplicate ids are all refreshed; items that are not NetworkMap
        // are skipped.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof NetworkMap) {
                if (((NetworkMap) item).getId().equals(mapId)) {
                    adapter.notifyItemChanged(i);
                }
            }
        }
    }

    @SuppressWarnings("WeakerAccess")
    @Override
    public void onDownloadFinished(RequestStatus error) {
        adapter.notifyDataSetChanged();
        // A cancelled download refreshes the list silently. Other results show a snackbar, but
        // only while the fragment has a view.
        if (error.state != RequestStatus.ErrorCode.CANCELLED) {
            View view = getView();
            if (view != null) {
                CoroutineUtils.makeSnackbar(view, AboDatabase.errorMessage(requireContext(), error), 0).show();
            }
        }
    }

    @SuppressWarnings("WeakerAccess")
    @Override
    public void onProgressChanged(Map<String, Integer> progressMap) {
        adapter.progressMap = progressMap;
        // The progress payload lets items rebind only their progress instead of the whole row.
        adapter.notifyItemRangeChanged(0, adapter.getItemCount(), NetworkMapAdapter.PAYLOAD_PROGRESS);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        setTitle(context.getString(de.talnolor.common.R.string.haf_nav_title_network_map));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {

            boolean showOfflineMaps = false;

            rootView = inflater.inflate(de.talnolor.android.R.layout.haf_screen_network_overview, container, false);

            swipeRefreshLayout = rootView.findViewById(de.talnolor.common.R.id.swipe_refresh);
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setOnRefreshListener(new RefreshListener());
                CoroutineUtils.styleRefreshLayout(swipeRefreshLayout);
                // Pull-to-refresh works only when the config allows it and the app is not
                // offline-only.
                swipeRefreshLayout.setEnabled((TalnolorConfig.instance.isPullOrHybridRefresh() && !TalnolorConfig.instance.getBoolean("OFFLINE_ONLY", false)));
            }

            recyclerView = rootView.findViewById(de.talnolor.common.R.id.list_networkplans);
            recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
            recyclerView.addItemDecoration(new ListDividerDecoration(inflater.getContext()) {
                @Override
                public boolean shouldDrawDivider(int position) {
                    int itemViewType = adapter.getItemViewType(position);
                    // Rows of view type 1 get no divider.
                    return itemViewType != 1;
                }
            });
            adapter = new NetworkMapAdapter(getContext(), configKey, enabled, count, limit);

            // One map of type 0 is enough to trigger the offline load: it must support offline
            // use, have a bundled "<archive>.zip" and not be downloaded yet.
            if (TalnolorConfig.instance.getBoolean("NETWORKMAP_INIT_OFFLINE_PLANS", false)) {
                // check if initial load of offline maps is needed
                for (int i = 0; i < adapter.getItemCount(); i++) {
                    if (adapter.getItemViewType(i) == 0) {
                        NetworkMap item = (NetworkMap) adapter.getItem(i);
                        if (item.supportsOffline() && hasOfflineTiles(item.getArchiveName() + ".zip") && !item.isDownloaded()) {
                            showOfflineMaps = true;
                            break;
                        }
                    }
                }
            }

            // When nothing needs extracting, the adapter is attached at once; otherwise it is not
            // attached here and OfflinePlanLoader runs first.
            if (!showOfflineMaps) {
                // directly show data
                recyclerView.setAdapter(adapter);
            } else {
                OfflinePlanLoader task = new OfflinePlanLoader();
                task.start();
            }

            adapter.listener = new NetworkMapClickHandler(this);
            adapter.deleteListener = new ItemDeleteListener();
            adapter.updateListener = new NetworkMapUpdateListener(this);
        }

        // observe the network map plans
        NetworkMapManager repo = NetworkMapManager.getInstance(requireContext());
        // The mapped plans are observed with the current view's lifecycle owner, so each recreated
        // view subscribes again and the old subscription ends with the old view.
        androidx.lifecycle.Transformations.map(repo.plansLive, new HistoryFavoriteMapper(repo, null, null)::apply).observe(getViewLifecycleOwner(), new LineNetworkListUpdater(this));

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        Webbug.trackScreen(requireActivity(), "networkmaps-main");
    }

    @Override
    @SuppressWarnings("WeakerAccess")
    public void onServiceConnected(ComponentName name, IBinder service) {
        // Only the local binder is accepted. After registering, every row rebinds its progress,
        // since downloads may already be running.
        if (service instanceof MapDownloadService.LocalBinder) {
            this.localBinder = (MapDownloadService.LocalBinder) service;
            localBinder.addListener(this);
            adapter.notifyItemRangeChanged(0, adapter.getItemCount(), NetworkMapAdapter.PAYLOAD_PROGRESS);
        }
    }

    @SuppressWarnings("WeakerAccess")
    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Unused
    }

    @Override
    public void onStart() {
        super.onStart();
        // bind service for progress calculation
        Context context = requireContext();
        Intent serviceIntent = new Intent(requireContext(), MapDownloadService.class);
        // BIND_AUTO_CREATE starts the service if needed; onStop unbinds it, so binding and
        // unbinding stay paired per start.
        context.bindService(serviceIntent, this, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onStop() {
        super.onStop();
        // stop progress calculation
        if (localBinder != null) {
            // If the service never connected, there is no listener to remove.
            localBinder.removeListener(this);
        }
        requireContext().unbindService(this);
    }

    @SuppressWarnings("WeakerAccess")
    @Override
    public void onNetworkMapFinished(String plan) {
        refreshItem(plan);
    }

    /**
     * Listener used to handle the deletions of the items.
     */
    public class ItemDeleteListener implements NetworkMapAdapter.DeleteCallback {
        public NetworkMapFragment getFragment() {
            return NetworkMapFragment.this;
        }

        @Override
        public void onDeleteClicked(NetworkMap data) {
            // Only downloaded maps can be deleted, and deleting needs a confirmation in the
            // dialog.
            if (data.isDownloaded()) {
                new AlertDialog.Builder(requireContext())
                        .setMessage(de.talnolor.common.R.string.haf_network_delete_message)
                        .setNegativeButton(de.talnolor.android.R.string.haf_cancel, DismissClickListener2.INSTANCE)
                        .setPositiveButton(de.talnolor.android.R.string.haf_ok, new NetworkMapDeleteClickListener(this, data))
                        .create().show();
            }
        }
    }

    /**
     * Listener used to handle swipe to refresh in the list.
     */
    public class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh() {
            downloadNetworkMaps();
        }
    }

    /**
     * Runs off the main thread and counts updaters in started and finished; lock lets run() wait
     * until each started updater has reported back.
     */
    public class OfflinePlanLoader extends Thread implements LoadDataCallback {
        public int started;
        public int finished;
        public final Object lock = new Object();

        @Override
        public void run() {
            // Checks the config flag again, so the thread does nothing when initial offline plans
            // are turned off.
            if (!TalnolorConfig.instance.getBoolean("NETWORKMAP_INIT_OFFLINE_PLANS", false)) {
                return;
            }

            boolean showProgress = swipeRefreshLayout != null;
            // animate reload
            if (showProgress) {
                new Handler(Looper.getMainLooper()).post(new RefreshStartRunnable(NetworkMapFragment.this));
            }

            for (int i = 0; i < adapter.getItemCount(); i++) {
                if (adapter.getItemViewType(i) == 0) {
                    NetworkMap item = (NetworkMap) adapter.getItem(i);
                    if (item.supportsOffline() && hasOfflineTiles(item.getArchiveName() + ".zip") && !item.isDownloaded()) {
                        // Only the first matching map creates the target folder. If mkdirs fails,
                        // the loop stops, nothing is started and the wait below ends at once.
                        if (started == 0) {
                            // check folder
                            File offlineFile = new File(item.getFilePath());
                            File offlineDirectory = offlineFile.getParentFile();
                            if (offlineDirectory != null && !offlineDirectory.exists()) {
                                if (!offlineDirectory.mkdirs()) {
                                    break;
                                }
                            }
                        }
                        started++;
                        Context context = getContext();
                        // The updater gets the item's completion callback built with this loader
                        // and the item's progress callback.
                        OfflineTileArchiveUpdater updater = new OfflineTileArchiveUpdater(context, item.new CompletionCallback(this), item.new ProgressCallback());
                        updater.start();
                    }
                }
            }

            // wait until all started updaters have reported back
            synchronized (lock) {
                // The while loop also covers spurious wakeups. Example: with started 3, finished
                // goes 1, 2, 3 and the third report wakes this thread. An interrupt ends the wait
                // early.
                while (finished < started) {
                    try {
                        lock.wait();
                    } catch (InterruptedException ignored) {
                        break;
                    }
                }
            }

            // copy tile archive
            for (int i = 0; i < adapter.getItemCount(); i++) {
                if (adapter.getItemViewType(i) == 0) {
                    NetworkMap item = (NetworkMap) adapter.getItem(i);
                    // Local files are copied for every offline-capable map that is not installed,
                    // even if some updaters reported errors.
                    if (item.supportsOffline() && !item.isInstalled()) {
                        // Copy the local files of the network maps into the internal memory
                        item.copyLocalFiles();
                    }
                }
            }

            // update UI
            new Handler(Looper.getMainLooper()).post(new AdapterRefreshRunnable(NetworkMapFragment.this));
        }

        @Override
        public void onLoadingComplete() {
            synchronized (lock) {
                // Success and error count the same; only the report that brings finished up to
                // started wakes the waiting thread.
                if (++finished == started) {
                    lock.notify();
                }
            }
        }

        @Override
        public void onLoadingError(RequestStatus errorCode) {
            synchronized (lock) {
                if (++finished == started) {
                    lock.notify();
                }
            }
        }
    }
}
