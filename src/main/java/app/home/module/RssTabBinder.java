/*
 * Subscribes each RSS module handed over by the tabs view to the shared RssRepository state, bound
 * to the given lifecycle owner through CoroutineUtils.observe.
 */
package app.home.module;

import app.rss.RssRepository;
import app.coroutine.util.CoroutineUtils;

import de.talnolor.home.view.HomeModuleRssTabsView;
import de.talnolor.home.view.HomeModuleRssView;

public final class RssTabBinder implements HomeModuleRssTabsView.RssViewConsumer {
    public final androidx.fragment.app.FragmentManager fragment;
    public final androidx.lifecycle.LifecycleOwner lifecycleOwner;

    @Override // de.talnolor.home.view.HomeModuleRssTabsView.RssViewConsumer
    public final void accept(HomeModuleRssView homeModuleRssView) {
        androidx.lifecycle.LifecycleOwner lifecycleOwner = this.lifecycleOwner;
        int tab = HomeModuleRssTabsView.DEFAULT_TAB;
        // Each call adds a new RssLoadObserver for the module it is given.
        CoroutineUtils.observe(RssRepository.getInstance().state, lifecycleOwner, new RssLoadObserver(homeModuleRssView));
    }

    public RssTabBinder(androidx.fragment.app.FragmentManager fragment, androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        this.fragment = fragment;
        this.lifecycleOwner = lifecycleOwner;
    }
}
