/*
 * Holds pid and lineId strings and a reslvHimMsgs flag with plain accessors; all three start null.
 */
package de.talnolor.hci.model;

/**
 * <p>Class HCIServiceRequest_LineDetails</p>
 *
 */
public class HCIServiceRequest_LineDetails extends HCIServiceRequest {

  private String pid;
  private String lineId;
  /**
   * Boolean, not boolean, so an unset flag is null rather than false.
   */
  private Boolean reslvHimMsgs;

  public String getPid() {
    return pid;
  }

  public void setPid(String pid) {
    this.pid = pid;
  }

  public String getLineId() {
    return lineId;
  }

  public void setLineId(String lineId) {
    this.lineId = lineId;
  }

  public Boolean getReslvHimMsgs() {
    return reslvHimMsgs;
  }

  public void setReslvHimMsgs(Boolean reslvHimMsgs) {
    this.reslvHimMsgs = reslvHimMsgs;
  }

}
