/*
 * Result pairing an HCISubscrResult with an HCISubscrDetails object. Both fields are null until
 * set, and this class does no checks.
 */
package de.talnolor.hci.model;

/**
 * <p>Class HCIServiceResult_SubscrDetails</p>
 *
 */
public class HCIServiceResult_SubscrDetails extends HCIServiceResult {

  private HCISubscrResult result;
  private HCISubscrDetails details;

  public HCISubscrResult getResult() {
    return result;
  }

  public void setResult(HCISubscrResult result) {
    this.result = result;
  }

  public HCISubscrDetails getDetails() {
    return details;
  }

  public void setDetails(HCISubscrDetails details) {
    this.details = details;
  }

}
