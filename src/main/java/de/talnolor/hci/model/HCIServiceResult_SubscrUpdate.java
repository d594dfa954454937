package de.talnolor.hci.model;

/**
 * <p>Class HCIServiceResult_SubscrUpdate</p>
 *
 */
public class HCIServiceResult_SubscrUpdate extends HCIServiceResult {

  private HCISubscrResult result;

  public HCISubscrResult getResult() {
    return result;
  }

  public void setResult(HCISubscrResult result) {
    this.result = result;
  }

}
