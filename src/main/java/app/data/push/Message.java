/*
 * Read-only view of a message: a code, texts, URL, colour, level, style type, icon name, subtype,
 * tags and id, plus flags for whether it can be dismissed and whether it is highlighted; getLineAt
 * and getLine each take an int and return a line of text.
 */
package app.data.push;

import de.talnolor.data.TalnolorDataTypes;

import de.talnolor.data.TalnolorDataTypes.MessageStyleType;

import java.util.Set;

public interface Message {
    int getCode();
    String getTitle();
    String getBody();
    String getUrl();
    String getShortText();
    int getColor();
    int getLevel();
    TalnolorDataTypes.MessageStyleType getStyleType();
    String getIconName();
    String getLineAt(int arg1);
    String getLine(int arg1);
    int getSubtype();
    Set<String> getTags();
    String getId();
    boolean isDismissable();
    boolean isHighlighted();
}
