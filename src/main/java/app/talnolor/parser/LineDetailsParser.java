/*
 * Converts a line-details web result into a LineProduct built from its line and common block, or
 * returns null.
 */
package app.talnolor.parser;

import app.data.push.SourceHolder;
import app.connection.section.LineProduct;

import de.talnolor.hci.model.HCICommon;
import de.talnolor.hci.model.HCILine;
import de.talnolor.hci.model.HCIResult;
import de.talnolor.hci.model.HCIServiceResultFrame;
import de.talnolor.hci.model.HCIServiceResult_LineDetails;

public class LineDetailsParser {

    public SourceHolder getLineDetails(HCIResult result) {

        // Together, the size checks require exactly one frame. Zero frames, several frames, a null
        // result or another result type all give null.
        if (result != null && result.getSvcResL().size() != 0 && result.getSvcResL().size() == 1) {
            HCIServiceResultFrame frame =  (HCIServiceResultFrame) result.getSvcResL().get(0);
            if (frame.getRes() instanceof HCIServiceResult_LineDetails) {
                HCICommon common = ((HCIServiceResult_LineDetails)frame.getRes()).getCommon();
                HCILine line = ((HCIServiceResult_LineDetails)frame.getRes()).getLine();
                return new LineProduct(line, common);
            }
        }

        return null;
    }

}
