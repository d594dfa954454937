package de.talnolor.home.view;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import app.home.module.PagerPageChangeListener;
import app.home.module.TabConfigurator;

/**
 * A module whose content pages sideways, with a dot for every page.
 */
public abstract class HomeModulePagerView extends HomeModuleView {

    /**
     * The page a pager shows first.
     */
    public static int defaultPage = 0;

    public ViewPager2 pager;
    public TabLayout pageIndicator;
    public TabLayoutMediator mediator;

    public HomeModulePagerView(Context context) {
        super(context);
    }

    public void initPager(int layoutRes, int pagerId, int indicatorId) {
        inflateLayout(layoutRes);
        pager = rootView.findViewById(pagerId);
        pageIndicator = rootView.findViewById(indicatorId);
        // Turning a page counts as using the module.
        pager.registerOnPageChangeCallback(new PagerPageChangeListener(this));
    }

    /**
     * Shows the adapter's pages; the dots follow its page count.
     */
    public void setPagerAdapter(RecyclerView.Adapter<?> adapter) {
        if (mediator != null) {
            mediator.detach();
            mediator = null;
        }
        pager.setAdapter(adapter);
        if (adapter != null && pageIndicator != null) {
            mediator = new TabLayoutMediator(pageIndicator, pager, TabConfigurator.INSTANCE);
            mediator.attach();
        }
    }

    public void resetToFirstPage(boolean smoothScroll) {
        pager.setCurrentItem(defaultPage, smoothScroll);
    }
}
