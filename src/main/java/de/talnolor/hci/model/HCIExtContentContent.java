/*
 * Two strings, type and content, both null until set. Nothing here limits the values type can take
 * or ties content to it.
 */
package de.talnolor.hci.model;

/**
 * <p>Class HCIExtContentContent</p>
 *
 */
public class HCIExtContentContent {

  private String type;
  private String content;

  public String getType() {
    return type;
  }

  public void setType(String type) {
    this.type = type;
  }

  public String getContent() {
    return content;
  }

  public void setContent(String content) {
    this.content = content;
  }

}
