/*
 * Adapts a push channel to the PushChannel interface with a JsonObject as its only state: getters
 * read keys on each call and setters write them back, so the channel can be changed and its json
 * stored again. The copy constructor fills a new object from any PushChannel using the same keys
 * and encodings the getters decode. Options and subscription types are rebuilt into new lists on
 * each read, so edits to a returned list reach the JSON only through the matching setter.
 */
package app.connection.json;

import app.data.push.PushChannel;
import app.enums.EnumMappings;
import app.talnolor.util.AboDatabase;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

public class PushChannelJson implements PushChannel
{
    public final JsonObject json;

    public PushChannelJson(JsonObject json)
    {
        this.json = json;
    }

    public PushChannelJson(PushChannel other)
    {
        json = new JsonObject();
        AboDatabase.putIconByKey(json, "id", other.getId());
        AboDatabase.putIconByKey(json, "name", other.getName());
        AboDatabase.putIconByKey(json, "address", other.getAddress());
        // active is stored as the text true or false and read back with isConfigEnabled.
        AboDatabase.putIconByKey(json, "active", other.isActive() + "");
        // The channel type travels as a name from EnumMappings and is turned back into an int by
        // getType.
        AboDatabase.putIconByKey(json, "type", EnumMappings.pushChannelTypeName(other.getType()));

        JsonArray optionsArray = new JsonArray();
        // The array is attached before being filled; the JsonObject holds it by reference, so
        // later additions appear in json.
        json.add("subscription_types", optionsArray);
        for (OptionType type : other.getSubscriptionTypes())
        {
            JsonPrimitive primitive = new JsonPrimitive(type.name());
            optionsArray.add(primitive);
        }

        AboDatabase.putIconByKey(json, "language", other.getLanguage());
        // setOptions runs last and adds the options array, which getOptions requires.
        setOptions(other.getOptions());
    }

    @Override
    public String getId()
    {
        return AboDatabase.getConfigString(json, "id");
    }

    @Override
    public String getName()
    {
        return AboDatabase.getConfigString(json, "name");
    }

    @Override
    public List<ChannelOption> getOptions()
    {
        // json.get yields null when options is absent, so this throws for an object that was never
        // given options.
        JsonArray optionsArray = json.get("options").getAsJsonArray();
        ArrayList<ChannelOption> optionsList = new ArrayList<>();

        for (JsonElement elem : optionsArray)
        {
            optionsList.add(ChannelOption.fromBundle(elem.getAsJsonObject()));
        }

        return optionsList;
    }

    @Override
    public String getAddress()
    {
        return AboDatabase.getConfigString(json, "address");
    }

    @Override
    public boolean isActive()
    {
        return AboDatabase.isConfigEnabled(json, "active");
    }

    @Override
    public int getType()
    {
        return EnumMappings.pushChannelTypeOrdinalOf(AboDatabase.getConfigString(json, "type"));
    }

    @Override
    public List<OptionType> getSubscriptionTypes()
    {
        JsonArray optionsArray = json.get("subscription_types").getAsJsonArray();
        ArrayList<OptionType> result = new ArrayList<>();
        for (JsonElement elem : optionsArray)
        {
            // Entries are enum constant names; valueOf throws IllegalArgumentException for a name
            // with no matching constant.
            result.add(OptionType.valueOf(elem.getAsString()));
        }
        return result;
    }

    @Override
    public String getLanguage()
    {
        return AboDatabase.getConfigString(json, "language");
    }

    @Override
    public void setLanguage(String language)
    {
        AboDatabase.putIconByKey(json, "language", language);
    }

    @Override
    public void setActive(boolean value)
    {
        AboDatabase.putIconByKey(json, "active", value + "");
    }

    @Override
    public void setOptions(List<ChannelOption> options)
    {
        JsonArray optionsArray = new JsonArray();
        // Replaces any existing options array; each option is turned into its object form by
        // toBundle, the counterpart of ChannelOption.fromBundle used in getOptions.
        json.add("options", optionsArray);

        for (ChannelOption option : options)
        {

            JsonObject optionData = option.toBundle();

            optionsArray.add(optionData);

        }
    }

    @Override
    public void setSubscriptionTypes(List<OptionType> options)
    {
        JsonArray optionsArray = new JsonArray();
        for (OptionType option : options)
        {
            JsonPrimitive jsonPrimitive = new JsonPrimitive(option.name());
            optionsArray.add(jsonPrimitive);
        }
        // Unlike setOptions, the array is filled before being attached; both orders leave the same
        // result in json.
        json.add("subscription_types", optionsArray);
    }

    @Override
    public void setAddress(String address)
    {
        AboDatabase.putIconByKey(json, "address", address);
    }
}
