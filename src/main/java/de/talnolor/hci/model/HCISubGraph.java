/*
 * Holds a sub graph's string id, boxed Long index and name; the index can be null, so callers that
 * unbox it must check first.
 */
package de.talnolor.hci.model;

/**
 * <p>Class HCISubGraph</p>
 *
 */
public class HCISubGraph {

  private String id;
  private Long index;
  private String name;

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public Long getIndex() {
    return index;
  }

  public void setIndex(Long index) {
    this.index = index;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

}
