package app.map.overlay2;

import de.talnolor.maps.pojo.LocationLayer;
import de.talnolor.maps.pojo.LocationLayerSerializer;
import de.talnolor.maps.pojo.MapMode;
import de.talnolor.maps.pojo.MapModeSerializer;
import de.talnolor.maps.pojo.NetworkHaitiLayer;
import de.talnolor.maps.pojo.NetworkHaitiLayerSerializer;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import kotlinx.serialization.modules.SerializersModuleBuilder;

/**
 * Configuration lambda passed when the shared serializer in ResourceMapConfiguration is built; it
 * sets one flag and registers the map pojos' own serializers.
 */
public final class JsonConfigBuilder extends Lambda implements Function1 {

    public final static JsonConfigBuilder instance = new JsonConfigBuilder();

    public JsonConfigBuilder() {
        super(1);
    }

    @Override
    public Object invoke(Object obj) {
        kotlinx.serialization.json.JsonBuilder builder = (kotlinx.serialization.json.JsonBuilder) obj;
        builder.setIgnoreUnknownKeys(true);
        // The id-resolving serializers of the map pojos, for their @Contextual uses.
        SerializersModuleBuilder module = new SerializersModuleBuilder();
        module.contextual(Reflection.getOrCreateKotlinClass(MapMode.class), MapModeSerializer.INSTANCE);
        module.contextual(Reflection.getOrCreateKotlinClass(LocationLayer.class), LocationLayerSerializer.INSTANCE);
        module.contextual(Reflection.getOrCreateKotlinClass(NetworkHaitiLayer.class), NetworkHaitiLayerSerializer.INSTANCE);
        builder.setSerializersModule(module.build());
        return Unit.INSTANCE;
    }
}
