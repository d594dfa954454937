/*
 * Callable that formats a stop's arrival or departure time as a time text or a time description.
 * When call runs, it reads both the stop and the formatter from the given StopTextFormatter.
 */
package app.ui.list;

import java.util.concurrent.Callable;

public class TimeFormatCallable implements Callable {
    public final StopTextFormatter stopFormatter;
    public final boolean depart;
    public final boolean text_;

    public TimeFormatCallable(StopTextFormatter stopFormatter, boolean departure, boolean text) {
        this.stopFormatter = stopFormatter;
        this.depart = departure;
        this.text_ = text;
    }

    @Override
    public Object call() {
        int realtime = (depart ? stopFormatter.options.getDepartureTime() : stopFormatter.options.getArrivalTime());
        int scheduled = (depart ? stopFormatter.options.getDepartureRealTime() : stopFormatter.options.getArrivalRealTime());
        // text_ true gives getTimeText and false gives getTimeDescription; a null formatter throws
        // here.
        return (text_ ? stopFormatter.formatter.getTimeText(realtime, scheduled) : stopFormatter.formatter.getTimeDescription(realtime, scheduled));
    }
}
