/*
 * Merges any number of Boolean LiveData sources into one Boolean LiveData. Each source gets a
 * SourceObserver that stores its latest value in its own slot of the shared values array. After
 * each store, the observer recomputes the result with the Combiner and publishes it. Sources that
 * have not emitted yet count as false.
 */
package app.binding;

import androidx.lifecycle.LiveData;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

public class CombinedBooleanLiveData extends MediatorLiveData<Boolean> {
    public final Combiner combiner;
    public final boolean[] values;

    public class SourceObserver implements Observer<Boolean> {
        public int index;

        public SourceObserver(int index) {
            this.index = index;
        }

        @Override
        public void onChanged(Boolean bool) {
            // Null counts as false, so under AllCombiner a null source makes the whole result
            // false.
            CombinedBooleanLiveData.this.values[index] = bool != null ? bool.booleanValue() : false;
            CombinedBooleanLiveData combinedBooleanLiveData = CombinedBooleanLiveData.this;
            combinedBooleanLiveData.setValue(combinedBooleanLiveData.combiner.combine(combinedBooleanLiveData.values));
        }
    }

    public interface Combiner {
        boolean combine(boolean[] values);
    }

    @SafeVarargs
    public CombinedBooleanLiveData(Combiner combiner, LiveData<Boolean>... sources) {
        this.combiner = combiner;
        // There is one slot per source, and all start as false. Slot i belongs to the observer
        // built with index i.
        this.values = new boolean[sources.length];
        for (int i = 0; i < sources.length; i++) {
            addSource(sources[i], new SourceObserver(i));
        }
    }

    public static class AllCombiner implements Combiner {
        @Override
        public boolean combine(boolean[] values) {
            // An empty array gives true. Any false value makes the result false; for example,
            // {true, false} gives false.
            boolean result = true;
            for (boolean value : values) {
                result = result && value;
            }
            return result;
        }
    }

    public static class AnyCombiner implements Combiner {
        @Override
        public boolean combine(boolean[] values) {
            // An empty array gives false. Any true value makes the result true; for example,
            // {false, true} gives true.
            boolean result = false;
            for (boolean value : values) {
                result = result || value;
            }
            return result;
        }
    }
}
