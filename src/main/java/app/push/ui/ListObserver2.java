package app.push.ui;

import java.util.List;

public final class ListObserver2 implements androidx.lifecycle.Observer {

    public final PushSubscriptionsFragment fragment;

    public ListObserver2(PushSubscriptionsFragment pushSubscriptionsFragment) {
        this.fragment = pushSubscriptionsFragment;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        // Unchecked cast: the list goes to the region section exactly as delivered.
        List list = (List) obj;
        fragment.setSectionItems(fragment.regionSection, list);
    }
}
