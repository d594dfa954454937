/*
 * Pairs a score with a list of Integers. score is a primitive long, so it reads 0 when never set
 * and can never be null, while conRefL starts as an empty list.
 */
package de.talnolor.hci.model;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Class HCIConnectionScore</p>
 *
 */
public class HCIConnectionScore {

  private long score;
  private List<Integer> conRefL = new ArrayList<>();

  public long getScore() {
    return score;
  }

  public void setScore(long score) {
    this.score = score;
  }

  public List<Integer> getConRefL() {
    return conRefL;
  }

  public void setConRefL(List<Integer> conRefL) {
    this.conRefL = conRefL;
  }

}
