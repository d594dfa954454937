/*
 * Journey information that also has a list of child JourneyInfo items.
 */
package app.data.push;

import java.util.List;

public interface Group2 extends JourneyInfo {
    List<? extends JourneyInfo> getChildren();
}
