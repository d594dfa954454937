/*
 * Tree node of view type 2 for one name and value row. The pair is the node payload, and the
 * fields keep the same two strings for direct reads.
 */
package app.debug.log;

import app.ui.list.TreeAdapter;

import kotlin.Pair;

public final class KeyValueItem extends TreeAdapter.TreeNode {
    public final String keyName;
    public final String valueText;

    public KeyValueItem(String name, String value) {
        super(2, new Pair<>(name, value));
        this.keyName = name;
        this.valueText = value;
    }
}
