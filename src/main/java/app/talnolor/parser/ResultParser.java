package app.talnolor.parser;

import app.data.push.TextPair;

import de.talnolor.hci.model.HCIResult;
import de.talnolor.hci.model.HCIServiceError;
import de.talnolor.hci.model.HCIServiceResult;
import de.talnolor.hci.model.HCIServiceResultFrame;
import de.talnolor.hci.model.HCIServiceResult_ShareLocation;
import de.talnolor.hci.model.HCIServiceResult_ShareTrip;

/**
 * Reads the message the server wrote for a shared connection or location.
 */
public class ResultParser {

    /**
     * The title (first) and text (second) of the first service result; an error frame or a result
     * of another kind throws.
     */
    public TextPair parseShareText(HCIResult result) {
        if (result == null || result.getSvcResL().isEmpty()) {
            throw new IllegalArgumentException("no share result");
        }
        HCIServiceResultFrame frame = result.getSvcResL().get(0);
        if (frame.getErr() != null && frame.getErr() != HCIServiceError.OK) {
            throw new IllegalArgumentException("share failed: " + frame.getErr());
        }
        HCIServiceResult res = frame.getRes();
        if (res instanceof HCIServiceResult_ShareTrip) {
            return new TextPair(((HCIServiceResult_ShareTrip) res).getTitle(), ((HCIServiceResult_ShareTrip) res).getText());
        }
        if (res instanceof HCIServiceResult_ShareLocation) {
            return new TextPair(((HCIServiceResult_ShareLocation) res).getTitle(), ((HCIServiceResult_ShareLocation) res).getText());
        }
        throw new IllegalArgumentException("no share result");
    }
}
