/*
 * Anything that exposes a single string of data.
 */
package app.data.push;

public interface DataHolder {
    String getData();
}
