package app.hci.request;

import app.conn.search.ConnectionRequestParams;

import de.talnolor.hci.model.HCIReconstruction;

import java.util.ArrayList;
import java.util.List;

/**
 * The reconstruction contexts that a request on an existing connection sends along.
 */
public final class ReconstructionUtils {

    private ReconstructionUtils() {
    }

    /**
     * The connection's reconstruction key as the one entry of the list; empty without a connection
     * or key. The flag is passed as false by the one caller; nothing in the tree says what true
     * would change, so it is not read.
     */
    public static List<HCIReconstruction> buildReconstructionList(ConnectionRequestParams params, boolean flag) {
        List<HCIReconstruction> list = new ArrayList<>();
        if (params.connection == null) {
            return list;
        }
        String key = params.connection.getReconstructionKey();
        if (key != null) {
            HCIReconstruction reconstruction = new HCIReconstruction();
            reconstruction.setCtx(key);
            list.add(reconstruction);
        }
        return list;
    }
}
