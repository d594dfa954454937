/*
 * Applies the owning NetworkMapManager's plan filter to a history list, using the key and title
 * strings captured at construction. A null list maps to an immutable empty list, not to a filter
 * call.
 */
package app.map.overlay3;

import androidx.arch.core.util.Function;

import java.util.Collections;
import java.util.List;

public final class HistoryFavoriteMapper implements Function {
    public final NetworkMapManager owner;
    public final String title;
    public final String key;

    public HistoryFavoriteMapper(NetworkMapManager planRepo, String query, String categories) {
        this.owner = planRepo;
        this.key = query;
        this.title = categories;
    }

    @Override
    public final Object apply(Object historyList) {
        NetworkMapManager repository = this.owner;
        String keyword = this.key;
        String loadingText = this.title;
        List list = (List) historyList;
        // The stored key is passed as the second argument and the title as the third.
        return list != null ? repository.filterPlans(list, keyword, loadingText) : Collections.emptyList();
    }
}
