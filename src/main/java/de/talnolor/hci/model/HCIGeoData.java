/*
 * Holds one string, data, which starts null and is stored as given.
 */
package de.talnolor.hci.model;

/**
 * <p>Class HCIGeoData</p>
 *
 */
public class HCIGeoData {

  private String data;

  public String getData() {
    return data;
  }

  public void setData(String data) {
    this.data = data;
  }

}
