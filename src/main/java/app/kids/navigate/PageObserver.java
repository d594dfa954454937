package app.kids.navigate;

import androidx.lifecycle.Observer;

import de.talnolor.ui.view.MagicalTransitionLayout;

/**
 * Shows a navigation page's expanded layout while its view model's transition state is true.
 */
public final class PageObserver implements Observer<Boolean> {
    public final MagicalTransitionLayout page;

    public PageObserver(MagicalTransitionLayout page) {
        this.page = page;
    }

    @Override
    public void onChanged(Boolean expanded) {
        page.showLayout(Boolean.TRUE.equals(expanded) ? MagicalTransitionLayout.LAYOUT_TWO : MagicalTransitionLayout.LAYOUT_ONE);
    }
}
