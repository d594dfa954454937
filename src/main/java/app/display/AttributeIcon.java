/*
 * Turns a push attribute into an icon key and a display text. The constructor resolves the icon
 * key once, through a property table that is loaded on first use and then shared by every
 * instance; getDrawable looks that key up as a drawable resource. getText walks the attribute's
 * values and expands each "$" token, using the value or values after it, into a localized phrase.
 * It joins the phrases with spaces and falls back to the attribute's own text when none were
 * produced.
 */
package app.display;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import app.data.push.Attribute;
import app.talnolor.util.AboDatabase;

import de.talnolor.common.R;
import de.talnolor.utils.AppUtils;
import de.talnolor.utils.GraphicUtils;

import java.util.Properties;

public class AttributeIcon {

    /**
     * Loaded from the "haf_attrib" properties on the first construction and reused by all later
     * instances; it maps attribute ids to icon names.
     */
    public static Properties attribProperties;
    public final Context context;
    public final Attribute attribute;
    public final String iconKey;

    public AttributeIcon(Context context, Attribute attribute) {
        this.context = context;
        this.attribute = attribute;
        String id = attribute.getId();

        if (attribProperties == null) {
            attribProperties = AppUtils.loadProperties(context, "haf_attrib");
        }

        // The id is trimmed for the lookup only; without an entry the untrimmed id is used as is,
        // so an id "X" with no mapping gives the key "haf_attr_X".
        String iconReplacement = attribProperties.getProperty(id.trim());
        if (iconReplacement == null) {
            iconReplacement = id;
        }

        iconKey = "haf_attr_" + iconReplacement;
    }

    public Drawable getDrawable() {

        // The default attribute drawable is passed as the fallback for names with no matching
        // resource.
        int iconResId = GraphicUtils.getIconResIdByName(context, iconKey, R.drawable.haf_attribute_default);

        // A resolved id of 0 yields null instead of a drawable.
        return iconResId != 0 ? context.getDrawable(iconResId) : null;
    }

    public String getText() {
        String text = "";

        if (attribute != null) {
            // Only entries starting with "$" are handled as tokens; the entries after a token are
            // its arguments, and this loop passes over them because they do not start with "$".
            for (int i = 0; i < attribute.getValues().length; i++) {

                String key = attribute.getValues()[i];

                if (key != null && key.startsWith("$")) {
                    // Separates this token's phrase from the previous one; the space is added
                    // before it is known whether this token yields a phrase.
                    if (text.length() > 0) {
                        text += " ";
                    }

                    String insert = null;
                    if (attribute.getValues().length >= i) {
                        String value;
                        String value2;
                        switch (attribute.getValues()[i]) {

                            case "$DIST":
                                // Needs a non-empty argument after the token, and it must parse as
                                // an int: values {"$DIST","5"} give 5, which is formatted as a
                                // distance and placed into the distance phrase. A non-numeric
                                // argument makes parseInt throw.
                                if (attribute.getValues().length > i + 1 && (value = attribute.getValues()[i + 1]) != null && value.length() != 0) {
                                    int distMin = Integer.parseInt(value);
                                    value = TravelTextFormatter.formatDistance(context, distMin);
                                    insert = context.getResources().getString(R.string.attrib_text_distance, value);
                                }
                                break;

                            case "$WALK_TEXT":
                                // Unlike the other tokens, a null or empty argument falls back to
                                // the default walking text, but the token inserts nothing when it
                                // is the last entry.
                                if (attribute.getValues().length > i + 1) {
                                    if ((value = attribute.getValues()[i + 1]) != null && value.length() != 0) {
                                        insert = value;
                                    } else {
                                        insert = context.getResources().getString(R.string.attrib_text_walk_default);
                                    }
                                }
                                break;

                            // The argument is parsed as a time and formatted as a duration; the
                            // three duration tokens differ only in the phrase resource they fill.
                            case "$DUR_ST":
                                if (attribute.getValues().length > i + 1 && (value = attribute.getValues()[i + 1]) != null && value.length() != 0) {
                                    value = TravelTextFormatter.formatTalnolorDuration(context, AboDatabase.parseTalnolorTime(value), 2);
                                    insert = context.getResources().getString(R.string.attrib_text_dur_st, value);
                                }
                                break;

                            case "$DUR_W2C":
                                if (attribute.getValues().length > i + 1 && (value = attribute.getValues()[i + 1]) != null && value.length() != 0) {
                                    value = TravelTextFormatter.formatTalnolorDuration(context, AboDatabase.parseTalnolorTime(value), 2);
                                    insert = context.getResources().getString(R.string.attrib_text_dur_w2c, value);
                                }
                                break;

                            case "$DUR_W2D":
                                if (attribute.getValues().length > i + 1 && (value = attribute.getValues()[i + 1]) != null && value.length() != 0) {
                                    value = TravelTextFormatter.formatTalnolorDuration(context, AboDatabase.parseTalnolorTime(value), 2);
                                    insert = context.getResources().getString(R.string.attrib_text_dur_w2d, value);
                                }
                                break;

                            case "$ZONE_ARR":
                                // Needs two non-empty arguments after the token, and both are
                                // passed into the phrase.
                                if (attribute.getValues().length > i + 2 && (value = attribute.getValues()[i + 1]) != null && value.length() != 0 && (value2 = attribute.getValues()[i + 2]) != null && value2.length() != 0) {
                                    insert = context.getResources().getString(R.string.attrib_text_az_id, value, value2);
                                }
                                break;

                        }
                    }
                    if (insert != null) {
                        text += insert;
                    }
                }
            }
            // An empty join becomes null so that the fallback to the attribute text below applies.
            if (text.length() <= 0) {
                text = null;
            }
        }

        if (TextUtils.isEmpty(text) && attribute != null) {
            text = attribute.getText();
        }

        // Never returns null: with no phrase and no attribute text the result is an empty string.
        return text != null ? text : "";
    }

}
