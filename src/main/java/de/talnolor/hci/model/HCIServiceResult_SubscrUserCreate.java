/*
 * Holds the reply to creating a subscription user: the shared status object in result and the new
 * user's id as a string, each null until set.
 */
package de.talnolor.hci.model;

/**
 * <p>Class HCIServiceResult_SubscrUserCreate</p>
 *
 */
public class HCIServiceResult_SubscrUserCreate extends HCIServiceResult {

  private HCISubscrResult result;
  private String userId;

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

}
