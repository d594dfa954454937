package app.push.ui;

import java.util.List;

import r.p.g0;

public final class ListObserver implements g0 {
    public final PushSubscriptionsFragment screen;

    public ListObserver(PushSubscriptionsFragment pushSubscriptionsFragment) {
        this.screen = pushSubscriptionsFragment;
    }

    @Override // r.p.g0
    public final void a(Object o) {
        PushSubscriptionsFragment screen = this.screen;
        List list = (List) o;
        // Each emitted list goes to the reminder section.
        screen.setSectionItems(screen.reminderSection, list);
    }
}
