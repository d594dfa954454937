package app.connection.section;

import de.talnolor.hci.model.HCIServiceResult_LocGraph;

/**
 * The network graph of a location (its graphs, sub-graphs and views), as the server's location
 * graph result gives it.
 */
public class NetworkGraph {

    public final HCIServiceResult_LocGraph result;

    public NetworkGraph(HCIServiceResult_LocGraph result) {
        this.result = result;
    }
}
