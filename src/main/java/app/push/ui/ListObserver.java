/*
 * Puts each list the observed LiveData emits into the reminder section of the subscriptions
 * screen.
 */
package app.push.ui;

import java.util.List;

import androidx.lifecycle.Observer;

public final class ListObserver implements Observer {
    public final PushSubscriptionsFragment screen;

    public ListObserver(PushSubscriptionsFragment pushSubscriptionsFragment) {
        this.screen = pushSubscriptionsFragment;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object o) {
        PushSubscriptionsFragment screen = this.screen;
        // The emitted value must be a List; a null value is passed on unchanged to
        // setSectionItems.
        List list = (List) o;
        screen.setSectionItems(screen.reminderSection, list);
    }
}
