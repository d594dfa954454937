/*
 * Three display modes, MAP, LIST and AR, declared in that order.
 */
package app.map.connection;

public enum ViewMode {

    MAP,

    LIST,

    AR

}
