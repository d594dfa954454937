package app.map.overlay2;

import android.content.Context;
import android.content.res.AssetManager;

import app.callbacks.LoadProgressCallback;
import app.kernel.RequestStatus;
import app.livemap.OfflineTileArchiveUpdater;

import de.talnolor.data.callbacks.LoadDataCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One network map plan of the network map list (an entry of "plans" in tiles/networkmaps.json or
 * the server's index): its id, title, group, the station numbers it belongs to ("keys"), and its
 * tiles, either as a zip archive ("zipUri", "size"; bundled in the assets under tiles/ when
 * "offline") or as tile files below "uri". The archive is kept as tiles/FILE.zip in the app's
 * external files, its preview as tiles/FILE.png.
 */
public class NetworkMap {
    public final Context context;
    public final JSONObject json;
    /** The download of the archive that {@link #download} started, while it runs. */
    private OfflineTileArchiveUpdater downloadTask;

    public NetworkMap(Context context, String json) throws JSONException {
        this.context = context;
        this.json = new JSONObject(json);
    }

    public String getId() {
        return json.optString("id");
    }

    /** The title: a string resource of that name, else the text itself; the id without a title. */
    public String getTitle(Context context) {
        String title = json.optString("title", getId());
        int resId = context.getResources().getIdentifier(title, "string", context.getPackageName());
        return resId != 0 ? context.getString(resId) : title;
    }

    /** The station numbers whose screens show this plan. */
    public List<String> getKeys() {
        List<String> keys = new ArrayList<>();
        JSONArray array = json.optJSONArray("keys");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                keys.add(array.optString(i));
            }
        }
        return keys;
    }

    public String getIconKey() {
        return json.has("icon") ? json.optString("icon") : null;
    }

    /** The name of the plan's files (archive and preview), the id unless the plan names it. */
    public String getFileName() {
        return json.optString("file", getId());
    }

    public String getArchiveName() {
        return getFileName();
    }

    /** The size of the archive in bytes. */
    public int getSize() {
        return json.optInt("size");
    }

    public String getZipUri() {
        return json.has("zipUri") ? json.optString("zipUri") : null;
    }

    public boolean isEnabled() {
        return json.optBoolean("enabled", true);
    }

    /** Whether the plan is kept on the device (its archive ships in the assets). */
    public boolean supportsOffline() {
        return json.optBoolean("offline", false);
    }

    /** Whether the tiles come as one zip archive rather than as files below "uri". */
    public boolean isZipArchive() {
        return supportsOffline() || getZipUri() != null;
    }

    /** The archive, or for a plan of tile files their directory. */
    public String getFilePath() {
        File tiles = context.getExternalFilesDir("tiles");
        return new File(tiles, isZipArchive() ? getFileName() + ".zip" : getFileName()).getAbsolutePath();
    }

    public boolean isDownloaded() {
        return isZipArchive() && new File(getFilePath()).exists();
    }

    /** Whether the user can fetch the archive (from the assets or the server). */
    public boolean canDownload() {
        return isZipArchive() && (supportsOffline() || !getZipUri().isEmpty());
    }

    /** Whether the archive is fetched as soon as the plan is listed: that of an offline plan. */
    public boolean isDownloadable() {
        return supportsOffline() && canDownload();
    }

    /** The tile cache whose preview stands for the plan ("cache"), if it names one. */
    public String getCache() {
        return json.has("cache") ? json.optString("cache") : null;
    }

    public boolean isCached() {
        return getCache() != null;
    }

    /** Whether the preview that ships with an offline plan stands beside its archive. */
    public boolean isInstalled() {
        return new File(context.getExternalFilesDir("tiles"), getFileName() + ".png").exists();
    }

    /** Copies the preview that ships in the assets (tiles/FILE.png) beside the archive. */
    public void copyLocalFiles() {
        AssetManager assets = context.getAssets();
        File target = new File(context.getExternalFilesDir("tiles"), getFileName() + ".png");
        try (InputStream in = assets.open("tiles" + File.separator + getFileName() + ".png");
             OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (Exception e) {
            // no preview ships with the plan
            target.delete();
        }
    }

    /** Fetches the archive in the background. */
    public void download() {
        OfflineTileArchiveUpdater task = new OfflineTileArchiveUpdater(context, new CompletionCallback(null), new ProgressCallback());
        downloadTask = task;
        task.start();
    }

    /** Stops the download that {@link #download} started. */
    public void cancel() {
        OfflineTileArchiveUpdater task = downloadTask;
        if (task != null) {
            task.cancelled = true;
            task.interrupt();
            InputStream stream = task.tileStream;
            if (stream != null) {
                try {
                    stream.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /** Deletes the archive (or the tile files) and the preview. */
    public void delete() {
        deleteRecursively(new File(getFilePath()));
        new File(context.getExternalFilesDir("tiles"), getFileName() + ".png").delete();
    }

    private static void deleteRecursively(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        file.delete();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof NetworkMap && getId().equals(((NetworkMap) other).getId());
    }

    @Override
    public int hashCode() {
        return getId().hashCode();
    }

    /** Reports the end of a fetch of this plan's archive to the given callback. */
    public class CompletionCallback implements LoadProgressCallback {
        public final LoadDataCallback callback;

        public CompletionCallback(LoadDataCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onLoadingComplete() {
            downloadTask = null;
            if (callback != null) {
                callback.onLoadingComplete();
            }
        }

        @Override
        public void onLoadingError(RequestStatus status) {
            downloadTask = null;
            if (callback != null) {
                callback.onLoadingError(status);
            }
        }

        @Override
        public void onProgress(long progress) {
        }
    }

    /** This plan's archive as the source that an OfflineTileArchiveUpdater fetches. */
    public class ProgressCallback implements OfflineTileArchiveUpdater.ArchiveSource {
        @Override
        public boolean isEnabled() {
            return NetworkMap.this.isEnabled();
        }

        @Override
        public String getArchiveName() {
            return getFileName() + ".zip";
        }

        @Override
        public String getPreviewName() {
            return getFileName() + ".png";
        }

        @Override
        public int getBufferSize() {
            return getSize();
        }

        @Override
        public String getDownloadUrl() {
            return getZipUri();
        }
    }
}
