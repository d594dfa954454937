/*
 * Keeps the network map plans and their groups in two LiveData holders, which parseNetworkMaps
 * fills from a JSON object with "plans" and "groups" arrays. NetworkMapLoader chooses the local
 * source first: the bundled asset when storage holds at most an error entry, the stored JSON_DATA
 * entry, or a migration of numbered per-document keys into JSON_DATA. It then fetches the index
 * from the configured server unless offline-only mode is set. getInstance creates one shared
 * manager bound to the application context, and getPlans filters the current plan list by group
 * and key.
 */
package app.map.overlay3;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import app.kernel.RequestStatus;
import app.map.overlay2.NetworkMap;
import app.map.overlay2.NetworkMapGroup;
import app.navigation.TalnolorConfig;
import app.net.HttpRequest;
import app.net.PushManager;
import app.net.UrlBuilder;
import app.storage.KeyValueStore;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.callbacks.LoadDataCallback;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetworkMapManager {
    /**
     * Shared instance, created by getInstance on its first call and returned on later calls.
     */
    public static NetworkMapManager INSTANCE = null;

    /**
     * Storage named NETWORKMAPLIST. This class uses the keys JSON_DATA, ERROR and the numbered
     * MEDIA_LINE_NETWORK_DOC and MEDIA_LINE_NETWORK_GROUP entries.
     */
    public final KeyValueStore storage;
    /**
     * Groups keyed by id in insertion order; starts as an empty map.
     */
    public final androidx.lifecycle.MutableLiveData<Map<String, NetworkMapGroup>> groupsLive;
    public final Context context;
    /**
     * Plans in the order they appear in the parsed JSON; starts as an empty list.
     */
    public final androidx.lifecycle.MutableLiveData<List<NetworkMap>> plansLive;

    static {
        new HashSet<>();
    }

    /**
     * Runs one load pass: it first reads or migrates local data, then may fetch from the server,
     * reporting to a callback that can be null.
     */
    public static class NetworkMapLoader implements Runnable {
        public final Context context;
        public final LoadDataCallback callback;
        public final boolean reload;

        public NetworkMapLoader(Context context, LoadDataCallback loadDataCallback, boolean reload) {
            this.context = context;
            this.callback = loadDataCallback;
            this.reload = reload;
        }

        @Override
        public void run() {
            NetworkMapManager manager = NetworkMapManager.getInstance(this.context);
            List<NetworkMap> plans = manager.plansLive.getValue();
            // Counts storage entries other than ERROR, so a store that holds only a previous error
            // still counts as empty. Example: size 1 with ERROR present gives 0.
            boolean storeEmpty = manager.storage.size() - (manager.storage.contains("ERROR") ? 1 : 0) == 0;
            // The bundled index is read only when both storage and the current plan list are
            // empty.
            if (storeEmpty && (plans == null || plans.isEmpty())) {
                // nothing stored yet: read the bundled index
                AssetManager assets = manager.context.getAssets();
                BufferedReader reader = null;
                try {
                    reader = new BufferedReader(new InputStreamReader(assets.open("tiles/networkmaps.json")));
                    StringBuilder builder = new StringBuilder();
                    String line;
                    while ((line = reader.readLine()) != null) {
                        builder.append(line);
                    }
                    // Lines are joined without separators before parsing. Any read or parse
                    // failure is swallowed here.
                    manager.parseNetworkMaps(new JSONObject(builder.toString()));
                } catch (Exception ignored) {
                } finally {
                    // The reader is closed in finally, so the asset stream is released even when
                    // reading or parsing fails. Errors from close are ignored.
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (Throwable ignored) {
                        }
                    }
                }
            } else if (manager.storage.contains("JSON_DATA") && (plans == null || plans.isEmpty())) {
                // Stored JSON_DATA is parsed only while no plans are loaded; a malformed entry is
                // ignored.
                try {
                    manager.parseNetworkMaps(new JSONObject(manager.storage.get("JSON_DATA")));
                } catch (Exception ignored) {
                }
            } else if (manager.storage.contains("MEDIA_LINE_NETWORK_DOC1")) {
                // collect the single stored documents and groups into one JSON_DATA entry
                JSONObject json = new JSONObject();
                JSONArray plansArray = new JSONArray();
                // Numbering of the stored keys starts at 1. Each loop stops at the first missing
                // index, so entries after a gap are not collected.
                int groupIndex = 1;
                int planIndex = 1;
                while (true) {
                    String document = manager.storage.get("MEDIA_LINE_NETWORK_DOC" + planIndex);
                    if (document == null) {
                        break;
                    }
                    JSONObject planJson = null;
                    try {
                        planJson = new JSONObject(document);
                    } catch (JSONException ignored) {
                    }
                    if (planJson != null) {
                        plansArray.put(planJson);
                        // Only entries that parse are removed; an unparseable document stays in
                        // storage.
                        manager.storage.remove("MEDIA_LINE_NETWORK_DOC" + planIndex);
                    }
                    planIndex++;
                }
                JSONArray groupsArray = new JSONArray();
                while (true) {
                    String group = manager.storage.get("MEDIA_LINE_NETWORK_GROUP" + groupIndex);
                    if (group == null) {
                        break;
                    }
                    JSONObject groupJson = null;
                    try {
                        groupJson = new JSONObject(group);
                    } catch (JSONException ignored) {
                    }
                    if (groupJson != null) {
                        groupsArray.put(groupJson);
                        manager.storage.remove("MEDIA_LINE_NETWORK_GROUP" + groupIndex);
                    }
                    groupIndex++;
                }
                try {
                    json.putOpt("plans", plansArray);
                    json.putOpt("groups", groupsArray);
                    // The merged document replaces any previous JSON_DATA. It is not parsed in
                    // this pass, so the LiveData lists do not change here.
                    manager.storage.put("JSON_DATA", json.toString());
                } catch (Exception ignored) {
                }
            }
            LoadDataCallback dataCallback = this.callback;
            // In offline-only mode the callback completes without any network request.
            if (TalnolorConfig.instance.getBoolean("OFFLINE_ONLY", false)) {
                if (dataCallback != null) {
                    dataCallback.onLoadingComplete();
                }
            } else if (TalnolorConfig.instance.store.properties.containsKey("NETWORKMAP_SERVER_URL")) {
                String serverUrl = TalnolorConfig.instance.getString("NETWORKMAP_SERVER_URL", null);
                // The configured value is expanded by UrlBuilder.resolveUrlTemplate against the
                // manager's application context.
                String resolveUrlTemplate = serverUrl != null ? UrlBuilder.resolveUrlTemplate(manager.context, serverUrl) : null;
                try {
                    HttpRequest httpRequest = new HttpRequest(TalnolorDataTypes.HttpMethod.GET, resolveUrlTemplate);
                    httpRequest.setUseCache(false);
                    // Here execute returns the response body as a String; it is also given a
                    // NetworkMapCallback that holds the manager and the callback. A null return
                    // skips parsing, storing and completion in this method.
                    String response = (String) httpRequest.execute(manager.context, new NetworkMapCallback(manager, dataCallback));
                    if (response != null) {
                        // The response is parsed before it is stored. An invalid JSON body
                        // therefore throws into the catch, leaves the previous JSON_DATA in place
                        // and records ERROR instead.
                        manager.parseNetworkMaps(new JSONObject(response));
                        if (dataCallback != null) {
                            dataCallback.onLoadingComplete();
                        }
                        manager.storage.put("JSON_DATA", response);
                        manager.storage.remove("ERROR");
                    }
                } catch (Exception e) {
                    // The exception message becomes the ERROR entry, which the empty-store check
                    // at the start of run leaves out of the count.
                    manager.storage.put("ERROR", e.getMessage());
                    if (dataCallback != null) {
                        dataCallback.onLoadingError(new RequestStatus(RequestStatus.ErrorCode.RESULT_INVALID, e.getMessage()));
                    }
                    Log.i("NetworkMapManager", "Error loading network map index: " + e);
                }
            }
        }
    }

    /**
     * postValue delivers the empty starting values later on the main thread, so getValue can
     * return null at first. The methods here treat null as no plans.
     */
    public NetworkMapManager(Context context) {
        this.context = context;
        this.storage = PushManager.getSharedStorage("NETWORKMAPLIST");
        androidx.lifecycle.MutableLiveData<List<NetworkMap>> plans = new androidx.lifecycle.MutableLiveData<>();
        this.plansLive = plans;
        plans.postValue(Collections.emptyList());
        androidx.lifecycle.MutableLiveData<Map<String, NetworkMapGroup>> groups = new androidx.lifecycle.MutableLiveData<>();
        this.groupsLive = groups;
        groups.postValue(Collections.emptyMap());
    }

    public static NetworkMapManager getInstance(Context context) {
        if (INSTANCE == null) {
            // Only the application context is kept, so the shared instance does not hold a
            // shorter-lived context.
            INSTANCE = new NetworkMapManager(context.getApplicationContext());
        }
        return INSTANCE;
    }

    public static List<NetworkMap> getPlans(Context context, String group, String key) {
        NetworkMapManager manager = getInstance(context);
        List<NetworkMap> list = manager.plansLive.getValue();
        // Returns a new list from filterPlans, or an empty list when no plan list has been posted
        // yet.
        return list != null ? manager.filterPlans(list, group, key) : Collections.emptyList();
    }

    /**
     * A plan passes when key is null or is among the plan's keys, and when group is null or equals
     * the plan's group field. An empty group field counts as no group. Example: group "A" rejects
     * a plan whose group is "", while group null accepts it.
     */
    public final List<NetworkMap> filterPlans(List<NetworkMap> list, String group, String key) {
        ArrayList arrayList = new ArrayList();
        for (NetworkMap plan : list) {
            boolean matches = true;
            if (key != null) {
                matches = plan.getKeys().contains(key);
            }
            if ((group != null && !group.equals(!"".equals(plan.json.optString("group")) ? plan.json.optString("group") : null)) || !matches) {
                matches = false;
            }
            if (matches) {
                arrayList.add(plan);
            }
        }
        return arrayList;
    }

    /**
     * Builds new collections and posts both even if parsing fails partway, so a malformed document
     * posts whatever was read before the error. Plans that are downloadable but not yet downloaded
     * start their download during parsing.
     */
    public final void parseNetworkMaps(JSONObject jsonObject) {
        LinkedList linkedList = new LinkedList();
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        try {
            HashSet hashSet = new HashSet();
            JSONArray plansArray = jsonObject.optJSONArray("plans");
            if (plansArray != null) {
                for (int i = 0; i < plansArray.length(); i++) {
                    JSONObject planJson = plansArray.getJSONObject(i);
                    NetworkMap plan = new NetworkMap(this.context, planJson.toString());
                    if (plan.isDownloadable() && !plan.isDownloaded()) {
                        plan.download();
                    }
                    if (planJson.has("hash")) {
                        planJson.put("currenthash", planJson.optString("hash"));
                    }
                    linkedList.add(plan);
                    hashSet.addAll(plan.getKeys());
                }
            }
            JSONArray groupsArray = jsonObject.optJSONArray("groups");
            if (groupsArray != null) {
                for (int i = 0; i < groupsArray.length(); i++) {
                    // A group entry may be an object or a plain string, and both forms reach
                    // NetworkMapGroup as a string. A repeated id keeps the last group at the
                    // position of the first one.
                    NetworkMapGroup networkMapGroup = new NetworkMapGroup(this.context, groupsArray.optJSONObject(i) == null ? groupsArray.optString(i) : groupsArray.optJSONObject(i).toString());
                    linkedHashMap.put(networkMapGroup.getId(), networkMapGroup);
                }
            }
        } catch (Exception ignored) {
        }
        // Groups are posted before plans; through postValue both arrive later on the main thread.
        this.groupsLive.postValue(linkedHashMap);
        this.plansLive.postValue(linkedList);
    }
}
