/*
 * Orders tree nodes so that SelectableGroup nodes come before all other nodes, with groups sorted
 * by ascending index.
 */
package app.push.ui;

import app.push.subscriptions.SelectableGroup;
import app.ui.list.TreeAdapter.TreeNode;

import java.util.Comparator;

public final class ItemTypeComparator implements Comparator {
    public static final ItemTypeComparator INSTANCE = new ItemTypeComparator();

    @Override
    public final int compare(Object obj, Object obj2) {
        int i;
        TreeNode treeNode = (TreeNode) obj;
        TreeNode treeNode2 = (TreeNode) obj2;
        if (treeNode instanceof SelectableGroup) {
            SelectableGroup selectableGroup = (SelectableGroup) treeNode;
            if (treeNode2 instanceof SelectableGroup) {
                SelectableGroup selectableGroup2 = (SelectableGroup) treeNode2;
                // Compares by index difference. For example, indices 2 and 5 give -3, so the group
                // with index 2 comes first.
                i = selectableGroup.index - selectableGroup2.index;
            } else {
                i = -1;
            }
        } else {
            // Two non-group nodes compare as equal (0), so a stable sort keeps their relative
            // order.
            i = treeNode2 instanceof SelectableGroup ? 1 : 0;
        }
        return i;
    }
}
