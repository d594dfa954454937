/*
 * Result that groups found subscriptions by kind. It has one list each for con, jny, intvl, stat
 * and rss entries, next to an HCISubscrResult. All five lists start as empty ArrayLists, so a
 * reader can iterate over each one without a null check. The result field alone starts as null.
 */
package de.talnolor.hci.model;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Class HCIServiceResult_SubscrSearch</p>
 *
 */
public class HCIServiceResult_SubscrSearch extends HCIServiceResult {

  private HCISubscrResult result;
  /**
   * Each list starts empty rather than null. A kind with no matches therefore shows up as an empty
   * list unless a setter stored null.
   */
  private List<HCISubscrCon> conSubscrL = new ArrayList<>();
  private List<HCISubscrJourney> jnySubscrL = new ArrayList<>();
  private List<HCISubscrIntvl> intvlSubscrL = new ArrayList<>();
  private List<HCISubscrStatistics> statSubscrL = new ArrayList<>();
  private List<HCISubscrRSS> rssSubscrL = new ArrayList<>();

  public HCISubscrResult getResult() {
    return result;
  }

  public void setResult(HCISubscrResult result) {
    this.result = result;
  }

  public List<HCISubscrCon> getConSubscrL() {
    return conSubscrL;
  }

  /**
   * Like the other list setters here, this keeps the caller's list reference, so later changes to
   * that list also change this result.
   */
  public void setConSubscrL(List<HCISubscrCon> conSubscrL) {
    this.conSubscrL = conSubscrL;
  }

  public List<HCISubscrJourney> getJnySubscrL() {
    return jnySubscrL;
  }

  public void setJnySubscrL(List<HCISubscrJourney> jnySubscrL) {
    this.jnySubscrL = jnySubscrL;
  }

  public List<HCISubscrIntvl> getIntvlSubscrL() {
    return intvlSubscrL;
  }

  public void setIntvlSubscrL(List<HCISubscrIntvl> intvlSubscrL) {
    this.intvlSubscrL = intvlSubscrL;
  }

  public List<HCISubscrStatistics> getStatSubscrL() {
    return statSubscrL;
  }

  public void setStatSubscrL(List<HCISubscrStatistics> statSubscrL) {
    this.statSubscrL = statSubscrL;
  }

  public List<HCISubscrRSS> getRssSubscrL() {
    return rssSubscrL;
  }

  public void setRssSubscrL(List<HCISubscrRSS> rssSubscrL) {
    this.rssSubscrL = rssSubscrL;
  }

}
