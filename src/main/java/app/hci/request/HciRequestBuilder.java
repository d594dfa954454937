package app.hci.request;

import app.conn.search.ConnectionRequestParams;
import app.display.FilterOptions;
import app.display.ItemInfo;
import app.display.ProductInfo;
import app.hci.tariff.TariffRequestProvider;
import app.main.data.ReconstructionContext;
import app.talnolor.parser.ReconstructionMapper;
import app.talnolor.util.AboDatabase;

import de.talnolor.hci.model.HCIRequest;
import de.talnolor.hci.model.HCIRequestConfig;
import de.talnolor.hci.model.HCIServiceMethod;
import de.talnolor.hci.model.HCIServiceRequestFrame;
import de.talnolor.hci.model.HCIServiceRequest_Reconstruction;

import java.util.Collections;

/**
 * Request builder for the frames that callers fill in themselves (station board, reconstruction):
 * gives the request with version, language, authentication and client, and the frame config.
 */
public class HciRequestBuilder extends RequestBuilder {
    /** Reads the reconstructed connection from the answer. */
    public final ReconstructionMapper parser = new ReconstructionMapper();

    public HciRequestBuilder(String version, String language, ProductInfo authentication, FilterOptions configuration, ItemInfo client) {
        this(version, language, authentication, configuration, client, null);
    }

    public HciRequestBuilder(String version, String language, ProductInfo authentication, FilterOptions configuration, ItemInfo client, TariffRequestProvider tariffRequestSource) {
        super(version, language, authentication, configuration, client, tariffRequestSource);
    }

    public HCIRequest build() {
        return createRequest();
    }

    public HCIRequestConfig createConfig() {
        return createRequestConfig();
    }

    /**
     * One Reconstruction frame for the request's connection (its reconstruction key), with pass
     * lists and polylines, in the request's realtime mode. The reconstruction context carries
     * nothing the request sends.
     */
    public HCIRequest buildReconstructionRequest(ConnectionRequestParams params, boolean hasCalendarDate, ReconstructionContext reconstructionContext) {
        HCIServiceRequest_Reconstruction reconstruction = new HCIServiceRequest_Reconstruction();
        reconstruction.setOutReconL(ReconstructionUtils.buildReconstructionList(params, hasCalendarDate));
        reconstruction.setGetPasslist(true);
        reconstruction.setGetPolyline(true);
        HCIRequestConfig cfg = createRequestConfig();
        cfg.setRtMode(AboDatabase.toHciRtMode(params.realtimeMode));
        HCIServiceRequestFrame frame = new HCIServiceRequestFrame();
        frame.setCfg(cfg);
        frame.setMeth(HCIServiceMethod.RECONSTRUCTION);
        frame.setReq(reconstruction);
        HCIRequest request = createRequest();
        request.setSvcReqL(Collections.singletonList(frame));
        return request;
    }
}
