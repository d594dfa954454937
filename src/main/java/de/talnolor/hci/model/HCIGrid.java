/*
 * Describes a grid by a title, an HCIGridType, Integer column and row counts, and a list of
 * HCIGridItem. Nothing ties itemL to nCols or nRows: the counts start null, the list starts empty,
 * and each setter stores its value without checking the others.
 */
package de.talnolor.hci.model;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Class HCIGrid</p>
 *
 */
public class HCIGrid {

  private String title;
  private HCIGridType type;
  private Integer nCols;
  private Integer nRows;
  private List<HCIGridItem> itemL = new ArrayList<>();

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public HCIGridType getType() {
    return type;
  }

  public void setType(HCIGridType type) {
    this.type = type;
  }

  public Integer getNCols() {
    return nCols;
  }

  public void setNCols(Integer nCols) {
    this.nCols = nCols;
  }

  public Integer getNRows() {
    return nRows;
  }

  public void setNRows(Integer nRows) {
    this.nRows = nRows;
  }

  public List<HCIGridItem> getItemL() {
    return itemL;
  }

  public void setItemL(List<HCIGridItem> itemL) {
    this.itemL = itemL;
  }

}
