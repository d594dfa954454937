/*
 * Result holding only an HCISubscrResult, which is null until setResult assigns one.
 */
package de.talnolor.hci.model;

/**
 * <p>Class HCIServiceResult_SubscrDelete</p>
 *
 */
public class HCIServiceResult_SubscrDelete extends HCIServiceResult {

  private HCISubscrResult result;

  public HCISubscrResult getResult() {
    return result;
  }

  public void setResult(HCISubscrResult result) {
    this.result = result;
  }

}
