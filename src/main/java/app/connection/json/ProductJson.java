/*
 * Presents a transit product stored as a JsonObject through the Product interface, with each
 * getter reading its key once and caching the result in a public field. The JsonObject constructor
 * wraps data as received; the Product constructor copies another product into a new JsonObject
 * under the same keys the getters read, so a copy reads back the same values. The cached fields
 * and json are not kept in step: writing a field changes what the getter returns but not the JSON,
 * and later edits to json are not seen once a value is cached. Messages are not supported:
 * getMessage returns null and the count is zero.
 */
package app.connection.json;

import app.data.push.Icon;
import app.data.push.Message;
import app.data.push.Operator;
import app.data.push.Product;
import app.data.push.Statistics;
import b.a.u.delegate.IconStyle;
import app.talnolor.util.AboDatabase;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

public class ProductJson implements Product
{
    /**
     * Initialised before either constructor body runs, which the copy constructor relies on when
     * it calls toJsonTree.
     */
    public final Gson gson = ConnectionJson.createGson();

    public final JsonObject json;

    /**
     * Each string cache uses null as not yet read, so a key that yields null is looked up again on
     * every call.
     */
    public String name, id, shortName, category, journeyNumber, lineNumber, adminCode, lineId;

    public Operator operator;

    public Statistics statistics;

    public Icon icon;

    /**
     * -1 marks the class as not yet read; getProductClass replaces it with the stored cls value or
     * the fallback 0.
     */
    public int productClass = -1;

    public ProductJson(JsonObject json)
    {
        this.json = json;
    }

    @Override
    public String getAdminCode()
    {
        if (adminCode == null)
        {
            adminCode = AboDatabase.getConfigString(json, "admin");
        }
        return adminCode;
    }

    @Override
    public String getCategory()
    {
        if (category == null)
        {
            category = AboDatabase.getConfigString(json, "cat");
        }
        return category;
    }

    @Override
    public Icon getIcon()
    {
        if (icon == null)
        {
            // A style object, when present, takes precedence; the flat keys below are consulted
            // only without it.
            icon = ConnectionJson.getOptionalIcon(json, "style");
            if (icon == null)
            {
                IconStyle style = new IconStyle();
                // Each flat key is copied only if present, so absent colours keep the value the
                // IconStyle was built with and absent resources are not assigned.
                if (json.has("icon"))
                {
                    style.resource = AboDatabase.getConfigString(json, "icon");
                }
                if (json.has("cfg"))
                {
                    style.foregroundColor = AboDatabase.getIntOrDefault(json, "cfg", 0);
                }
                if (json.has("cbg"))
                {
                    style.backgroundColor = AboDatabase.getIntOrDefault(json, "cbg", 0);
                }
                if (json.has("rbg"))
                {
                    style.backgroundResource = AboDatabase.getConfigString(json, "rbg");
                }

                // When none of icon, cfg, cbg or rbg supplied a value, a fresh IconStyle replaces
                // the one built above.
                if (style.resource == null && style.backgroundColor == 0 && style.foregroundColor == 0 && style.backgroundResource == null)
                {
                    style = new IconStyle();
                }

                icon = style;
            }
            else
            {
                // Short and long texts are overlaid only on icons that came from the style object;
                // the flat-key branch above ignores itxtS and itxt.
                String shortText = AboDatabase.getConfigString(json, "itxtS");
                String longText = AboDatabase.getConfigString(json, "itxt");

                if (shortText != null || longText != null)
                {
                    // The texts are set on a new IconStyle built from the parsed icon, and that
                    // new object becomes the cached icon.
                    IconStyle style = new IconStyle(icon);
                    icon = style;

                    if (shortText != null)
                    {
                        style.shortText = shortText;
                    }

                    if (longText != null)
                    {
                        style.longText = longText;
                    }
                }
            }
        }
        return icon;
    }

    @Override
    public String getId()
    {
        if (id == null)
        {
            id = AboDatabase.getConfigString(json, "id");
        }
        return id;
    }


    @Override
    public String getJourneyNumber()
    {
        if (journeyNumber == null)
        {
            journeyNumber = AboDatabase.getConfigString(json, "nr");
        }
        return journeyNumber;
    }

    @Override
    public String getLineId()
    {
        if (lineId == null)
        {
            lineId = AboDatabase.getConfigString(json, "lineId");
        }
        return lineId;
    }

    @Override
    public String getLineNumber()
    {
        if (lineNumber == null)
        {
            lineNumber = AboDatabase.getConfigString(json, "line");
        }
        return lineNumber;
    }

    @Override
    public String getName()
    {
        if (name == null)
        {
            name = AboDatabase.getConfigString(json, "name");
        }
        return name;
    }

    @Override
    public Operator getOperator()
    {
        if (operator == null)
        {
            // A missing op key gives null from Gson, which leaves the cache unset, so the lookup
            // repeats on the next call.
            operator = gson.fromJson(json.get("op"), Operator.class);
        }
        return operator;
    }

    @Override
    public int getProductClass()
    {
        // A negative stored cls value leaves the -1 check true, so it is read again on each call.
        if (productClass < 0)
        {
            productClass = AboDatabase.getIntOrDefault(json, "cls", 0);
        }
        return productClass;
    }

    @Override
    public String getShortName()
    {
        if (shortName == null)
        {
            shortName = AboDatabase.getConfigString(json, "nameS");
        }
        return shortName;
    }

    @Override
    public Statistics getStatistics()
    {
        if (statistics == null)
        {
            statistics = gson.fromJson(json.get("stats"), Statistics.class);
        }
        return statistics;
    }

    @Override
    public Message getMessage(int index)
    {
        return null;
    }

    @Override
    public int getMessageCount()
    {
        return 0;
    }


    public ProductJson(Product product)
    {
        // Keys written here mirror those read by the getters: the icon goes under style so getIcon
        // finds it through getOptionalIcon, and cls is written as a number.
        json = new JsonObject();
        AboDatabase.putIconByKey(json, "name", product.getName());
        AboDatabase.putIconByKey(json, "id", product.getId());
        AboDatabase.putIconByKey(json, "nameS", product.getShortName());
        AboDatabase.putIconByKey(json, "cat", product.getCategory());
        AboDatabase.putIconByKey(json, "nr", product.getJourneyNumber());
        AboDatabase.putIconByKey(json, "lineId", product.getLineId());
        AboDatabase.putIconByKey(json, "line", product.getLineNumber());
        json.addProperty("cls", product.getProductClass());
        JsonElement iconElement = gson.toJsonTree(product.getIcon(), Icon.class);
        // Gson turns a null icon into JSON null, so the style member is written in every case.
        json.add("style", iconElement == null ? JsonNull.INSTANCE : iconElement);
        AboDatabase.putIconByKey(json, "admin", product.getAdminCode());

        // Operator and statistics are added only when present, leaving op and stats absent
        // otherwise; getOperator is called again for serialisation.
        if (product.getOperator() != null)
        {
            JsonElement opElement = gson.toJsonTree(product.getOperator(), Operator.class);
            json.add("op", opElement == null ? JsonNull.INSTANCE : opElement);
        }

        if (product.getStatistics() != null)
        {
            JsonElement opElement = gson.toJsonTree(product.getStatistics(), Statistics.class);
            json.add("stats", opElement == null ? JsonNull.INSTANCE : opElement);
        }

    }

}
