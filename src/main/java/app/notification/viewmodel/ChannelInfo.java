/*
 * Holds the name and id of one push channel in the channel list; the constructor keeps only these
 * two of its five arguments.
 */
package app.notification.viewmodel;

public class ChannelInfo {
    public String channelId;
    public String name;

    public ChannelInfo(String name, String title, String subtitle, boolean enabled, String channelId) {
        this.name = name;
        this.channelId = channelId;
    }
}
