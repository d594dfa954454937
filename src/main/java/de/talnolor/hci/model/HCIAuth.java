/*
 * Holds an HCIAuthType and four text fields, aid, user, pw and hash, each null until its setter is
 * called. The accessors only read and write the fields, with no checks or conversion.
 */
package de.talnolor.hci.model;

/**
 * <p>Class HCIAuth</p>
 *
 */
public class HCIAuth {

  private HCIAuthType type;
  private String aid;
  private String user;
  private String pw;
  private String hash;

  public HCIAuthType getType() {
    return type;
  }

  public void setType(HCIAuthType type) {
    this.type = type;
  }

  public String getAid() {
    return aid;
  }

  public void setAid(String aid) {
    this.aid = aid;
  }

  public String getUser() {
    return user;
  }

  public void setUser(String user) {
    this.user = user;
  }

  public String getPw() {
    return pw;
  }

  public void setPw(String pw) {
    this.pw = pw;
  }

  public String getHash() {
    return hash;
  }

  public void setHash(String hash) {
    this.hash = hash;
  }

}
