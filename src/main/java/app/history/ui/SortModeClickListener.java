/*
 * Applies a tapped sort mode: it stores the type in the app preferences, persists it if enabled,
 * has the connection group navigator regroup and refresh, posts an adapter notification to the
 * main thread and redraws the sort option list.
 */
package app.history.ui;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import app.cache.details.ConnectionGroupNavigator;
import app.cache.details.SortOptionsAdapter;
import app.navigation.AppPreferences;
import app.ui.list.ConnectionGroupAdapters;
import app.ui.list.NotifyAdaptersRunnable;

import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.request.connection.groups.ConnectionSortMode;
import de.talnolor.ui.view.ConnectionSortOptionsLayout;

public final class SortModeClickListener implements View.OnClickListener {
    public final ConnectionSortOptionsLayout.SortModeAdapter.SortModeViewHolder holder;
    public final ConnectionSortMode mode;

    public SortModeClickListener(ConnectionSortOptionsLayout.SortModeAdapter.SortModeViewHolder holder, ConnectionSortMode connectionSortMode) {
        this.holder = holder;
        this.mode = connectionSortMode;
    }

    @Override
    public final void onClick(View view) {
        ConnectionSortOptionsLayout.SortModeAdapter.SortModeViewHolder viewHolder = this.holder;
        ConnectionSortMode connectionSortMode = this.mode;
        AppPreferences preferences = viewHolder.adapter.preferences;
        // The chained assignment stores the new type in preferences.sortType and keeps it for the
        // persisted value.
        TalnolorDataTypes.ConnectionSortType sortType = preferences.sortType = connectionSortMode.getType();
        if (preferences.persistSortMode) {
            // Stored by enum name, so the saved text changes if a ConnectionSortType constant is
            // renamed.
            preferences.appSettings.putString("connectionSortMode", sortType.name());
        }
        ConnectionSortOptionsLayout.SortModeAdapter.OnSortModeChangedListener listener = viewHolder.adapter.listener;
        if (listener != null) {
            // The listener is cast to SortOptionsAdapter, so any other listener type throws
            // ClassCastException here.
            SortOptionsAdapter sortOptionsAdapter = (SortOptionsAdapter) listener;
            ConnectionGroupNavigator.refreshGroups(sortOptionsAdapter.navigator);
            ConnectionGroupNavigator.refreshViews(sortOptionsAdapter.navigator);
            ConnectionGroupAdapters adapters = sortOptionsAdapter.navigator.adapters;
            // Posting to the main looper makes the adapter notification run after this click
            // handler returns, even on the main thread.
            new Handler(Looper.getMainLooper()).post(new NotifyAdaptersRunnable(adapters));
        }
        viewHolder.adapter.notifyDataSetChanged();
    }
}
