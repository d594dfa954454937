/*
 * Exposes a category item backed by a Gson JsonObject, with a main transport under "content",
 * alternatives under "contentAlt", and text, subtitle, icon and provider fields. The copy
 * constructor rebuilds a fresh object from another instance through these getters, writing each
 * value back under the key its getter reads. getParent uses that constructor to return a copy of
 * this item. Transports are handed out as JsonContent wrappers around the nested objects.
 */
package app.connection.json;

import app.data.push.Category;
import app.data.push.ContentType;
import app.data.push.Transport;
import app.talnolor.util.AboDatabase;

import java.util.ArrayList;
import java.util.List;

public final class JsonExternalContent implements Category {

    public final com.google.gson.JsonObject json;

    public JsonExternalContent(com.google.gson.JsonObject json) {
        this.json = json;
    }

    public JsonExternalContent(final Category externalContentObject) {
        this(new com.google.gson.JsonObject());

        // The source is cast to JsonExternalContent, so any other Category implementation ends in
        // ClassCastException.
        JsonExternalContent externalContent = (JsonExternalContent) externalContentObject;

        // The main transport is copied only when present; without it the copy has no "content" key
        // and getTransport returns null.
        Transport content = externalContent.getTransport();
        if (content != null) {
            com.google.gson.JsonObject jsonObject = this.json;
            com.google.gson.JsonObject TransportContent = new com.google.gson.JsonObject();
            ContentType type = content.getType();
            // A null type is passed on as a null name instead of calling name() on it.
            AboDatabase.putIconByKey(TransportContent, "type", type != null ? type.name() : null);
            AboDatabase.putIconByKey(TransportContent, "content", content.getLabel());

            jsonObject.add("content", TransportContent);
        }

        // "contentAlt" is written every time, possibly empty, so getSubcategories on a copy
        // returns a list rather than null.
        com.google.gson.JsonArray jsonArray = new com.google.gson.JsonArray();

        Iterable<JsonContent> alternatives = externalContent.getSubcategories();
        if (alternatives != null) {
            for (Transport alternative: alternatives) {
                com.google.gson.JsonObject json1 = new com.google.gson.JsonObject();
                ContentType type1 = alternative.getType();
                AboDatabase.putIconByKey(json1, "type", type1 != null ? type1.name() : null);
                AboDatabase.putIconByKey(json1, "content", alternative.getLabel());

                jsonArray.add(json1);
            }
        }

        this.json.add("contentAlt", jsonArray);
        AboDatabase.putIconByKey(this.json, "text", externalContent.getName());
        AboDatabase.putIconByKey(this.json, "textS", externalContent.getSubtitle());
        AboDatabase.putIconByKey(this.json, "iconName", externalContent.getIconName());
        // The URL goes to "provider" and the key to "providerName", the same keys getUrl and
        // getKey read, so both read back as they were.
        AboDatabase.putIconByKey(this.json, "provider", externalContent.getUrl());
        AboDatabase.putIconByKey(this.json, "providerName", externalContent.getKey());

    }

    @Override
    public String getName() {
        return AboDatabase.getConfigString(json, "text");
    }

    @Override
    public Transport getTransport() {
        com.google.gson.JsonElement content = json.get("content");

        if (content != null) {
            com.google.gson.JsonObject joc = content.getAsJsonObject();
            return new JsonContent(joc);
        } else {
            return null;
        }
    }

    @Override
    public Category getParent() {
        // Returns a new copy of this item built by the copy constructor, not a separate parent
        // object.
        return new JsonExternalContent(this);
    }

    @Override
    public String getSubtitle() {
        return AboDatabase.getConfigString(json, "textS");
    }

    @Override
    public String getUrl() {
        return AboDatabase.getConfigString(json, "provider");
    }

    @Override
    public String getKey() {
        return AboDatabase.getConfigString(json, "providerName");
    }

    @Override
    public List<JsonContent> getSubcategories() {
        com.google.gson.JsonArray contentAlt = json.getAsJsonArray("contentAlt");
        ArrayList<JsonContent> list;
        if (contentAlt != null) {
            // JsonArray is an Iterable rather than a Collection, so the Kotlin helper returns its
            // default and the list starts with capacity 10.
            list = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(contentAlt, 10));
            for (com.google.gson.JsonElement element : contentAlt) {
                com.google.gson.JsonObject joc = element.getAsJsonObject();
                list.add(new JsonContent(joc));
            }
        } else {
            // A missing "contentAlt" gives null, not an empty list.
            list = null;
        }
        return list;
    }

    @Override
    public String getIconName() {
        return AboDatabase.getConfigString(json, "iconName");
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
