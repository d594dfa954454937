package app.data.push.delegate;

import app.data.push.SotInfo;

import de.talnolor.data.TalnolorDataTypes;

/**
 * Where the traveller stands on a search on trip, as the server's context gives it: the mode, the
 * train, the previous, current and next stop and the stop to walk to at a change. SotView reads
 * the train as label, the previous stop as email, the current stop as phone, the next stop as url
 * and the walk-to stop as name.
 */
public class SotInfoImpl implements SotInfo {

    private final TalnolorDataTypes.SotMode mode;
    private final String trainName;
    private final String previousStop;
    private final String currentStop;
    private final String nextStop;
    private final String footpathStop;

    public SotInfoImpl(TalnolorDataTypes.SotMode mode, String trainName, String previousStop, String currentStop,
                       String nextStop, String footpathStop) {
        this.mode = mode;
        this.trainName = trainName;
        this.previousStop = previousStop;
        this.currentStop = currentStop;
        this.nextStop = nextStop;
        this.footpathStop = footpathStop;
    }

    @Override
    public String getName() {
        return footpathStop;
    }

    @Override
    public String getLabel() {
        return trainName;
    }

    @Override
    public String getEmail() {
        return previousStop;
    }

    @Override
    public TalnolorDataTypes.SotMode getMode() {
        return mode;
    }

    @Override
    public String getPhone() {
        return currentStop;
    }

    @Override
    public String getUrl() {
        return nextStop;
    }
}
