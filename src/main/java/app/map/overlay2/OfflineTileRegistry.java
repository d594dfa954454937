package app.map.overlay2;

import android.content.Context;
import android.text.TextUtils;

import app.core.storage.NamedStore;

import com.google.gson.Gson;

import de.talnolor.maps.pojo.OfflineSupport;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Registry for providing correct path to offline tiles
 */
public class OfflineTileRegistry {
	public Map<String, OfflineSupport> supports = new HashMap<>();

	public static OfflineTileRegistry instance;

	/**
	 * Lazily creates the shared registry on the first call.
	 */
	public static OfflineTileRegistry getInstance() {
		if (instance == null) {
			instance = new OfflineTileRegistry();
		}

		return instance;
	}

	public String getOfflineTilePath(String tileSource, Context context) {
		OfflineSupport offlineSupport = supports.get(tileSource);

		// Null for an unknown source or an empty base package; otherwise the path is "<external
		// files>/tiles/<basePackage>".
		if (offlineSupport != null && !TextUtils.isEmpty(offlineSupport.getBasePackage())) {
			return context.getExternalFilesDir("tiles") + File.separator + offlineSupport.getBasePackage();
		}

		return null;
	}

	/**
	 * Adds the offline tile sources stored by {@link #saveOfflinePaths(Context)} to the registry, so tiles
	 * downloaded before are found after a restart.
	 */
	public void loadOfflinePaths(Context context) {
		String json = new NamedStore(context, "offline_tiles").get("supports");
		if (json != null) {
			Map<String, OfflineSupport> stored = new Gson().fromJson(json, new OfflineSupportMapLoader(this).getType());
			if (stored != null) {
				supports.putAll(stored);
			}
		}
	}

	public void saveOfflinePaths(Context context) {
		new NamedStore(context, "offline_tiles").put("supports", new Gson().toJson(supports));
	}
}
