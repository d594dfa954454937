package app.push.abo;

import app.rss.RssRepository;

/**
 * Syncs all abos with the server (PushAboSync.syncAbos), one sync at a time, and stores when the
 * last one succeeded. forceChannelRefresh also reloads the RSS channels afterwards, as a push
 * message of a cloud-managed channel asks for.
 */
public class SyncAbosTask extends PushSyncTask {
    public final boolean forceChannelRefresh;

    public SyncAbosTask(PushAboSync sync, boolean forceChannelRefresh, PushSyncCallback callback) {
        super(sync, callback, null);
        this.forceChannelRefresh = forceChannelRefresh;
    }

    @Override
    protected void sync() throws Exception {
        sync.syncAbos();
        sync.saveSyncTimestamp();
        if (forceChannelRefresh) {
            RssRepository.getInstance().refreshRssInBackground(sync.context);
        }
    }
}
