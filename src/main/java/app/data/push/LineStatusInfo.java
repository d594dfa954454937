package app.data.push;

/**
 * The state of a line as its status row shows it: a percentage badge (e.g. its punctuality) and a
 * status label, each with its text and colours. A part without text or colours is not shown.
 */
public class LineStatusInfo {

    public final String percentageText;
    public final StyleColors percentageColors;
    public final String statusText;
    public final StyleColors statusColors;

    public LineStatusInfo(String percentageText, StyleColors percentageColors, String statusText, StyleColors statusColors) {
        this.percentageText = percentageText;
        this.percentageColors = percentageColors;
        this.statusText = statusText;
        this.statusColors = statusColors;
    }

    public String getPercentageText() {
        return percentageText;
    }

    public StyleColors getPercentageColors() {
        return percentageColors;
    }

    public String getStatusText() {
        return statusText;
    }

    public StyleColors getStatusColors() {
        return statusColors;
    }
}
