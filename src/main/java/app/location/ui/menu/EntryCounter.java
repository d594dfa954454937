/*
 * Holds a count and a current index, starting at 0, as observable LiveData, next to a fixed size
 * set once at construction.
 */
package app.location.ui.menu;

import androidx.lifecycle.MutableLiveData;

public class EntryCounter {

    public final MutableLiveData<Integer> count;

    public final MutableLiveData<Integer> index;

    public final int size;

    public EntryCounter(int count, int size) {
        this.count = new MutableLiveData<>(Integer.valueOf(count));
        index = new MutableLiveData<>(Integer.valueOf(0));
        this.size = size;
    }
}
