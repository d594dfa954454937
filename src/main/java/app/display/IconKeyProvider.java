/*
 * Maps a transit leg to an icon key through a lookup table shared by all instances. The first
 * constructor call reads a JSON resource whose members list names under a key, and inverts it into
 * name-to-key entries. iconKeyFor then tries the leg name, its category, the leading letters of
 * the name and finally the first default product group for its product class. If none matches, it
 * returns an empty string.
 */
package app.display;

import android.content.Context;
import android.util.Log;

import com.google.gson.JsonObject;

import de.talnolor.common.R;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import app.data.push.Product;
import app.journey.leg.PublicLeg;

/**
 * Tries to map a Product object to an icon code, using a simple key-value-list.
 */
public class IconKeyProvider {

    /**
     * Static and filled once. Lookups trim and lowercase their query but loading stores names as
     * written, so only resource entries already in lower case can match.
     */
    public static Map<String, String> iconKeys;
    public final Context context;

    public IconKeyProvider(Context context) {
        this.context = context;

        // Locking on the class makes concurrent constructors load the table once. The map is
        // created before parsing, so if reading or parsing fails it stays empty but non-null and
        // loading is never retried.
        synchronized(IconKeyProvider.class) {
            if (iconKeys == null) {
                iconKeys = new HashMap<>();

                try (InputStreamReader reader = new InputStreamReader(this.context.getResources().openRawResource(R.raw.haf_prod_icon_keys))) {
                    com.google.gson.JsonElement json = new com.google.gson.JsonParser().parse(reader);
                    if (json instanceof JsonObject) {
                        loadIconKeys(json.getAsJsonObject());
                    }
                } catch (IOException | com.google.gson.JsonParseException e) {
                    Log.e("IconKeyProvider", "could not parse icon key mapping", e);
                }
            }
        }
    }

    public static void loadIconKeys(JsonObject jObject) {
        for (Map.Entry<String, com.google.gson.JsonElement> entry : jObject.entrySet()) {
            // only loading arrays
            if (!(entry.getValue() instanceof com.google.gson.JsonArray))
                continue;
            // assuming array of strings
            for (com.google.gson.JsonElement elem : entry.getValue().getAsJsonArray()) {
                if ((elem instanceof com.google.gson.JsonPrimitive) && elem.getAsJsonPrimitive().isString()) {
                    // A name listed under several keys keeps the key of the member iterated last.
                    // For example, {"bus": ["bus", "nb"]} yields nb to bus and bus to bus.
                    iconKeys.put(elem.getAsString(), entry.getKey());
                }
            }
        }
    }

    /**
     * Maps a Product object to an icon key.
     */
    public String iconKeyFor(Product product) {
        // The cast requires every Product passed in to be a PublicLeg; any other type throws
        // ClassCastException.
        PublicLeg publicLeg = (PublicLeg) product;
        String name = publicLeg.getName();
        String iconKey;

        iconKey = lookupIconKey(name);

        // if exact lookup fails, try the product category
        if (iconKey == null) {
            iconKey = lookupIconKey(publicLeg.getCategory());
        }

        // we can then try the transport mode character(s)
        if (iconKey == null) {
            int idx = 0;
            for ( ; idx < name.length(); idx++) {
                char c = Character.toLowerCase(name.charAt(idx));
                // Scanning stops at the first character that is not a to z, not a hyphen and not
                // above U+00C0. For example, "RE 7" lowercases to "re" and stops at the space, so
                // "re" is looked up.
                if (!(c >= 'a' && c <= 'z') && c != '-' && c <= 'À') {
                    break;
                }
            }
            iconKey = lookupIconKey(name.substring(0, idx));
        }

        // if all else fails, fall back to the product class
        if (iconKey == null) {
            iconKey = defaultIconKey(publicLeg.getProductClass());
        }

        // Callers therefore never receive null from iconKeyFor.
        if (iconKey == null) {
            iconKey = "";
        }

        return iconKey;
    }

    public String defaultIconKey(int prodClass) {
        ProductGroups groups = new ProductGroups(context, R.array.haf_prodgroups_default, prodClass);
        // Null when groups.indices is empty, which iconKeyFor turns into the empty string.
        return groups.indices.length > 0 ? groups.getKey(0) : null;
    }

    public final String lookupIconKey(String name) {
        if (name == null) return null;
        // A null name returns null so the next fallback runs. Otherwise the name is trimmed and
        // lowercased in the root locale, so " Bus " looks up "bus".
        return iconKeys.get(name.trim().toLowerCase(Locale.ROOT));
    }
}
