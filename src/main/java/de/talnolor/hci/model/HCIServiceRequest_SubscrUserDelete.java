/*
 * Request data carrying just a userId, which is null until setUserId assigns one.
 */
package de.talnolor.hci.model;

/**
 * <p>Class HCIServiceRequest_SubscrUserDelete</p>
 *
 */
public class HCIServiceRequest_SubscrUserDelete extends HCIServiceRequest {

  private String userId;

  public String getUserId() {
    return userId;
  }

  public void setUserId(String userId) {
    this.userId = userId;
  }

}
