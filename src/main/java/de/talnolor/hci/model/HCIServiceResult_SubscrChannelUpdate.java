package de.talnolor.hci.model;

/**
 * <p>Class HCIServiceResult_SubscrChannelUpdate</p>
 *
 */
public class HCIServiceResult_SubscrChannelUpdate extends HCIServiceResult {

  private HCISubscrResult result;

  public HCISubscrResult getResult() {
    return result;
  }

  public void setResult(HCISubscrResult result) {
    this.result = result;
  }

}
