/*
 * Keeps the drawer's entry list in a LiveData, along with weak references to observers, so the
 * holder does not keep adapters alive. Reads return copies that callers may edit freely. The
 * constructor runs an EntryListRefreshTask synchronously on the calling thread.
 */
package de.talnolor.app.menu.adapter;

import androidx.lifecycle.MutableLiveData;

import app.menu.drawer.EntryListRefreshTask;

import de.talnolor.app.menu.entries.NavigationMenuEntry;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the drawer's entry list and tells its weakly held observers when the list changes.
 */
public final class DrawerEntryHolder {

    public final MutableLiveData<List<NavigationMenuEntry>> entryListData = new MutableLiveData<>();
    /**
     * Copy-on-write lets the list be walked while observers are added.
     */
    public final List<WeakReference<EntryListObserver>> entryListObservers = new CopyOnWriteArrayList<>();

    public DrawerEntryHolder() {
        new EntryListRefreshTask(this).run();
    }

    public List<NavigationMenuEntry> getEntries() {
        List<NavigationMenuEntry> entries = entryListData.getValue();
        // Before any list has been set, this returns an empty list, not null.
        return entries != null ? new ArrayList<>(entries) : new ArrayList<>();
    }

    public void setEntries(List<NavigationMenuEntry> entries) {
        entryListData.setValue(entries);
    }

    public void addObserver(EntryListObserver observer) {
        entryListObservers.add(new WeakReference<>(observer));
        // A new observer gets the current list at once.
        observer.onEntryListChanged(getEntries());
    }

    public interface EntryListObserver {
        void onEntryListChanged(List<NavigationMenuEntry> entries);
    }
}
