/*
 * Holds two strings, ctxRecon and channel, with plain accessors and no checks; both stay null
 * until set.
 */
package de.talnolor.hci.model;

/**
 * <p>Class HCIServiceRequest_ShareTrip</p>
 *
 */
public class HCIServiceRequest_ShareTrip extends HCIServiceRequest {

  private String ctxRecon;
  private String channel;

  public String getCtxRecon() {
    return ctxRecon;
  }

  public void setCtxRecon(String ctxRecon) {
    this.ctxRecon = ctxRecon;
  }

  public String getChannel() {
    return channel;
  }

  public void setChannel(String channel) {
    this.channel = channel;
  }

}
