/*
 * Holds one remark as an HCIRemarkType, a code, two boxed integers and several strings, all
 * through plain getters and setters with no checks.
 */
package de.talnolor.hci.model;

/**
 * <p>Class HCIRemark</p>
 *
 */
public class HCIRemark {

  private HCIRemarkType type;
  private String code;
  /**
   * Boxed, so null marks an unset value, which stays distinct from 0.
   */
  private Integer prio;
  private Integer icoX;
  /**
   * txtS, txtN and txtL are three separate fields that no method derives from one another, and
   * each stays null until its own setter runs.
   */
  private String txtS;
  private String txtN;
  private String txtL;
  private String url;
  private String jid;

  public HCIRemarkType getType() {
    return type;
  }

  public void setType(HCIRemarkType type) {
    this.type = type;
  }

  public String getCode() {
    return code;
  }

  public void setCode(String code) {
    this.code = code;
  }

  public Integer getPrio() {
    return prio;
  }

  public void setPrio(Integer prio) {
    this.prio = prio;
  }

  public Integer getIcoX() {
    return icoX;
  }

  public void setIcoX(Integer icoX) {
    this.icoX = icoX;
  }

  public String getTxtS() {
    return txtS;
  }

  public void setTxtS(String txtS) {
    this.txtS = txtS;
  }

  public String getTxtN() {
    return txtN;
  }

  public void setTxtN(String txtN) {
    this.txtN = txtN;
  }

  public String getTxtL() {
    return txtL;
  }

  public void setTxtL(String txtL) {
    this.txtL = txtL;
  }

  public String getUrl() {
    return url;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  public String getJid() {
    return jid;
  }

  public void setJid(String jid) {
    this.jid = jid;
  }

}
