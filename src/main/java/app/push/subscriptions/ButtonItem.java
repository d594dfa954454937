/*
 * Tree node for a button row such as a footer: the payload is the button label, and action becomes
 * the button's click listener.
 */
package app.push.subscriptions;

import android.view.View;

import app.ui.list.TreeAdapter;

public class ButtonItem extends TreeAdapter.TreeNode {
    public final View.OnClickListener action;

    public ButtonItem(int viewType, CharSequence payload, View.OnClickListener action) {
        super(viewType, payload);
        this.action = action;
    }
}
