/*
 * Result holding only an HCISubscrResult, which is null until setResult is called.
 */
package de.talnolor.hci.model;

/**
 * <p>Class HCIServiceResult_SubscrChannelDelete</p>
 *
 */
public class HCIServiceResult_SubscrChannelDelete extends HCIServiceResult {

  private HCISubscrResult result;

  public HCISubscrResult getResult() {
    return result;
  }

  public void setResult(HCISubscrResult result) {
    this.result = result;
  }

}
