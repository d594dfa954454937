/*
 * Holds a userId, a list of HCISubscrChannel values and five subscription parts of different
 * types: conSubscr, jnySubscr, intvlSubscr, statSubscr and rssSubscr.
 */
package de.talnolor.hci.model;

import java.util.List;

/**
 * <p>Class HCIServiceRequest_SubscrCreate</p>
 *
 */
public class HCIServiceRequest_SubscrCreate extends HCIServiceRequest {

  private String userId;
  /**
   * Starts null, unlike the lists some sibling requests pre-fill, and getChannels returns the
   * stored list itself, not a copy.
   */
  private List<HCISubscrChannel> channels;
  /**
   * The five parts are independent fields; nothing here requires any of them, limits how many are
   * set, or checks them against the channels.
   */
  private HCISubscrCon conSubscr;
  private HCISubscrJourney jnySubscr;
  private HCISubscrIntvl intvlSubscr;
  private HCISubscrStatistics statSubscr;
  private HCISubscrRSS rssSubscr;

  public String getUserId() {
    return userId;
  }

  public void setUserId(String userId) {
    this.userId = userId;
  }

  public List<HCISubscrChannel> getChannels() {
    return channels;
  }

  public void setChannels(List<HCISubscrChannel> channels) {
    this.channels = channels;
  }

  public HCISubscrCon getConSubscr() {
    return conSubscr;
  }

  public void setConSubscr(HCISubscrCon conSubscr) {
    this.conSubscr = conSubscr;
  }

  public HCISubscrJourney getJnySubscr() {
    return jnySubscr;
  }

  public void setJnySubscr(HCISubscrJourney jnySubscr) {
    this.jnySubscr = jnySubscr;
  }

  public HCISubscrIntvl getIntvlSubscr() {
    return intvlSubscr;
  }

  public void setIntvlSubscr(HCISubscrIntvl intvlSubscr) {
    this.intvlSubscr = intvlSubscr;
  }

  public HCISubscrStatistics getStatSubscr() {
    return statSubscr;
  }

  public void setStatSubscr(HCISubscrStatistics statSubscr) {
    this.statSubscr = statSubscr;
  }

  public HCISubscrRSS getRssSubscr() {
    return rssSubscr;
  }

  public void setRssSubscr(HCISubscrRSS rssSubscr) {
    this.rssSubscr = rssSubscr;
  }

}
