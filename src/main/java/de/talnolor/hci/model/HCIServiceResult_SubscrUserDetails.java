/*
 * Holds the reply to a user-details query: the shared status object plus an HCISubscrUserDetails,
 * which pairs a user id with that user's available channels.
 */
package de.talnolor.hci.model;

/**
 * <p>Class HCIServiceResult_SubscrUserDetails</p>
 *
 */
public class HCIServiceResult_SubscrUserDetails extends HCIServiceResult {

  private HCISubscrResult result;
  private HCISubscrUserDetails details;

  public HCISubscrResult getResult() {
    return result;
  }

  public void setResult(HCISubscrResult result) {
    this.result = result;
  }

  public HCISubscrUserDetails getDetails() {
    return details;
  }

  public void setDetails(HCISubscrUserDetails details) {
    this.details = details;
  }

}
