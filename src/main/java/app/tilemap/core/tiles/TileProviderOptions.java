package app.tilemap.core.tiles;

/** Where a tile provider takes its tiles from, asked in the order they were added. */
public final class TileProviderOptions {

    public enum SourceType {
        FILESYSTEM,
        ZIPFILE,
        DOWNLOAD
    }

    private TileProviderOptions() {
    }
}
