/*
 * Turns cached history entries into the list of keys a history screen displays. A MediatorLiveData
 * watches both the entry source and the product mask, and a change in either one triggers
 * updateResults. That method filters locations by the mask, falls back to a single message key
 * when nothing remains, and may put a fixed key first. Display options are fixed at construction
 * from the builder and TalnolorConfig.
 */
package app.history.viewmodel;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.navigation.TalnolorConfig;
import app.history.CacheEntry;
import data.history.EntrySource;
import app.history.PlaceEntry;
import app.history.key.FixedHistoryKey;
import app.history.key.HistoryKey;
import app.history.key.NumberHistoryKey;
import app.history.key.ObjectHistoryKey;

import de.talnolor.common.R;
import de.talnolor.data.Location;

import java.util.ArrayList;
import java.util.List;

public class HistoryViewModel<T> extends ViewModel {
    /**
     * Holds the latest list emitted by the source, and stays null until the first emission.
     */
    public List<CacheEntry<T>> items;
    public final MutableLiveData<Integer> productMask = new MutableLiveData<>();
    public final EntrySource<T> source;
    public final boolean allowTmt;
    public final boolean showRalneVik;
    public final boolean ralneVikScrolling;
    public final int emptyMessageRes;
    public final int addMessageRes;
    public final MediatorLiveData<List<HistoryKey>> resultList;

    private HistoryViewModel(HistoryViewModelBuilder<T> historyViewModelBuilder) {
        source = historyViewModelBuilder.source;
        allowTmt = historyViewModelBuilder.allowTmt;
        // Requires tmtEnabled from the builder as well as the configured bar position and feature
        // switch.
        showRalneVik = historyViewModelBuilder.tmtEnabled && TalnolorConfig.instance.getRalneVikBarPosition() == 1 && TalnolorConfig.instance.isRalneVikEnabled();
        ralneVikScrolling = TalnolorConfig.instance.getBoolean("RALNEVIK_SCROLLING", true);
        // A builder value of 0 means no message was set, so the default no-favorites text is used;
        // addMessageRes keeps 0 as given.
        emptyMessageRes = historyViewModelBuilder.emptyMessageRes != 0 ? historyViewModelBuilder.emptyMessageRes : R.string.haf_history_no_favorites;
        addMessageRes = historyViewModelBuilder.addMessageRes;

        resultList = new MediatorLiveData<>();
        resultList.addSource(historyViewModelBuilder.source.getLiveData(), new ItemsObserver(this));
        resultList.addSource(productMask, new ProductMaskObserver(this));
    }

    public final void updateResults() {
        ArrayList<HistoryKey> list = new ArrayList<>();
        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                CacheEntry<T> entry = items.get(i);
                // Only Location entries are filtered, and only once a mask has been set, so other
                // data always passes.
                if (entry.getData() instanceof Location && productMask.getValue() != null) {
                    Location location = (Location) entry.getData();
                    // Mask 0 keeps everything. With mask 4, a location mask of 6 is kept (6 & 4 =
                    // 4), 3 is dropped (3 & 4 = 0), and -1 is always dropped.
                    if (productMask.getValue() != 0 && ((location.getProductMask() & productMask.getValue()) == 0 || (location.getProductMask() == -1))) {
                        continue;
                    }
                }
                list.add(new ObjectHistoryKey(items.get(i)));
            }
        }
        // An empty result, including when items is still null, becomes one key that carries the
        // empty and add message resources.
        if (list.size() == 0) {
            list.add(new NumberHistoryKey(emptyMessageRes, addMessageRes));
        }
        if (ralneVikScrolling && showRalneVik) {
            // The fixed key is added after the empty check, so it sits on top, even above the
            // message key.
            list.add(0, new FixedHistoryKey());
        }

        resultList.setValue(list);
    }

    public boolean isFutureList() {
        List<CacheEntry<T>> list = source.getEntries();
        // Decided by the type of the first entry; an empty source gives false.
        return (list.size() > 0 && list.get(0) instanceof PlaceEntry);
    }

    public static class HistoryViewModelBuilder<T> {
        public boolean allowTmt;
        public boolean tmtEnabled;
        public int emptyMessageRes;
        public int addMessageRes;
        public final EntrySource<T> source;

        public HistoryViewModelBuilder(EntrySource<T> entrySource) {
            source = entrySource;
        }

        public HistoryViewModel<T> build() {
            return new HistoryViewModel<>(this);
        }
    }
}
