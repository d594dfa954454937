/*
 * Pages through the user's favorite trip searches. bind collects the favorite
 * ConnectionRequestParams from CacheManager's connection history, sets the error text, pager and
 * page indicator visibility, and installs a fresh FavoritesAdapter. Each page is a
 * ConnectionFavoriteFragment that gets the shared repository. A page replays its stored result
 * only when the repository already holds that params key; clear empties the repository, so the
 * next pages search again.
 */
package de.talnolor.home.view;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import app.conn.search.ConnectionRequestParams;
import app.history.CacheEntry;
import app.history.CacheManager;
import app.home.module.Clearable;
import app.home.module.ModuleBinder;
import app.home.screen.ConnectionFavoriteFragment;
import app.home.screen.HomeFragment;
import app.home.support.CallbackRegistry;
import app.kernel.RequestParams;
import app.navigation.AppContextProvider;
import app.display.ViewUtils;

import de.talnolor.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's favorite connection searches, one page each, every page showing the next connection
 * of its search.
 */
public class HomeModuleFavoriteConnectionsView extends HomeModulePagerView implements ModuleBinder, Clearable {

    public AppContextProvider host;
    public HomeFragment homeFragment;
    /**
     * Keeps each search's last result, so pages made again show it without searching again.
     */
    public final CallbackRegistry repository = new CallbackRegistry();
    /**
     * Rebuilt on every bind; the adapter reads it by position, so it must not change while an
     * adapter built on it is live.
     */
    public List<ConnectionRequestParams> favorites = new ArrayList<>();

    public HomeModuleFavoriteConnectionsView(Context context) {
        super(context);
        initPager(R.layout.haf_view_home_module_favorite_connections, de.talnolor.common.R.id.home_module_favorite_connections_pager, de.talnolor.common.R.id.home_module_favorite_connections_page_indicator);
    }

    public void setParameters(AppContextProvider host, HomeFragment homeFragment) {
        this.host = host;
        this.homeFragment = homeFragment;
    }

    @Override
    public void bind(FragmentManager fragmentManager, LifecycleOwner lifecycleOwner) {
        // A new list per bind, so a previous adapter's list is not changed under it.
        favorites = new ArrayList<>();
        for (CacheEntry<RequestParams> entry : CacheManager.getConnections().getEntries()) {
            // Keeps only entries marked favorite whose data is a ConnectionRequestParams; other
            // RequestParams entries are skipped.
            if (entry.isFavorite() && entry.getData() instanceof ConnectionRequestParams) {
                favorites.add((ConnectionRequestParams) entry.getData());
            }
        }
        // With no favorites only the error text shows. With one, the pager shows but the indicator
        // stays hidden. With two or more, pager and indicator both show.
        ViewUtils.setVisibleOrGoneSimple(rootView.findViewById(de.talnolor.common.R.id.home_module_error_text), favorites.isEmpty());
        ViewUtils.setVisibleOrGoneSimple(pager, !favorites.isEmpty());
        ViewUtils.setVisibleOrGoneSimple(pageIndicator, favorites.size() > 1);
        // A new adapter each bind makes the page count follow the freshly read list.
        setPagerAdapter(new FavoritesAdapter(fragmentManager, lifecycleOwner));
    }

    @Override
    public void clear() {
        // A refresh searches again for every favorite.
        repository.callbacks.clear();
    }

    @Override
    public void setHidden(boolean hidden) {
    }

    public class FavoritesAdapter extends FragmentStateAdapter {
        public FavoritesAdapter(FragmentManager fragmentManager, LifecycleOwner lifecycleOwner) {
            super(fragmentManager, lifecycleOwner.getLifecycle());
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            // position runs from 0 to getItemCount() - 1, which is favorites.size().
            ConnectionRequestParams params = favorites.get(position);
            // A page replays the stored result of its search when there is one, else searches.
            return new ConnectionFavoriteFragment(host, params, HomeModuleFavoriteConnectionsView.this::notifyInteraction, repository, repository.callbacks.containsKey(params));
        }

        @Override
        public int getItemCount() {
            return favorites.size();
        }
    }
}
