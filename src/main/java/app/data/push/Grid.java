/*
 * Table of Query cells addressed by column and then by row, with a title and its column and row
 * counts.
 */
package app.data.push;

import android.util.SparseArray;

public class Grid {

    public String title;
    public SparseArray<SparseArray<Query>> cells;
    public int columns;
    public int rows;

    public Grid(String badge, String first, int width, int height) {
        title = badge;
        rows = height;
        columns = width;
        // One inner SparseArray is created for each column index from 0 to width minus 1, with no
        // cells in it yet; a width of 0 creates none.
        cells = new SparseArray<>(width);
        for (int i = 0; i < width; i++) {
            cells.put(i, new SparseArray<>(height));
        }
    }
}
