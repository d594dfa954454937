/*
 * Wraps one HCISubscrChannel in the channel field, null until set, with a plain getter and setter.
 */
package de.talnolor.hci.model;

/**
 * <p>Class HCIServiceRequest_SubscrChannelCreate</p>
 *
 */
public class HCIServiceRequest_SubscrChannelCreate extends HCIServiceRequest {

  private HCISubscrChannel channel;

  public HCISubscrChannel getChannel() {
    return channel;
  }

  public void setChannel(HCISubscrChannel channel) {
    this.channel = channel;
  }

}
