/*
 * Holds a location, a date and a time as strings, an HCIShareLocationAction and a channel string,
 * each null until set.
 */
package de.talnolor.hci.model;

/**
 * <p>Class HCIServiceRequest_ShareLocation</p>
 *
 */
public class HCIServiceRequest_ShareLocation extends HCIServiceRequest {

  private HCILocation loc;
  /**
   * Date and time are free strings; no format is checked here, and the two are not combined.
   */
  private String date;
  private String time;
  /**
   * Typed as an enum, so only that type's constants or null can be held.
   */
  private HCIShareLocationAction action;
  private String channel;

  public HCILocation getLoc() {
    return loc;
  }

  public void setLoc(HCILocation loc) {
    this.loc = loc;
  }

  public String getDate() {
    return date;
  }

  public void setDate(String date) {
    this.date = date;
  }

  public String getTime() {
    return time;
  }

  public void setTime(String time) {
    this.time = time;
  }

  public HCIShareLocationAction getAction() {
    return action;
  }

  public void setAction(HCIShareLocationAction action) {
    this.action = action;
  }

  public String getChannel() {
    return channel;
  }

  public void setChannel(String channel) {
    this.channel = channel;
  }

}
