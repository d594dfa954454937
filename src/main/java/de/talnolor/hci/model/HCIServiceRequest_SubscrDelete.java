/*
 * Request data that names a user and a subscrId. The fields are a String and an Integer, so each
 * stays null until its setter runs, and a serializer can tell an unset value from zero.
 */
package de.talnolor.hci.model;

/**
 * <p>Class HCIServiceRequest_SubscrDelete</p>
 *
 */
public class HCIServiceRequest_SubscrDelete extends HCIServiceRequest {

  private String userId;
  private Integer subscrId;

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

}
