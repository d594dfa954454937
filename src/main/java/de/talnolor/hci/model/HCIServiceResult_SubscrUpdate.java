/*
 * Carries the reply to a subscription update: the shared status object in result and the integer
 * subscription id, both null until a setter fills them.
 */
package de.talnolor.hci.model;

/**
 * <p>Class HCIServiceResult_SubscrUpdate</p>
 *
 */
public class HCIServiceResult_SubscrUpdate extends HCIServiceResult {

  private HCISubscrResult result;
  private Integer subscrId;

  public HCISubscrResult getResult() {
    return result;
  }

  public void setResult(HCISubscrResult result) {
    this.result = result;
  }

  public Integer getSubscrId() {
    return subscrId;
  }

  public void setSubscrId(Integer subscrId) {
    this.subscrId = subscrId;
  }

}
