package de.talnolor.hci.model;

/**
 * <p>Class HCISubscrEvent</p>
 * One message sent for a subscription: its day (yyyyMMdd), time (HHmmss) and text.
 */
public class HCISubscrEvent {

  private String date;
  private String time;
  private String text;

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

  public String getText() {
    return text;
  }

  public void setText(String text) {
    this.text = text;
  }

}
