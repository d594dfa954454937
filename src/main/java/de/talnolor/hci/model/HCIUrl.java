/*
 * Wraps a single url string behind a plain getter and setter.
 */
package de.talnolor.hci.model;

/**
 * <p>Class HCIUrl</p>
 *
 */
public class HCIUrl {

  private String url;

  public String getUrl() {
    return url;
  }

  public void setUrl(String url) {
    this.url = url;
  }

}
