/*
 * Generic wrapper around a mutable list that starts as an empty ArrayList.
 */
package app.display;

import java.util.ArrayList;
import java.util.List;

public class ListHolder<T> {
    public List<T> items = new ArrayList<>();
}
