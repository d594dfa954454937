/*
 * Pairs a userId string with an HCISubscrChannel object; both start null, and the class only
 * stores and returns them, checking neither.
 */
package de.talnolor.hci.model;

/**
 * <p>Class HCIServiceRequest_SubscrChannelUpdate</p>
 *
 */
public class HCIServiceRequest_SubscrChannelUpdate extends HCIServiceRequest {

  private String userId;
  private HCISubscrChannel channel;

  public String getUserId() {
    return userId;
  }

  public void setUserId(String userId) {
    this.userId = userId;
  }

  public HCISubscrChannel getChannel() {
    return channel;
  }

  public void setChannel(HCISubscrChannel channel) {
    this.channel = channel;
  }

}
