/*
 * LiveData observer that hands each emitted list to the subscriptions fragment as the items of its
 * region section; the value is cast to List without checks.
 */
package app.push.ui;

import androidx.lifecycle.Observer;

import java.util.List;

public final class ItemsObserver implements Observer {
    public final PushSubscriptionsFragment fragment;

    public ItemsObserver(PushSubscriptionsFragment pushSubscriptionsFragment) {
        this.fragment = pushSubscriptionsFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        this.fragment.setSectionItems(this.fragment.regionSection, (List) obj);
    }
}
