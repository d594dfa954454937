/*
 * Keeps tiles as image files at directory/z/x/y.png. When a download base is given, it also names
 * the URL of the same relative path, which MapBoxTileProvider downloads and hands back to
 * storeTile.
 */
package app.tilemap.core.tiles.source;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Tiles stored as files under a directory; a missing one can be downloaded from the same path under
 * the download base (if there is one) and is then stored there.
 */
public class MapBoxFileSystemTileSource extends MapBoxTileSource {

    public final String directory;
    public final String downloadBase;

    public MapBoxFileSystemTileSource(Context context, int minZoomLevel, int maxZoomLevel, int tileSize, String directory, String downloadBase) {
        super(context, minZoomLevel, maxZoomLevel, tileSize);
        this.directory = directory;
        this.downloadBase = downloadBase;
    }

    @Override
    public Bitmap loadTile(int zoom, int x, int y) {
        File file = new File(directory, tilePath(zoom, x, y));
        return file.exists() ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
    }

    @Override
    public String getDownloadUrl(int zoom, int x, int y) {
        // For example, downloadBase "base" with zoom 3, x 4, y 5 gives "base/3/4/5.png"; without a
        // base the tile cannot be downloaded.
        return downloadBase != null ? downloadBase + "/" + tilePath(zoom, x, y) : null;
    }

    @Override
    public boolean storeTile(int zoom, int x, int y, byte[] png) {
        File file = new File(directory, tilePath(zoom, x, y));
        File folder = file.getParentFile();
        // The z/x folders are created on the first store; if they cannot be made, the result is
        // false, as for a failed write.
        if (folder != null && !folder.exists() && !folder.mkdirs()) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(png);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
