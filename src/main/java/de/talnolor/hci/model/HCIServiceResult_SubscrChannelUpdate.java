/*
 * Result pairing an HCISubscrResult with an HCISubscrChannel. It has the same fields as the
 * channel-create result, and both start as null.
 */
package de.talnolor.hci.model;

/**
 * <p>Class HCIServiceResult_SubscrChannelUpdate</p>
 *
 */
public class HCIServiceResult_SubscrChannelUpdate extends HCIServiceResult {

  private HCISubscrResult result;
  private HCISubscrChannel channel;

  public HCISubscrResult getResult() {
    return result;
  }

  public void setResult(HCISubscrResult result) {
    this.result = result;
  }

  public HCISubscrChannel getChannel() {
    return channel;
  }

  public void setChannel(HCISubscrChannel channel) {
    this.channel = channel;
  }

}
