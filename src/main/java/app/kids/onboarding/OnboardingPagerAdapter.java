/*
 * PagerAdapter that shows the onboarding pages in list order, using each page's view as that
 * item's key object.
 */
package app.kids.onboarding;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import androidx.viewpager.widget.PagerAdapter;

public class OnboardingPagerAdapter extends PagerAdapter {

    public final List<OnboardingPage> pages;

    public OnboardingPagerAdapter(List<OnboardingPage> pages) {
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        OnboardingPage entry = pages.get(position);
        // Pages that keep their view return the same instance each time, and it is added back
        // after destroyItem removed it.
        View view = entry.createView(container);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This matches because instantiateItem returns the view itself as the key.
        return object == view;
    }
}
