package de.talnolor.hci.model;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Class HCIServiceResult_SubscrUserDetails</p>
 *
 */
public class HCIServiceResult_SubscrUserDetails extends HCIServiceResult {

  private HCISubscrResult result;
  private String userId;
  private List<HCISubscrChannel> channels = new ArrayList<>();

  public HCISubscrResult getResult() {
    return result;
  }

  public void setResult(HCISubscrResult result) {
    this.result = result;
  }

  public String getUserId() {
    return userId;
  }

  public void setUserId(String userId) {
    this.userId = userId;
  }

  public List<HCISubscrChannel> getChannels() {
    return channels;
  }

  public void setChannels(List<HCISubscrChannel> channels) {
    this.channels = channels;
  }

}
