/*
 * Holds a userId and a channelId as strings, both null until set; nothing here checks that they
 * are present or that the channel belongs to the user.
 */
package de.talnolor.hci.model;

/**
 * <p>Class HCIServiceRequest_SubscrChannelDelete</p>
 *
 */
public class HCIServiceRequest_SubscrChannelDelete extends HCIServiceRequest {

  private String userId;
  private String channelId;

  public String getUserId() {
    return userId;
  }

  public void setUserId(String userId) {
    this.userId = userId;
  }

  public String getChannelId() {
    return channelId;
  }

  public void setChannelId(String channelId) {
    this.channelId = channelId;
  }

}
