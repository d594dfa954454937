/*
 * LiveData mapping function whose behaviour is chosen by the constructor's mode. The two shared
 * instances cover modes 0 and 1 and hold no other state.
 */
package app.tariff;

import app.data.push.Named;

import java.util.Iterator;
import java.util.List;

import androidx.arch.core.util.Function;

public final class TariffListMapper<I, O> implements Function {

    public static final TariffListMapper EMPTY_OR_SINGLE_UNLABELED = new TariffListMapper(0);
    public static final TariffListMapper HAS_ROWS = new TariffListMapper(1);
    public final int mode;

    public TariffListMapper(int mode) {
        this.mode = mode;
    }

    // Mode 0: true for an empty list or one holding exactly one unlabeled entry.
    // Mode 1: whether the list has entries, null for no list.
    @Override
    public final Object apply(Object it) {
        if (mode != 0) {
            if (mode != 1) {
                // A mode other than 0 or 1 makes apply throw a NullPointerException.
                throw null;
            }
            // A null list maps to null, not to false.
            return it != null ? (Boolean)(!((List)it).isEmpty()) : (Boolean)(null);
        }
        List list = (List)it;
        boolean result;
        // An empty list goes straight to true, and a null list ends as false. For any other list,
        // rows with a null label are counted across the whole list: [labelled, unlabelled] counts
        // 1 and gives true, while [unlabelled, unlabelled] counts 2 and gives false.
        if (list != null ? ((List)list).isEmpty() ^ true : true) {
            if (list != null) {
                int count = 0;
                if (!list.isEmpty()) {
                    Iterator iterator = list.iterator();

                    while(iterator.hasNext()) {
                        if (((Named)iterator.next()).getLabel() == null) {
                            ++count;
                            // Guards against the count wrapping past Integer.MAX_VALUE;
                            // throwCountOverflow throws, so the throw after it is never reached.
                            if (count < 0) {
                                kotlin.collections.CollectionsKt.throwCountOverflow();
                                throw null;
                            }
                        }
                    }
                }

                if (count == 1) {
                    return true;
                }
            }

            result = false;
        } else {
            result = true;
        }

        return result;
    }
}
