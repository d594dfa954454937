/*
 * Plain data holder for one view: id, name and tile strings, a Long index and an HCIViewType. All
 * are set and read through unchecked accessors.
 */
package de.talnolor.hci.model;

/**
 * <p>Class HCIView</p>
 *
 */
public class HCIView {

  private String id;
  /**
   * index is a boxed Long, so an absent value is null, not 0.
   */
  private Long index;
  private String name;
  private String tile;
  private HCIViewType type;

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

  public String getTile() {
    return tile;
  }

  public void setTile(String tile) {
    this.tile = tile;
  }

  public HCIViewType getType() {
    return type;
  }

  public void setType(HCIViewType type) {
    this.type = type;
  }

}
