package app.core.map.item;

/**
 * Map data that loads itself once, when a map items provider first adds it (not when a cached item
 * is reused); MapData is one, its initialize returns itself.
 */
public interface Initializable {
    Object initialize();
}
