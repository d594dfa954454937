/*
 * Result carrying common data and a list of events. The event list starts empty, so it is never
 * null unless setEvtL(null) is called. HCIServiceResult_EventLocGeoPos extends this class without
 * adding fields.
 */
package de.talnolor.hci.model;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Class HCIServiceResult_EventSearch</p>
 *
 */
public class HCIServiceResult_EventSearch extends HCIServiceResult {

  private HCICommon common;
  private List<HCIEvent> evtL = new ArrayList<>();

  public HCICommon getCommon() {
    return common;
  }

  public void setCommon(HCICommon common) {
    this.common = common;
  }

  public List<HCIEvent> getEvtL() {
    return evtL;
  }

  public void setEvtL(List<HCIEvent> evtL) {
    this.evtL = evtL;
  }

}
