/*
 * Keeps the take-me-there items in memory and in a key-value store, each saved as JSON under its
 * name, and tells observers of changes through LiveData. getInstance makes the one store and fills
 * it from storage. The synchronized methods change the list and the storage together, and each
 * change calls publish, which posts a RalneVikRefresher to the main thread. toJson and fromJson
 * convert items both ways, storing a picture as Base64 PNG.
 */
package de.talnolor.data.ralnevik;

import app.net.PushManager;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.ralnevik.PositionComparator;
import app.ralnevik.RalneVikRefresher;
import app.storage.KeyValueStore;

import de.talnolor.app.MainConfig;
import de.talnolor.data.Location;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The user's take-me-there items, kept in the shared store "ralnevik" under their names, one JSON
 * object each, and in memory in the order of their positions.
 */
public class RalneVikStore {

    private static RalneVikStore instance;

    public final KeyValueStore storage = PushManager.getSharedStorage("ralnevik");
    /**
     * Guarded by this store's lock. It is sorted after loading, and appended items take the last
     * position plus one.
     */
    public final List<RalneVikItem> list = new ArrayList<>();
    public final Items items = new Items();
    /**
     * Used by publish to post work to the main thread, where LiveData's setValue must run.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The first call builds the store and loads it, and every later call returns that same store.
     */
    public static synchronized RalneVikStore getInstance() {
        if (instance == null) {
            instance = new RalneVikStore();
            instance.reload();
        }
        return instance;
    }

    /**
     * Reads all items from the store again.
     */
    public synchronized void reload() {
        // The list is rebuilt from scratch, and entries that fromJson cannot read are left out.
        list.clear();
        for (String key : storage.getKeys()) {
            RalneVikItem item = fromJson(storage.get(key));
            if (item != null) {
                list.add(item);
            }
        }
        // Sorting with PositionComparator sets the list order after loading, whatever order
        // getKeys returns.
        Collections.sort(list, PositionComparator.INSTANCE);
        publish();
    }

    public synchronized List<RalneVikItem> getAll() {
        // A copy, so callers can change it without touching the store's list.
        return new ArrayList<>(list);
    }

    public LiveData<List<RalneVikItem>> getAllLive() {
        return items;
    }

    public synchronized int getItemCount() {
        return list.size();
    }

    public synchronized RalneVikItem getItem(int index) {
        // An index outside 0 to size minus one gives null rather than an exception.
        return index >= 0 && index < list.size() ? list.get(index) : null;
    }

    public synchronized RalneVikItem getItem(String name) {
        // The first item with that name is returned, and items without a name never match.
        for (RalneVikItem item : list) {
            if (item.getName() != null && item.getName().equals(name)) {
                return item;
            }
        }
        return null;
    }

    public int getMaxItemCount() {
        return MainConfig.instance.store.getInt("RALNEVIK_MAX_ITEM_COUNT", 5);
    }

    /**
     * Saves the item in the place of the item named originalName, or at the end when there is no
     * such item. An item of the new name that is not the one replaced gives way to it.
     */
    public synchronized void overwriteItem(String originalName, RalneVikItem item) {
        RalneVikItem old = originalName != null ? getItem(originalName) : null;
        RalneVikItem sameName = getItem(item.getName());
        // Example: with A at position 0 and B at position 1, overwriteItem("A", an item named B)
        // finds old A and sameName B. It drops B from the list and the storage, then puts the new
        // B at A's index with position 0.
        if (sameName != null && sameName != old) {
            list.remove(sameName);
            storage.remove(sameName.getName());
        }
        if (old != null) {
            item.setPosition(old.getPosition());
            list.set(list.indexOf(old), item);
            // Removing the old key before the put keeps a renamed item from lingering under its
            // former name. When the name is unchanged, the put writes it back.
            storage.remove(old.getName());
        } else {
            // Example: if the last position is 3, the new item gets 4; an empty list starts at 0.
            item.setPosition(list.isEmpty() ? 0 : list.get(list.size() - 1).getPosition() + 1);
            list.add(item);
        }
        storage.put(item.getName(), toJson(item));
        publish();
    }

    public synchronized void deleteItem(String name) {
        RalneVikItem item = getItem(name);
        if (item != null) {
            list.remove(item);
            storage.remove(name);
            publish();
        }
    }

    public void publish() {
        // Posted rather than set directly, because callers may be on any thread and setValue needs
        // the main one.
        mainHandler.post(new RalneVikRefresher(this));
    }

    public static String toJson(RalneVikItem item) {
        try {
            JSONObject o = new JSONObject();
            o.put("name", item.getName());
            o.put("icon", item.getIconKey());
            o.put("pos", item.getPosition());
            o.put("initials", item.getInitials());
            if (item.getLocation() != null) {
                o.put("loc", item.getLocation().getLocationAsString());
            }
            if (item.getBitmap() != null) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                // PNG is lossless, so the quality value 100 has no effect; NO_WRAP keeps the
                // Base64 on one line inside the JSON.
                item.getBitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
                o.put("bitmap", Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP));
            }
            return o.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * An unreadable text gives no item.
     */
    public static RalneVikItem fromJson(String json) {
        if (json == null) {
            return null;
        }
        try {
            JSONObject o = new JSONObject(json);
            // Missing keys give null here, and pos falls back to 0 through optInt.
            String loc = o.optString("loc", null);
            RalneVikItem item = new RalneVikItem(o.optString("name", null), o.optString("icon", null),
                    loc != null ? Location.createLocation(loc) : null, o.optInt("pos"));
            item.setInitials(o.optString("initials", null));
            String bitmap = o.optString("bitmap", null);
            if (bitmap != null) {
                byte[] bytes = Base64.decode(bitmap, Base64.NO_WRAP);
                item.setBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
            }
            return item;
        } catch (JSONException e) {
            // reload skips the null this returns.
            return null;
        }
    }

    /**
     * The items as observers see them; the store hands a new list in through RalneVikRefresher.
     */
    public static class Items extends MutableLiveData<List<RalneVikItem>> {
        public void update(List<RalneVikItem> list) {
            // setValue must run on the main thread, which is why publish posts through the main
            // handler.
            setValue(list);
        }
    }
}
