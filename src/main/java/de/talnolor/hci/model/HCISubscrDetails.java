/*
 * Gathers what is known about one subscription: its id, status, delivery channels, events and five
 * slots typed HCISubscrCon, HCISubscrJourney, HCISubscrIntvl, HCISubscrStatistics and
 * HCISubscrRSS. Each slot type repeats the subscription id in its own field. The two lists start
 * empty, while every other field is null until a setter fills it, so readers must check each slot
 * before use.
 */
package de.talnolor.hci.model;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Class HCISubscrDetails</p>
 *
 */
public class HCISubscrDetails {

  private Integer subscrId;
  /**
   * Status as an enum; turning a string outside its ten constants into one with
   * HCISubscrStatus.fromValue throws IllegalArgumentException.
   */
  private HCISubscrStatus status;
  private List<HCISubscrChannel> channels = new ArrayList<>();
  /**
   * Carries its own subscrId; nothing in this class checks that it matches the one above.
   */
  private HCISubscrCon conSubscr;
  private HCISubscrJourney jnySubscr;
  private HCISubscrIntvl intvlSubscr;
  private HCISubscrStatistics statSubscr;
  private HCISubscrRSS rssSubscr;
  /**
   * Events are kept as stored; this class neither sorts nor limits them.
   */
  private List<HCISubscrEvent> eventL = new ArrayList<>();

  public Integer getSubscrId() {
    return subscrId;
  }

  public void setSubscrId(Integer subscrId) {
    this.subscrId = subscrId;
  }

  public HCISubscrStatus getStatus() {
    return status;
  }

  public void setStatus(HCISubscrStatus status) {
    this.status = status;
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

  public List<HCISubscrEvent> getEventL() {
    return eventL;
  }

  public void setEventL(List<HCISubscrEvent> eventL) {
    this.eventL = eventL;
  }

}
