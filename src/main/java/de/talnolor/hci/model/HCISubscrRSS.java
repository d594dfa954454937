/*
 * Holds the RSS form of a subscription: its integer id and an address string, stored unchecked and
 * null until set.
 */
package de.talnolor.hci.model;

/**
 * <p>Class HCISubscrRSS</p>
 *
 */
public class HCISubscrRSS {

  private Integer subscrId;
  private String rssAddress;

  public Integer getSubscrId() {
    return subscrId;
  }

  public void setSubscrId(Integer subscrId) {
    this.subscrId = subscrId;
  }

  public String getRssAddress() {
    return rssAddress;
  }

  public void setRssAddress(String rssAddress) {
    this.rssAddress = rssAddress;
  }

}
