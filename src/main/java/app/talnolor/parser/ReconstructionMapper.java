/*
 * Turns a reconstruction response into a Connection. Only a response with exactly one
 * reconstruction frame holding at least one connection is accepted, and anything else gives null.
 */
package app.talnolor.parser;

import app.data.push.Connection;
import app.connection.section.ConnectionImpl;

import de.talnolor.hci.model.HCIResult;
import de.talnolor.hci.model.HCIServiceResultFrame;
import de.talnolor.hci.model.HCIServiceResult_Reconstruction;

public class ReconstructionMapper {


    public Connection toReconstruction(HCIResult res) {
        if (res == null || res.getSvcResL().size() != 1 ||
                !(res.getSvcResL().get(0).getRes() instanceof HCIServiceResult_Reconstruction)) {
            return null;
        }

        HCIServiceResult_Reconstruction result = (HCIServiceResult_Reconstruction)
                res.getSvcResL().get(0).getRes();

        if (result == null || result.getOutConL().size() <= 0) {
            return null;
        }

        // The whole result is handed over, not just its first connection.
        return new ConnectionImpl(result);
    }





}
