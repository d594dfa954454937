package de.talnolor.hci.model;

/**
 * <p>Class HCIConGroup</p>
 *
 */
public class HCIConGroup {

  private String grpid;
  private String name;

  public String getGrpid() {
    return grpid;
  }

  public void setGrpid(String grpid) {
    this.grpid = grpid;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

}
