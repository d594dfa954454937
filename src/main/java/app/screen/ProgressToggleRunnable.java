package app.screen;

import de.talnolor.ui.view.EmptyAdapterView;
import android.view.View;
import android.widget.LinearLayout;

public final class ProgressToggleRunnable implements Runnable {
    public final LineInfoFragment screen;
    public final boolean visible;

    public ProgressToggleRunnable(LineInfoFragment lineInfoFragment, boolean visible) {
        this.screen = lineInfoFragment;
        this.visible = visible;
    }

    /**
     * While visible, shows the loading view in progress mode and hides the message list, and the
     * reverse otherwise. A null view is skipped.
     */
    @Override // java.lang.Runnable
    public final void run() {
        LineInfoFragment screen2 = this.screen;
        boolean z = this.visible;
        LinearLayout linearLayout = screen2.messageList;
        int i = View.GONE;
        if (linearLayout != null) {
            linearLayout.setVisibility(z ? View.GONE : View.VISIBLE);
        }
        EmptyAdapterView frameLayout = screen2.loadingView;
        if (frameLayout != null) {
            if (z) {
                i = View.VISIBLE;
            }
            frameLayout.setVisibility(i);
            screen2.loadingView.setProgressMode(z);
        }
    }
}
