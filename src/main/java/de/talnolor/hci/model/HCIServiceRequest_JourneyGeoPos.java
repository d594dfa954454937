/*
 * Bundles a rectangle and a ring, a date and time, a cap on journeys, journey filters, perSize and
 * perStep, a train position mode and an onlyRT flag, each with a getter and setter.
 */
package de.talnolor.hci.model;

import java.util.List;

/**
 * <p>Class HCIServiceRequest_JourneyGeoPos</p>
 *
 */
public class HCIServiceRequest_JourneyGeoPos extends HCIServiceRequest {

  /**
   * rect and ring are separate fields, and the class sets no rule on whether one, both or neither
   * is filled.
   */
  private HCIGeoRect rect;
  private HCIGeoRing ring;
  private String date;
  private String time;
  /**
   * Integer wrappers keep null (unset) apart from 0, so a maxJny, perSize or perStep of 0 is
   * stored as a real value.
   */
  private Integer maxJny;
  /**
   * Starts null, unlike the pre-filled lists in some sibling requests. getJnyFltrL returns this
   * same list object, so changes made through it change this request.
   */
  private List<HCIJourneyFilter> jnyFltrL;
  private Integer perSize;
  private Integer perStep;
  private HCIJourneyTrainPosMode trainPosMode;
  private Boolean onlyRT;

  public HCIGeoRect getRect() {
    return rect;
  }

  public void setRect(HCIGeoRect rect) {
    this.rect = rect;
  }

  public HCIGeoRing getRing() {
    return ring;
  }

  public void setRing(HCIGeoRing ring) {
    this.ring = ring;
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

  public Integer getMaxJny() {
    return maxJny;
  }

  public void setMaxJny(Integer maxJny) {
    this.maxJny = maxJny;
  }

  public List<HCIJourneyFilter> getJnyFltrL() {
    return jnyFltrL;
  }

  public void setJnyFltrL(List<HCIJourneyFilter> jnyFltrL) {
    this.jnyFltrL = jnyFltrL;
  }

  public Integer getPerSize() {
    return perSize;
  }

  public void setPerSize(Integer perSize) {
    this.perSize = perSize;
  }

  public Integer getPerStep() {
    return perStep;
  }

  public void setPerStep(Integer perStep) {
    this.perStep = perStep;
  }

  public HCIJourneyTrainPosMode getTrainPosMode() {
    return trainPosMode;
  }

  public void setTrainPosMode(HCIJourneyTrainPosMode trainPosMode) {
    this.trainPosMode = trainPosMode;
  }

  public Boolean getOnlyRT() {
    return onlyRT;
  }

  public void setOnlyRT(Boolean onlyRT) {
    this.onlyRT = onlyRT;
  }

}
