/*
 * Supplies a static a_4 field from one of five kotlinx.serialization JSON serializer classes,
 * chosen by id: 0 primitive, 1 null, 2 literal, 3 object, 4 array. The constants FIRST to FIFTH
 * hold ids 0 to 4 in that order, so callers can share these five instances instead of building new
 * ones. An instance built with any other id throws NullPointerException when invoked.
 */
package unnamed;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class SingletonSupplier extends Lambda implements Function0 {
    /**
     * Each constant is created once, when this class initializes. Because id is final, each
     * constant keeps reading the same field.
     */
    public static final SingletonSupplier FIRST = new SingletonSupplier(0);
    public static final SingletonSupplier SECOND = new SingletonSupplier(1);
    public static final SingletonSupplier THIRD = new SingletonSupplier(2);
    public static final SingletonSupplier FOURTH = new SingletonSupplier(3);
    public static final SingletonSupplier FIFTH = new SingletonSupplier(4);
    public final int id;

    public SingletonSupplier(int id) {
        super(0);
        this.id = id;
    }

    @Override
    public final Object invoke() {
        // Each case reads static fields of its serializer class, which initializes that class on
        // first access under normal JVM rules.
        switch (this.id) {
            case 0: {
                kotlinx.serialization.json.JsonPrimitiveSerializer instance = kotlinx.serialization.json.JsonPrimitiveSerializer.b;
                return kotlinx.serialization.json.JsonPrimitiveSerializer.a_4;
            }
            case 1: {
                kotlinx.serialization.json.JsonNullSerializer instance = kotlinx.serialization.json.JsonNullSerializer.b;
                return kotlinx.serialization.json.JsonNullSerializer.a_4;
            }
            case 2: {
                kotlinx.serialization.json.JsonLiteralSerializer instance = kotlinx.serialization.json.JsonLiteralSerializer.b_4;
                return kotlinx.serialization.json.JsonLiteralSerializer.a_4;
            }
            case 3: {
                kotlinx.serialization.json.JsonObjectSerializer instance = kotlinx.serialization.json.JsonObjectSerializer.b_4;
                return kotlinx.serialization.json.JsonObjectSerializer.a_4;
            }
            case 4: {
                kotlinx.serialization.json.JsonArraySerializer instance = kotlinx.serialization.json.JsonArraySerializer.b_4;
                return kotlinx.serialization.json.JsonArraySerializer.a_4;
            }
            default:
                throw null;
        }
    }
}
