/*
 * Attaches a back-press handler: stores the action handler on the fragment's back callback,
 * refreshes its enabled state, then registers it with the activity's dispatcher bound to the
 * fragment's lifecycle, so it is removed when the fragment is destroyed.
 */
package app.ui.base;

public final class FragmentAttachRunnable implements Runnable {
    public final ScreenFragment fragment;
    public final ScreenFragment.ActionHandler listener;

    public FragmentAttachRunnable(ScreenFragment fragment, ScreenFragment.ActionHandler listener) {
        this.fragment = fragment;
        this.listener = listener;
    }

    @Override
    public final void run() {
        this.fragment.backCallback.actionHandler = listener;
        this.fragment.backCallback.updateEnabled();
        this.fragment.requireActivity().getOnBackPressedDispatcher().addCallback(this.fragment, this.fragment.backCallback);
    }
}
