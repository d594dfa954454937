package app.screen;

import de.talnolor.ui.view.EmptyAdapterView;
import android.widget.LinearLayout;

public final class ProgressToggleRunnable implements Runnable {
    public final LineInfoFragment screen;
    public final boolean visible;

    public ProgressToggleRunnable(LineInfoFragment lineInfoFragment, boolean z) {
        this.screen = lineInfoFragment;
        this.visible = z;
    }

    /**
     * While visible, shows the loading view in progress mode and hides the message list, and the
     * reverse otherwise. 8 is View.GONE and 0 is View.VISIBLE. A null view is skipped.
     */
    @Override // java.lang.Runnable
    public final void run() {
        LineInfoFragment screen2 = this.screen;
        boolean z = this.visible;
        LinearLayout linearLayout = screen2.messageList;
        int i = 8;
        if (linearLayout != null) {
            linearLayout.setVisibility(z ? 8 : 0);
        }
        EmptyAdapterView frameLayout = screen2.loadingView;
        if (frameLayout != null) {
            if (z) {
                i = 0;
            }
            frameLayout.setVisibility(i);
            screen2.loadingView.setProgressMode(z);
        }
    }
}
