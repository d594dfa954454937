/*
 * Pairs a subscription user's id with the channels available to that user; the channel list starts
 * empty and is stored and returned by reference, so edits made through the getter change this
 * object.
 */
package de.talnolor.hci.model;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Class HCISubscrUserDetails</p>
 *
 */
public class HCISubscrUserDetails {

  private String userId;
  private List<HCISubscrChannel> availableChannels = new ArrayList<>();

  public String getUserId() {
    return userId;
  }

  public void setUserId(String userId) {
    this.userId = userId;
  }

  public List<HCISubscrChannel> getAvailableChannels() {
    return availableChannels;
  }

  public void setAvailableChannels(List<HCISubscrChannel> availableChannels) {
    this.availableChannels = availableChannels;
  }

}
