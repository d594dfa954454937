/*
 * Gson serializer that writes a collection as a JSON array, serializing each element by its
 * runtime class and null elements as JSON null; a null or empty collection yields null instead of
 * an empty array.
 */
package app.hci.options;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.Collection;

public class CollectionSerializer implements JsonSerializer<Collection<?>>
{
    @Override
    public JsonElement serialize(Collection<?> collection, Type type, JsonSerializationContext context)
    {
        JsonArray array = null;
        if (collection != null && !collection.isEmpty())
        {
            array = new JsonArray();
            for (Object collectionValue : collection)
            {
                array.add(collectionValue == null ? JsonNull.INSTANCE : context.serialize(collectionValue, collectionValue.getClass()));
            }
        }

        return array;
    }
}
