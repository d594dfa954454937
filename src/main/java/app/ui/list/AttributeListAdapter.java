/*
 * Adapter base that keeps a filtered copy of attribute entries in the indexed list's order and
 * reports their count; subclasses build the row views.
 */
package app.ui.list;

import app.data.push.Attribute;
import app.data.push.IndexedList;
import app.data.push.Selectable;

import java.util.ArrayList;
import java.util.List;

public abstract class AttributeListAdapter extends CustomListItemAdapter {
    public List<Selectable<Attribute>> items = new ArrayList<>();

    @Override
    public int getCount() {
        return this.items.size();
    }

    public AttributeListAdapter(IndexedList<Attribute> indexedList, List<Selectable<Attribute>> selectedItems) {
        for (int i = 0; i < indexedList.size(); i++) {
            Selectable<Attribute> item = indexedList.get(i);
            // A null selection keeps every entry. Otherwise only entries found by contains, which
            // uses equals, are kept.
            if (selectedItems == null || selectedItems.contains(item)) {
                this.items.add(item);
            }
        }
    }
}
