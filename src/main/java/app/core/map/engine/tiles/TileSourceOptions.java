package app.core.map.engine.tiles;

/** Where a tile layer's tiles may come from, asked in the order they were added to its loader. */
public final class TileSourceOptions {

    public enum Mode {
        FILESYSTEM,
        ZIPFILE,
        DOWNLOAD
    }

    private TileSourceOptions() {
    }
}
