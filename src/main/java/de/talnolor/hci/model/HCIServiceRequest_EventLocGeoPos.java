package de.talnolor.hci.model;

/**
 * <p>Class HCIServiceRequest_EventLocGeoPos</p>
 *
 * Asks for the events held inside a rectangle on a day (yyyyMMdd).
 */
public class HCIServiceRequest_EventLocGeoPos extends HCIServiceRequest {

  private String date;
  private HCIGeoRect rect;

  public String getDate() {
    return date;
  }

  public void setDate(String date) {
    this.date = date;
  }

  public HCIGeoRect getRect() {
    return rect;
  }

  public void setRect(HCIGeoRect rect) {
    this.rect = rect;
  }

}
