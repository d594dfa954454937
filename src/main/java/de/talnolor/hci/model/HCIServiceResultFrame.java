/*
 * Wraps one service reply: the method it answers, an id, an error code with two texts, and a
 * result payload. The res field is typed as the abstract HCIServiceResult, so it can hold any of
 * that class's subclasses. Callers cast the payload to the subclass that matches meth.
 */
package de.talnolor.hci.model;

/**
 * <p>Class HCIServiceResultFrame</p>
 *
 */
public class HCIServiceResultFrame {

  private HCIServiceMethod meth;
  private String id;
  /**
   * A new frame starts with HCIServiceError.OK rather than null. It reports OK unless setErr
   * replaces the value.
   */
  private HCIServiceError err = HCIServiceError.OK;
  private String errTxt;
  private String errTxtOut;
  /**
   * This field holds any HCIServiceResult subclass, and it stays null until setRes is called.
   */
  private HCIServiceResult res;

  public HCIServiceMethod getMeth() {
    return meth;
  }

  public void setMeth(HCIServiceMethod meth) {
    this.meth = meth;
  }

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public HCIServiceError getErr() {
    return err;
  }

  public void setErr(HCIServiceError err) {
    this.err = err;
  }

  public String getErrTxt() {
    return errTxt;
  }

  public void setErrTxt(String errTxt) {
    this.errTxt = errTxt;
  }

  public String getErrTxtOut() {
    return errTxtOut;
  }

  public void setErrTxtOut(String errTxtOut) {
    this.errTxtOut = errTxtOut;
  }

  public HCIServiceResult getRes() {
    return res;
  }

  public void setRes(HCIServiceResult res) {
    this.res = res;
  }

}
