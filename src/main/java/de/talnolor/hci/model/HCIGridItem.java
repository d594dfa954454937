/*
 * Holds the Integers col and row, both nullable with no default, and a remL list of Integers that
 * starts empty and is handed out by reference.
 */
package de.talnolor.hci.model;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Class HCIGridItem</p>
 *
 */
public class HCIGridItem {

  private Integer col;
  private Integer row;
  private List<Integer> remL = new ArrayList<>();

  public Integer getCol() {
    return col;
  }

  public void setCol(Integer col) {
    this.col = col;
  }

  public Integer getRow() {
    return row;
  }

  public void setRow(Integer row) {
    this.row = row;
  }

  public List<Integer> getRemL() {
    return remL;
  }

  public void setRemL(List<Integer> remL) {
    this.remL = remL;
  }

}
