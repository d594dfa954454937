/*
 * Holds an input string, a date and a time as plain strings, and a list of journey filters; none
 * of them is validated or defaulted here.
 */
package de.talnolor.hci.model;

import java.util.List;

/**
 * <p>Class HCIServiceRequest_JourneyMatch</p>
 *
 */
public class HCIServiceRequest_JourneyMatch extends HCIServiceRequest {

  private String input;
  private String date;
  private String time;
  /**
   * Stays null until set, and the getter hands out the stored list itself, not a copy.
   */
  private List<HCIJourneyFilter> jnyFltrL;

  public String getInput() {
    return input;
  }

  public void setInput(String input) {
    this.input = input;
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

  public List<HCIJourneyFilter> getJnyFltrL() {
    return jnyFltrL;
  }

  public void setJnyFltrL(List<HCIJourneyFilter> jnyFltrL) {
    this.jnyFltrL = jnyFltrL;
  }
}
