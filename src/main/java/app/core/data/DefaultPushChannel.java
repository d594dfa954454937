/*
 * Holds one push channel's values in memory. Id, name and type are fixed at construction, while
 * the address, the active flag, the subscription types, the language and the options can be
 * replaced through setters. The lists are kept as the references given, so changes a caller makes
 * to them show through the getters.
 */
package app.core.data;

import java.util.List;

import app.data.push.PushChannel;

/**
 * A push channel as the push database holds it (PushManager.readChannel builds it from a row): its
 * id, name, delivery address, whether it is active, its type, the subscription types it takes, its
 * language and options.
 */
public class DefaultPushChannel implements PushChannel {
    private final String id;
    private final String name;
    /**
     * Not final, unlike id and name: setAddress replaces it.
     */
    private String address;
    private boolean active;
    private final int type;
    /**
     * The list given to the constructor or setter, not a copy of it.
     */
    private List<OptionType> subscriptionTypes;
    private String language;
    private List<ChannelOption> options;

    /**
     * No argument is checked, so nulls are stored as they are.
     */
    public DefaultPushChannel(String id, String name, String address, boolean active, int type,
                              List<OptionType> subscriptionTypes, String language, List<ChannelOption> options) {
        this.id = id;
        this.name = name;
        this.address = address;
        this.active = active;
        this.type = type;
        this.subscriptionTypes = subscriptionTypes;
        this.language = language;
        this.options = options;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getAddress() {
        return address;
    }

    @Override
    public void setAddress(String address) {
        // Replaces the value only; nothing is saved or told here.
        this.address = address;
    }

    @Override
    public boolean isActive() {
        return active;
    }

    @Override
    public void setActive(boolean active) {
        this.active = active;
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public List<OptionType> getSubscriptionTypes() {
        return subscriptionTypes;
    }

    @Override
    public void setSubscriptionTypes(List<OptionType> subscriptionTypes) {
        this.subscriptionTypes = subscriptionTypes;
    }

    @Override
    public String getLanguage() {
        return language;
    }

    @Override
    public void setLanguage(String language) {
        this.language = language;
    }

    @Override
    public List<ChannelOption> getOptions() {
        return options;
    }

    @Override
    public void setOptions(List<ChannelOption> options) {
        this.options = options;
    }
}
