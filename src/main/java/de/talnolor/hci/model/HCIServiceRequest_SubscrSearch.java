/*
 * Request data carrying only a userId, which stays null until setUserId is called.
 */
package de.talnolor.hci.model;

/**
 * <p>Class HCIServiceRequest_SubscrSearch</p>
 *
 */
public class HCIServiceRequest_SubscrSearch extends HCIServiceRequest {

  private String userId;

  public String getUserId() {
    return userId;
  }

  public void setUserId(String userId) {
    this.userId = userId;
  }

}
