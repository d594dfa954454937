/*
 * Holds the reply to deleting a subscription user, adding only the shared status object to the
 * base service result.
 */
package de.talnolor.hci.model;

/**
 * <p>Class HCIServiceResult_SubscrUserDelete</p>
 *
 */
public class HCIServiceResult_SubscrUserDelete extends HCIServiceResult {

  private HCISubscrResult result;

  public HCISubscrResult getResult() {
    return result;
  }

  public void setResult(HCISubscrResult result) {
    this.result = result;
  }

}
