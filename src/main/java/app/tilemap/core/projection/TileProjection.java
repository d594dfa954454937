package app.tilemap.core.projection;

/** A map projection made of square tiles: the side of one tile in pixels. */
public interface TileProjection {
    int getTileSize();
}
