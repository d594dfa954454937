package app.push.ui;

import java.util.List;

import r.p.g0;

public final class ChannelListObserver implements g0 {
    public final PushSubscriptionsFragment screen;

    public ChannelListObserver(PushSubscriptionsFragment pushSubscriptionsFragment) {
        this.screen = pushSubscriptionsFragment;
    }

    @Override // r.p.g0
    public final void a(Object o) {
        PushSubscriptionsFragment screen = this.screen;
        List list = (List) o;
        // Each emitted list goes to the journey section.
        screen.setSectionItems(screen.journeySection, list);
    }
}
