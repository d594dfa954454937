/*
 * Two optional integers for subscription notifications, minDeviationInterval and
 * notificationStart; both stay null until set, and this class fixes no unit for either.
 */
package de.talnolor.hci.model;

/**
 * <p>Class HCISubscrHysteresis</p>
 *
 */
public class HCISubscrHysteresis {

  private Integer minDeviationInterval;
  private Integer notificationStart;

  public Integer getMinDeviationInterval() {
    return minDeviationInterval;
  }

  public void setMinDeviationInterval(Integer minDeviationInterval) {
    this.minDeviationInterval = minDeviationInterval;
  }

  public Integer getNotificationStart() {
    return notificationStart;
  }

  public void setNotificationStart(Integer notificationStart) {
    this.notificationStart = notificationStart;
  }

}
