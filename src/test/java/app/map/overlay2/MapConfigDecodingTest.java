/*
 * Decodes the map configuration raw resources with a Json built from the default settings plus
 * JsonConfigBuilder.instance. The first test fills the common maps of the bounding box, location
 * layer and location group serializers from the common file. It then decodes the config and checks
 * by identity that id-only references resolve to those very objects. The second registers one
 * common MapMode and checks that an id with no common entry decodes to a mode of its own. The
 * common maps belong to serializer singletons, so entries put in by one test stay for later tests
 * in the same JVM.
 */
package app.map.overlay2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.app.Application;

import de.talnolor.android.R;
import de.talnolor.maps.pojo.BoundingBox;
import de.talnolor.maps.pojo.BoundingBoxSerializer;
import de.talnolor.maps.pojo.LocationGroup;
import de.talnolor.maps.pojo.LocationGroupSerializer;
import de.talnolor.maps.pojo.LocationLayer;
import de.talnolor.maps.pojo.LocationLayerSerializer;
import de.talnolor.maps.pojo.Map;
import de.talnolor.maps.pojo.MapCommons;
import de.talnolor.maps.pojo.MapConfigurations;
import de.talnolor.maps.pojo.MapMode;
import de.talnolor.maps.pojo.MapModeSerializer;

import java.io.InputStream;
import java.util.Scanner;

import kotlinx.serialization.json.Json;
import kotlinx.serialization.json.JsonKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The map screens' configurations decode from res/raw with the map config JSON settings, and entries
 * carrying only an id stand for the common entries of the same id.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MapConfigDecodingTest {
    /**
     * Json(from, builder) starts from the settings of Json.Default and applies the builder's
     * changes on top.
     */
    private final Json json = JsonKt.Json(Json.Default, JsonConfigBuilder.instance);

    private static String raw(int id) {
        InputStream in = RuntimeEnvironment.getApplication().getResources().openRawResource(id);
        // With the delimiter \A, the start of input, the whole stream is one token, so next()
        // returns the full file as a string.
        return new Scanner(in).useDelimiter("\\A").next();
    }

    @Test
    public void shippedDefaultMapResolvesCommonEntries() {
        // The commons are decoded and registered before the configuration is decoded, because the
        // configuration's id-only entries are resolved against these maps.
        MapCommons commons = json.decodeFromString(MapCommons.Companion.serializer(), raw(R.raw.haf_map_common));
        for (BoundingBox box : commons.getBoundingBoxes()) {
            BoundingBoxSerializer.INSTANCE.getCommon().put(box.getId(), box);
        }
        for (LocationLayer layer : commons.getLocationLayers()) {
            LocationLayerSerializer.INSTANCE.getCommon().put(layer.getId(), layer);
        }
        for (LocationGroup group : commons.getLocationGroups()) {
            LocationGroupSerializer.INSTANCE.getCommon().put(group.getId(), group);
        }

        MapConfigurations configurations = json.decodeFromString(MapConfigurations.Companion.serializer(), raw(R.raw.haf_map_config));
        Map defaultMap = configurations.getMap().get(0);

        assertEquals("default", defaultMap.getName());
        // assertSame rather than assertEquals: the decoded map must hold the registered common
        // instance itself, not an equal copy.
        assertSame(BoundingBoxSerializer.INSTANCE.getCommon().get("area"), defaultMap.getBoundingBox());
        assertSame(LocationLayerSerializer.INSTANCE.getCommon().get("stops"),
                defaultMap.getMobilitymap().getQuickSelectionGroup().get(0).getQuickSelectionItem().get(0).getLayerRef());
        assertEquals(3, defaultMap.getLivemap().getProducts().size());
    }

    @Test
    public void idOnlyModeOfUnknownIdIsANewMode() {
        MapMode common = new MapMode("STANDARD", null, "Map", null, java.util.Collections.emptyList(), java.util.Collections.emptyList(),
                null, true, false, false, null, null, null, null, null, null, null, null);
        MapModeSerializer.INSTANCE.getCommon().put("STANDARD", common);

        // Two id-only modes: "STANDARD" has a common entry and "OTHER" has none.
        Map map = json.decodeFromString(MapConfigurations.Companion.serializer(),
                "{\"map\":[{\"name\":\"x\",\"modes\":[{\"id\":\"STANDARD\"},{\"id\":\"OTHER\"}]}]}").getMap().get(0);

        assertSame(common, map.getModes().get(0));
        assertNotSame(common, map.getModes().get(1));
        assertEquals("OTHER", map.getModes().get(1).getId());
    }
}
