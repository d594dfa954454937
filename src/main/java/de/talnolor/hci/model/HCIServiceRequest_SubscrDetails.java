/*
 * Request data holding a userId, a subscrId and a channelId. All three are reference types that
 * default to null. Each setter only stores its value, without checking it, so callers decide which
 * fields to fill.
 */
package de.talnolor.hci.model;

/**
 * <p>Class HCIServiceRequest_SubscrDetails</p>
 *
 */
public class HCIServiceRequest_SubscrDetails extends HCIServiceRequest {

  private String userId;
  private Integer subscrId;
  /**
   * Unlike the delete request, this request also carries a channel identifier alongside the user
   * and subscrId.
   */
  private String channelId;

  public String getUserId() {
    return userId;
  }

  public void setUserId(String userId) {
    this.userId = userId;
  }

  public Integer getSubscrId() {
    return subscrId;
  }

  public void setSubscrId(Integer subscrId) {
    this.subscrId = subscrId;
  }

  public String getChannelId() {
    return channelId;
  }

  public void setChannelId(String channelId) {
    this.channelId = channelId;
  }

}
