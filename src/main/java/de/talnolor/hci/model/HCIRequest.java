/*
 * Holds the top-level request fields, including HCIVersion, HCIExtension, HCIAuth and HCIClient
 * objects and a list of HCIServiceRequestFrame entries, through plain getters and setters. The
 * class only stores these values and neither builds nor sends anything.
 */
package de.talnolor.hci.model;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Class HCIRequest</p>
 *
 */
public class HCIRequest {

  private HCIVersion ver;
  private String lang;
  private HCIExtension ext;
  private String id;
  private HCIAuth auth;
  private HCIClient client;
  /**
   * Starts empty, so frames can be added through getSvcReqL on a fresh instance. setSvcReqL
   * replaces the list with the caller's own object rather than copying it.
   */
  private List<HCIServiceRequestFrame> svcReqL = new ArrayList<>();
  /**
   * Boxed and with no initializer, so it stays null, not false, until set.
   */
  private Boolean formatted;

  public HCIVersion getVer() {
    return ver;
  }

  public void setVer(HCIVersion ver) {
    this.ver = ver;
  }

  public String getLang() {
    return lang;
  }

  public void setLang(String lang) {
    this.lang = lang;
  }

  public HCIExtension getExt() {
    return ext;
  }

  public void setExt(HCIExtension ext) {
    this.ext = ext;
  }

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public HCIAuth getAuth() {
    return auth;
  }

  public void setAuth(HCIAuth auth) {
    this.auth = auth;
  }

  public HCIClient getClient() {
    return client;
  }

  public void setClient(HCIClient client) {
    this.client = client;
  }

  public List<HCIServiceRequestFrame> getSvcReqL() {
    return svcReqL;
  }

  public void setSvcReqL(List<HCIServiceRequestFrame> svcReqL) {
    this.svcReqL = svcReqL;
  }

  public Boolean getFormatted() {
    return formatted;
  }

  public void setFormatted(Boolean formatted) {
    this.formatted = formatted;
  }

}
