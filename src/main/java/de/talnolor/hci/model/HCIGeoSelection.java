/*
 * Wraps a single HCIGeoRect, rect, which starts null and is stored as given.
 */
package de.talnolor.hci.model;

/**
 * <p>Class HCIGeoSelection</p>
 *
 */
public class HCIGeoSelection {

  private HCIGeoRect rect;

  public HCIGeoRect getRect() {
    return rect;
  }

  public void setRect(HCIGeoRect rect) {
    this.rect = rect;
  }

}
