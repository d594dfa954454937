package app.tilemap.core.tiles.source;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/** Tiles read from a zip archive (a network map plan downloaded to the device), at every zoom level it holds. */
public class MapBoxZipTileSource extends MapBoxTileSource {

    public final String archivePath;
    private ZipFile archive;

    public MapBoxZipTileSource(Context context, int tileSize, String archivePath) {
        super(context, 0, 22, tileSize);
        this.archivePath = archivePath;
    }

    @Override
    public synchronized Bitmap loadTile(int zoom, int x, int y) {
        try {
            if (archive == null) {
                archive = new ZipFile(archivePath);
            }
            ZipEntry entry = archive.getEntry(tilePath(zoom, x, y));
            if (entry == null) {
                return null;
            }
            try (InputStream in = archive.getInputStream(entry)) {
                return BitmapFactory.decodeStream(in);
            }
        } catch (IOException e) {
            // a missing or unreadable archive has no tiles
            return null;
        }
    }
}
