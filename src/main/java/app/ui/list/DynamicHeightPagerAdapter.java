/*
 * Pager adapter base that tells a DynamicHeightViewPager which page is current, so that pager can
 * work from the current page's view.
 */
package app.ui.list;

import android.view.View;
import android.view.ViewGroup;

import de.talnolor.ui.view.DynamicHeightViewPager;

public abstract class DynamicHeightPagerAdapter extends androidx.viewpager.widget.PagerAdapter {
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object item) {
        // Any other container is rejected with IllegalArgumentException; item is cast to View, so
        // a subclass's instantiateItem must return the page view itself.
        if (!(container instanceof DynamicHeightViewPager)) {
            StringBuilder message = new StringBuilder("ViewPager must be an instance of ");
            message.append(DynamicHeightViewPager.class.getName());

            throw new IllegalArgumentException(message.toString());
        }

        ((DynamicHeightViewPager) container).setCurrentView((View) item);
    }
}
