/*
 * Keeps a connection section's extra progress views in step with its expand state. On expand it
 * inserts each non-null view after the section's main view, on collapse it removes them from the
 * progress manager, and in both cases it then recomputes the progress ranges. Nothing happens if
 * the state is unchanged or the section has no callback.
 */
package app.ui.list;

import app.display.PerlProgressManager;
import de.talnolor.ui.view.ExpandView;
import de.talnolor.ui.view.perl.PerlView;

public final class PerlExpandListener implements ExpandView.OnExpandChangeListener {
    public final ConnectionSectionView sectionView;

    @Override
    public final void onExpandChanged(ExpandView expandView, boolean expanded) {
        ConnectionSectionView connectionSectionView = this.sectionView;
        // The stored expanded flag changes only when a callback exists, so a section without one
        // keeps its old state.
        if (expanded != connectionSectionView.expanded) {
            if (connectionSectionView.callback != null) {
                connectionSectionView.expanded = expanded;
                int length = connectionSectionView.perlViews.length;
                // Walks the array from the last index down to 0, and each inserted view is passed
                // with its index.
                while (true) {
                    length--;
                    if (length < 0) {
                        break;
                    }
                    PerlView[] perlViewArr = connectionSectionView.perlViews;
                    if (perlViewArr[length] != null) {
                        if (expanded) {
                            connectionSectionView.callback.addViewAfter(perlViewArr[length], connectionSectionView.perlView, connectionSectionView.position, length);
                        } else {
                            PerlProgressManager callback = connectionSectionView.callback;
                            PerlView removedView = perlViewArr[length];
                            if (callback.views.remove(removedView)) {
                                // Only a successful removal marks the layout invalid; a view that
                                // was not in the list leaves it valid.
                                callback.layoutValid = false;
                            }
                        }
                    }
                }
                connectionSectionView.callback.updateProgressRanges();
            }
        }
    }

    public PerlExpandListener(ConnectionSectionView connectionSectionView) {
        this.sectionView = connectionSectionView;
    }
}
