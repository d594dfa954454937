/*
 * Builds the side drawer as a RecyclerView whose rows come from the sideDrawer builder, turned
 * into DefaultEntry and HeadlineEntry objects and stored in a DrawerEntryHolder that the adapter
 * observes. getNavigationMenu creates the view, the click handler and the adapter once per
 * activity. Entry changes queued by the base class reach the stored list through
 * applyPendingChanges. A tap goes first to the entry's PendingIntent, then to the action delegate,
 * and then to the navigation handler. The selected tag lives in activeTag and is passed to the
 * adapter whenever one exists.
 */
package de.talnolor.app.menu;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.menu.update.MenuStateUpdater;
import app.menu.update.PushStatusUpdater;

import de.talnolor.app.menu.adapter.DrawerEntryHolder;
import de.talnolor.app.menu.adapter.TalnolorDrawerAdapter;
import de.talnolor.app.menu.entries.ClickableMenuEntry;
import de.talnolor.app.menu.entries.DefaultEntry;
import de.talnolor.app.menu.entries.HeadlineEntry;
import de.talnolor.app.menu.entries.NavigationMenuEntry;
import de.talnolor.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The side drawer named by res/xml/factory_navigation: lists the entries of MenuConfig's sideDrawer()
 * and opens an entry's navigation action when it is tapped.
 */
public class TalnolorDrawerProvider extends TalnolorMenuProvider implements TalnolorDrawerAdapter.EntryClickListener {

    public static final Parcelable.Creator<TalnolorDrawerProvider> CREATOR = new Parcelable.Creator<TalnolorDrawerProvider>() {
        @Override
        public TalnolorDrawerProvider createFromParcel(Parcel source) {
            // writeToParcel writes nothing, so an unparceled provider starts with no view, holder,
            // adapter or tag and builds them on its first getNavigationMenu call.
            return new TalnolorDrawerProvider();
        }

        @Override
        public TalnolorDrawerProvider[] newArray(int size) {
            return new TalnolorDrawerProvider[size];
        }
    };

    private DrawerEntryHolder entryHolder;
    private TalnolorDrawerAdapter adapter;
    private RecyclerView menuView;
    private MenuActionDelegate actionDelegate;

    @Override
    public View getNavigationMenu(Activity activity, MenuActionDelegate actionDelegate) {
        // The menu is rebuilt only when there is no view yet or the view belongs to another
        // activity. A repeat call from the same activity returns the same view and does not store
        // the delegate passed on that call.
        if (menuView == null || menuView.getContext() != activity) {
            this.actionDelegate = actionDelegate;
            navigationDelegate = new MainNavigationHandler(activity);
            // The holder is kept when the view is rebuilt for a new activity, so its entry list
            // carries over; it is created only once.
            if (entryHolder == null) {
                entryHolder = new DrawerEntryHolder();
            }
            // This must run after the holder exists, because prepareMenu writes into it.
            prepareMenu(activity);
            adapter = new TalnolorDrawerAdapter(this);
            menuView = new RecyclerView(activity);
            menuView.setLayoutManager(new LinearLayoutManager(activity));
            menuView.setAdapter(adapter);
            // Registering calls onEntryListChanged at once, so the new adapter starts with the
            // holder's current entries.
            entryHolder.addObserver(adapter);
            // Re-applies a tag chosen before this adapter existed, since updateSelectedItem stores
            // the tag even without an adapter.
            adapter.setActiveTag(activeTag);
            // The push status is loaded off the main thread with the application context, so the
            // task does not hold the activity.
            AppUtils.runInBackground(new PushStatusUpdater(new PushHandler(this), activity.getApplicationContext()));
        }
        return menuView;
    }

    @Override
    public View getContentView() {
        return menuView;
    }

    @Override
    public int getDrawerWidth(Context context) {
        return context.getResources().getDimensionPixelSize(de.talnolor.android.R.dimen.haf_drawer_width);
    }

    @Override
    public void prepareMenu(Context context) {
        NavigationMenuBuilder builder = new NavigationMenuBuilder();
        MenuConfigKt.sideDrawer(builder);
        List<NavigationMenuEntry> entries = new ArrayList<>();
        // Items keep the builder's order; builder items that are neither actions nor headlines get
        // no entry.
        for (NavigationMenuBuilder.BaseEntryBuilder item : builder.getItems()) {
            if (item instanceof NavigationMenuBuilder.ActionBuilder) {
                NavigationMenuBuilder.ActionBuilder action = (NavigationMenuBuilder.ActionBuilder) item;
                entries.add(new DefaultEntry(action.getTag(), action.getPriority(), action.getBackground(),
                        action.requireTitle(), action.getTextColor(), action.getIcon(), null, action.getClickable()));
            } else if (item instanceof NavigationMenuBuilder.HeadlineBuilder) {
                NavigationMenuBuilder.HeadlineBuilder headline = (NavigationMenuBuilder.HeadlineBuilder) item;
                entries.add(new HeadlineEntry(headline.getTag(), headline.getPriority(), headline.getBackground(),
                        headline.requireTitle(), headline.getTextColor()));
            }
        }
        // The whole list is replaced; LiveData.setValue must be called on the main thread.
        entryHolder.setEntries(entries);
    }

    @Override
    public void applyPendingChanges() {
        // getEntries returns a copy, so the queued changes edit that copy, and the result is
        // written back as a new list.
        List<NavigationMenuEntry> entries = entryHolder.getEntries();
        navigationMenuUpdater.applyChanges(entries);
        entryHolder.setEntries(entries);
    }

    @Override
    public void updateSelectedItem(String tag) {
        activeTag = tag;
        if (adapter != null) {
            adapter.setActiveTag(tag);
        }
    }

    @Override
    public void onEntryClicked(Context context, ClickableMenuEntry entry) {
        // Every clickable entry handed in must also be a NavigationMenuEntry, or the cast throws.
        String tag = ((NavigationMenuEntry) entry).getTag();
        PendingIntent intent = entry.getOnClickIntent();
        if (intent != null) {
            try {
                intent.send();
            } catch (PendingIntent.CanceledException e) {
                // A cancelled intent is only logged; the delegate and the default navigation are
                // not tried.
                Log.w("TalnolorDrawerProvider", "Menu intent cancelled: " + tag);
            }
        } else if (actionDelegate == null || !actionDelegate.onMenuAction(context, tag)) {
            navigationDelegate.performNavigation(context, tag);
        }
    }

    /**
     * Shows the badge on entries that carry one while there are unseen push messages or events.
     */
    public void updateMenuState(boolean hasPushContent, boolean hasUnseenEntries) {
        // Until the menu view exists there is no adapter, so the badge state is dropped.
        if (adapter != null) {
            adapter.setBadgeVisible(hasUnseenEntries);
        }
    }

    /**
     * Reads the push and event state from the databases; runs on a background thread.
     */
    public void updatePushMessageStatus(Context context) {
        // The updater runs on the calling thread; the given context is not passed to it.
        new MenuStateUpdater(this).run();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    /**
     * Carries the drawer provider whose push status is to be refreshed.
     */
    public static final class PushHandler {
        public final TalnolorDrawerProvider provider;

        public PushHandler(TalnolorDrawerProvider provider) {
            this.provider = provider;
        }
    }
}
