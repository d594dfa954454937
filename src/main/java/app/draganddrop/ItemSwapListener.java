/*
 * Receives two items whose places are swapped, source before target.
 */
package app.draganddrop;

public interface ItemSwapListener<T> {
    void onSwap(T from, T to);
}
