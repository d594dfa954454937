/*
 * Mutable holder that bundles subscriptions, channels as NamedPair entries and a settings store.
 * The constructor takes subscriptions before channels and stores the given references as they are.
 */
package app.data.push;

import java.util.List;

public class MonitorData {
    public List<NamedPair> channels;
    public List<Subscription> subscriptions;
    public SettingsStore settings;

    public MonitorData(List<Subscription> subscriptions, List<NamedPair> channels, SettingsStore settings) {
        this.subscriptions = subscriptions;
        this.channels = channels;
        this.settings = settings;
    }
}
