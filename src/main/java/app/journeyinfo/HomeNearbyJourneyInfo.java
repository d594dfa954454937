/*
 * JourneyInfo variant limited to one line, ellipsized at the end, whose type name selects a
 * different message container in buildTimesText.
 */
package app.journeyinfo;

import android.content.Context;
import android.text.TextUtils;

public class HomeNearbyJourneyInfo extends JourneyInfo {
    public HomeNearbyJourneyInfo(Context context) {
        super(context);
    }

    @Override
    public TextUtils.TruncateAt getEllipsize() {
        return TextUtils.TruncateAt.END;
    }

    @Override
    public int getMaxLines() {
        return 1;
    }

    @Override
    public String getTypeName() {
        return "HomeNearbyDeparturesJourneyInfo";
    }
}
