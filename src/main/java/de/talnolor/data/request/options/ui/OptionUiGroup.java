package de.talnolor.data.request.options.ui;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of option screen entries, shown inline, under a header bar or behind a button that
 * opens them.
 */
public class OptionUiGroup extends OptionUiDefinition {

    /** The order is the one OptionUiBuilder switches on. */
    public enum GroupType {
        INLINE, INFOBAR, BUTTON
    }

    public GroupType groupType;
    public String url;
    public boolean hideOptionDescription;
    public List<OptionUiDefinition> children = new ArrayList<>();

    public GroupType getGroupType() {
        return groupType;
    }

    public String getUrl() {
        return url;
    }

    public boolean isHideOptionDescription() {
        return hideOptionDescription;
    }

    public List<OptionUiDefinition> getChildren() {
        return children;
    }
}
