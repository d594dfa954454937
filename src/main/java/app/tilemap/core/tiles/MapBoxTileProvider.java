/*
 * Serves map tiles to a map view in three steps: the memory cache, then the source's stored copy
 * when FILESYSTEM or ZIPFILE is enabled, then a background download when DOWNLOAD is enabled.
 * getTile never waits on the network. It returns null, and the download worker stores the bytes
 * through the source, caches the decoded bitmap and asks the view to redraw, so the next getTile
 * finds the tile in the cache. The downloading set is shared between the caller's thread and the
 * worker threads, and it lets a tile path be downloaded only once at a time.
 */
package app.tilemap.core.tiles;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.display.BackgroundExecutor;
import app.tilemap.core.tiles.source.MapBoxTileCache;
import app.tilemap.core.tiles.source.MapBoxTileSource;
import de.talnolor.haconmap.view.MapView;

/**
 * Hands a map view the tiles of its tile source: from the memory cache, else from the source where
 * it stores them (file system, zip archive), else, with DOWNLOAD among the source types, fetched in
 * the background, stored by the source and drawn once there.
 */
public class MapBoxTileProvider {

    public final Context context;
    public final MapBoxTileCache cache;
    public final MapView mapView;
    public final List<TileProviderOptions.SourceType> sourceTypes = new ArrayList<>();
    /**
     * Paths (z/x/y.png) of tiles whose download is running; every access synchronizes on the set,
     * because workers remove entries from background threads.
     */
    private final Set<String> downloading = new HashSet<>();

    public MapBoxTileProvider(Context context, MapBoxTileCache cache, MapView mapView) {
        this.context = context;
        this.cache = cache;
        this.mapView = mapView;
    }

    public void addSourceType(TileProviderOptions.SourceType type) {
        if (!sourceTypes.contains(type)) {
            sourceTypes.add(type);
        }
    }

    /** The tile if it is at hand now, else null (a download may be under way). */
    public Bitmap getTile(MapBoxTileSource source, int zoom, int x, int y) {
        Bitmap tile = cache.get(zoom, x, y);
        if (tile != null) {
            return tile;
        }
        // Outside the source's zoom range nothing is loaded or downloaded.
        if (zoom < source.minZoomLevel || zoom > source.maxZoomLevel) {
            return null;
        }
        if (sourceTypes.contains(TileProviderOptions.SourceType.FILESYSTEM) || sourceTypes.contains(TileProviderOptions.SourceType.ZIPFILE)) {
            tile = source.loadTile(zoom, x, y);
            if (tile != null) {
                cache.put(zoom, x, y, tile);
                return tile;
            }
        }
        if (sourceTypes.contains(TileProviderOptions.SourceType.DOWNLOAD)) {
            download(source, zoom, x, y);
        }
        return null;
    }

    private void download(MapBoxTileSource source, int zoom, int x, int y) {
        String url = source.getDownloadUrl(zoom, x, y);
        String key = MapBoxTileSource.tilePath(zoom, x, y);
        synchronized (downloading) {
            // add returns false while the path is already in the set, so a tile that every redraw
            // asks for starts a single download; a null URL means the source offers no download.
            if (url == null || !downloading.add(key)) {
                return;
            }
        }
        BackgroundExecutor.EXECUTOR.execute(() -> {
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    try (InputStream in = connection.getInputStream()) {
                        byte[] buffer = new byte[8192];
                        for (int read; (read = in.read(buffer)) > 0; ) {
                            bytes.write(buffer, 0, read);
                        }
                    }
                    byte[] png = bytes.toByteArray();
                    source.storeTile(zoom, x, y, png);
                    // decodeByteArray gives null for bytes that are no image, and the cache's put
                    // ignores null, so such a tile stays missing and is asked for again.
                    cache.put(zoom, x, y, BitmapFactory.decodeByteArray(png, 0, png.length));
                    // postInvalidate because this runs off the UI thread; the redraw calls
                    // getTile, which now hits the cache.
                    mapView.postInvalidate();
                }
            } catch (IOException e) {
                // the tile stays missing; a later draw asks again
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
                synchronized (downloading) {
                    // Removed in finally, so a failed or non-200 download can start again on a
                    // later getTile.
                    downloading.remove(key);
                }
            }
        });
    }
}
