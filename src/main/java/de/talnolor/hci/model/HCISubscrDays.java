/*
 * Describes the days and times a subscription applies, with every bound kept as a raw string:
 * begin and end date, selected days, selected weekdays, begin and end time and a pause end. No
 * field is parsed, checked or compared here, so a begin that falls after its end is stored as
 * given.
 */
package de.talnolor.hci.model;

/**
 * <p>Class HCISubscrDays</p>
 *
 */
public class HCISubscrDays {

  private String beginDate;
  private String endDate;
  private String selectedDays;
  private String selectedWeekdays;
  /**
   * Times are held apart from the dates above; combining the two is left to whoever reads this
   * object.
   */
  private String beginTime;
  private String endTime;
  private String pauseEnd;

  public String getBeginDate() {
    return beginDate;
  }

  public void setBeginDate(String beginDate) {
    this.beginDate = beginDate;
  }

  public String getEndDate() {
    return endDate;
  }

  public void setEndDate(String endDate) {
    this.endDate = endDate;
  }

  public String getSelectedDays() {
    return selectedDays;
  }

  public void setSelectedDays(String selectedDays) {
    this.selectedDays = selectedDays;
  }

  public String getSelectedWeekdays() {
    return selectedWeekdays;
  }

  public void setSelectedWeekdays(String selectedWeekdays) {
    this.selectedWeekdays = selectedWeekdays;
  }

  public String getBeginTime() {
    return beginTime;
  }

  public void setBeginTime(String beginTime) {
    this.beginTime = beginTime;
  }

  public String getEndTime() {
    return endTime;
  }

  public void setEndTime(String endTime) {
    this.endTime = endTime;
  }

  public String getPauseEnd() {
    return pauseEnd;
  }

  public void setPauseEnd(String pauseEnd) {
    this.pauseEnd = pauseEnd;
  }

}
