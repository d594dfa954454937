package app.core.map.item;

/**
 * Map data that sets itself up once, when a map items provider first adds it (not when a cached
 * item is reused).
 */
public interface Initializable {
    void initialize();
}
