package app.map.overlay2;

import java.util.HashMap;
import java.util.Map;

/**
 * The registry of location sources by key.
 */
public class MapSourceRegistry {
	public static MapSourceRegistry instance;
	public Map<String, LocationSource> sources = new HashMap<>();
}
