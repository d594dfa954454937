/*
 * Holds the top-level result fields, including an HCICoreError, errTxt, an HCIClientInfo and a
 * list of HCIServiceResultFrame entries, through plain getters and setters. The class itself does
 * not link err to the frames in svcResL.
 */
package de.talnolor.hci.model;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Class HCIResult</p>
 *
 */
public class HCIResult {

  /**
   * Stored as a plain String, unlike HCIRequest, which uses an HCIVersion object for its field of
   * the same name.
   */
  private String ver;
  private String lang;
  private String id;
  private HCICoreError err;
  private String errTxt;
  private HCIClientInfo cInfo;
  private List<HCIServiceResultFrame> svcResL = new ArrayList<>();

  public String getVer() {
    return ver;
  }

  public void setVer(String ver) {
    this.ver = ver;
  }

  public String getLang() {
    return lang;
  }

  public void setLang(String lang) {
    this.lang = lang;
  }

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public HCICoreError getErr() {
    return err;
  }

  public void setErr(HCICoreError err) {
    this.err = err;
  }

  public String getErrTxt() {
    return errTxt;
  }

  public void setErrTxt(String errTxt) {
    this.errTxt = errTxt;
  }

  public HCIClientInfo getCInfo() {
    return cInfo;
  }

  public void setCInfo(HCIClientInfo cInfo) {
    this.cInfo = cInfo;
  }

  public List<HCIServiceResultFrame> getSvcResL() {
    return svcResL;
  }

  public void setSvcResL(List<HCIServiceResultFrame> svcResL) {
    this.svcResL = svcResL;
  }

}
