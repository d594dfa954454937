/*
 * Request data pairing a userId with a channel list. It has the same shape as the user-create
 * request, and both fields default to null.
 */
package de.talnolor.hci.model;

import java.util.List;

/**
 * <p>Class HCIServiceRequest_SubscrUserUpdate</p>
 *
 */
public class HCIServiceRequest_SubscrUserUpdate extends HCIServiceRequest {

  private String userId;
  private List<HCISubscrChannel> channels;

  public String getUserId() {
    return userId;
  }

  public void setUserId(String userId) {
    this.userId = userId;
  }

  public List<HCISubscrChannel> getChannels() {
    return channels;
  }

  /**
   * The list reference is stored as given, so the caller and this request share one list.
   */
  public void setChannels(List<HCISubscrChannel> channels) {
    this.channels = channels;
  }

}
