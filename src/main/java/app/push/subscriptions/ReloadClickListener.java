/*
 * On tap, tells the owning group's listener to clear its selection through onSelectionCleared.
 */
package app.push.subscriptions;

import android.view.View;

public final class ReloadClickListener implements View.OnClickListener {
    public final SelectableGroup owner;

    public ReloadClickListener(SelectableGroup owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        this.owner.listener.onSelectionCleared();
    }
}
