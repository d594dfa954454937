/*
 * Tree node for a section heading, of view type 1. The title is the payload and is also kept in a
 * field.
 */
package app.debug.log;

import app.ui.list.TreeAdapter;

public final class HeaderItem extends TreeAdapter.TreeNode {
    public final String title;

    public HeaderItem(String title) {
        super(1, title);
        this.title = title;
    }
}
