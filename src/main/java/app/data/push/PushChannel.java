/*
 * Describes a push channel: its address, language, active flag, numeric type, subscription option
 * types and a list of ChannelOption values, with setters for the parts that can be edited.
 * ChannelOption is an immutable pair of type and value. It converts to and from a JsonObject with
 * TYPE and VALUE keys, mapping its integer type to and from a name through EnumMappings.
 */
package app.data.push;

import com.google.gson.JsonObject;
import app.enums.EnumMappings;

import java.util.List;

public interface PushChannel {
    List<ChannelOption> getOptions();

    List<OptionType> getSubscriptionTypes();

    void setAddress(String address);

    void setOptions(List<ChannelOption> list);

    void setSubscriptionTypes(List<OptionType> optionTypes);

    void setLanguage(String language);

    String getAddress();

    String getId();

    String getName();

    void setActive(boolean active);

    boolean isActive();

    String getLanguage();

    int getType();

    /**
     * Subscription kinds a channel accepts, with detail, statistics and feed kinds placed between
     * UNDEF and INCOMP.
     */
    enum OptionType {
        UNDEF,

        DETAILS_JOURNEY,

        DETAILS_CONNECTION,

        DETAILS_INTERVAL,

        STATISTICS_REGION,

        STATISTICS_LINE,

        STATISTICS_STOP,

        STATISTICS_ORGANISATION,

        FEED_RSS,

        FEED_TWITTER,

        INCOMP
    }

    /**
     * Option of a channel
     */
    class ChannelOption {
        public final int type;
        public final String value;

        public ChannelOption(int t, String v) {
            type = t;
            value = v;
        }

        /**
         * Reads TYPE as a name mapped to the integer type, and VALUE as the string. If either key
         * is missing, get returns null and getAsString throws.
         */
        public static ChannelOption fromBundle(JsonObject m) {
            return new ChannelOption(
                    EnumMappings.de$talnolor$data$PushChannel$ChannelOption$Type$s$valueOf(m.get("TYPE").getAsString()),
                    m.get("VALUE").getAsString());
        }

        /**
         * Writes the same shape fromBundle reads: the type name under TYPE and the value under
         * VALUE.
         */
        public JsonObject toBundle() {
            JsonObject b = new JsonObject();
            b.addProperty("TYPE", EnumMappings.channelOptionTypeName(type));
            b.addProperty("VALUE", value);
            return b;
        }

        @Override
        public boolean equals(Object other) {
            if (!(other instanceof ChannelOption))
                return false;
            ChannelOption that = (ChannelOption) other;
            // Equal only when both type and value match; this.value must be non-null, since equals
            // is called on it.
            return this.type == that.type && this.value.equals(that.value);
        }

        @Override
        public int hashCode() {
            // Computes 31 * type plus the value's hash, with 0 for a null value; for example, type
            // 2 with a null value gives 62.
            return 31 * type + (value != null ? value.hashCode() : 0);
        }

        @Override
        public String toString() {
            // Renders the option as the JSON text of toBundle.
            return toBundle().toString();
        }
    }
}
