package de.talnolor.hci.model;

/**
 * <p>Class HCISubscrChannel</p>
 *
 */
public class HCISubscrChannel {

  private String channelId;

  public String getChannelId() {
    return channelId;
  }

  public void setChannelId(String channelId) {
    this.channelId = channelId;
  }

}
