/*
 * Deferred task that refreshes the navigate fragment's pager view models, but only while the
 * fragment is still added and not detached and its pager adapter exists; in any other case a run
 * does nothing.
 */
package app.kids.navigate;

public final class DetachCheckRunnable implements Runnable {
    public final KidsNavigateFragment.DetachOwner owner;

    public DetachCheckRunnable(KidsNavigateFragment.DetachOwner detachOwner) {
        this.owner = detachOwner;
    }

    @Override
    public final void run() {
        KidsNavigateFragment.DetachOwner detachOwner = this.owner;
        if (detachOwner.fragment.isAdded() && !detachOwner.fragment.isDetached()) {
            KidsNavigatePagerAdapter kidsNavigatePagerAdapter = detachOwner.fragment.pagerAdapter;
            if (kidsNavigatePagerAdapter != null) {
                kidsNavigatePagerAdapter.refreshViewModels();
            }
        }
    }
}
