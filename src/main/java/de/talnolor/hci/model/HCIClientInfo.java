/*
 * Holds an HCIClientInfoCode and two text fields, msg and url, all null until set. A null code is
 * a fourth state that none of the three constants stands for.
 */
package de.talnolor.hci.model;

/**
 * <p>Class HCIClientInfo</p>
 *
 */
public class HCIClientInfo {

  private HCIClientInfoCode code;
  private String msg;
  private String url;

  public HCIClientInfoCode getCode() {
    return code;
  }

  public void setCode(HCIClientInfoCode code) {
    this.code = code;
  }

  public String getMsg() {
    return msg;
  }

  public void setMsg(String msg) {
    this.msg = msg;
  }

  public String getUrl() {
    return url;
  }

  public void setUrl(String url) {
    this.url = url;
  }

}
