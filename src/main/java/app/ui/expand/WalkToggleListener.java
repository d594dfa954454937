package app.ui.expand;

import app.data.push.Section;
import app.kernel.RequestStatus;
import app.net.DefaultTaskFactory;
import de.talnolor.data.callbacks.LoadDataCallback;
import de.talnolor.ui.view.ExpandView;
import de.talnolor.utils.AppUtils;

/**
 * The expand button of a walk (or other individual) section: opening it the first time loads the
 * section's route with its walking directions, and the row shows them once they are there.
 */
public class WalkToggleListener extends ExpandToggleListener {
    public final LoadDataCallback callback;
    /** Whether the row was built open (the adapter sets it from the section). */
    public boolean initiallyExpanded;

    public WalkToggleListener(ExpandView expandView, Section section, LoadDataCallback callback) {
        super(expandView, section);
        this.callback = callback;
    }

    @Override
    public void setExpanded(boolean expanded) {
        super.setExpanded(expanded);
        if (expanded && !section.isLoaded()) {
            section.loadData(DefaultTaskFactory.getInstance(expandView.getContext()), new LoadDataCallback() {
                @Override
                public void onLoadingComplete() {
                    AppUtils.runOnUiThread(expandView::updateViews);
                    callback.onLoadingComplete();
                }

                @Override
                public void onLoadingError(RequestStatus status) {
                    AppUtils.runOnUiThread(expandView::updateViews);
                    callback.onLoadingError(status);
                }
            });
        }
    }
}
