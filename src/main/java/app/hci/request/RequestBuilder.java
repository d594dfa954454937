/*
 * Base for the HCI request builders: holds the version, language, credentials, client description
 * and configuration, and turns them into the header every request carries. Subclasses build a
 * service request and wrap it in a frame via createSingleFrameRequest or createRequestFromFrames.
 * Both paths go through createRequest, which checks the credentials against the auth type on each
 * call. The tariff source is optional and is read on demand through getTariffRequest.
 */
package app.hci.request;

import android.os.Build;

import app.display.FilterOptions;
import app.display.ItemInfo;
import app.display.ProductInfo;
import app.hci.tariff.TariffRequestProvider;

import de.talnolor.hci.model.HCIAuth;
import de.talnolor.hci.model.HCIAuthType;
import de.talnolor.hci.model.HCIClient;
import de.talnolor.hci.model.HCIClientId;
import de.talnolor.hci.model.HCIClientType;
import de.talnolor.hci.model.HCIExtension;
import de.talnolor.hci.model.HCIPolylineEncoding;
import de.talnolor.hci.model.HCIRequest;
import de.talnolor.hci.model.HCIRequestConfig;
import de.talnolor.hci.model.HCIServiceMethod;
import de.talnolor.hci.model.HCIServiceRequest;
import de.talnolor.hci.model.HCIServiceRequestFrame;
import de.talnolor.hci.model.HCITariffRequest;
import de.talnolor.hci.model.HCIVersion;

import java.util.Collections;
import java.util.List;

public abstract class RequestBuilder {
    public FilterOptions configuration;
    public String language;
    public String aid;
    public String user;
    public String password;
    public HCIAuthType authType;
    public HCIVersion version;
    public ItemInfo client;
    public TariffRequestProvider tariffRequestSource;

    public RequestBuilder(String version, String language, ProductInfo authentication, FilterOptions configuration, ItemInfo client, TariffRequestProvider tariffRequestSource) {
        // The version is converted first; language, configuration, authentication and client are
        // then checked in that order, and the first null one throws.
        this.version = HCIVersion.fromValue(version);
        if (language == null) {
            throw new IllegalArgumentException("missing language");
        }
        this.language = language;
        if (configuration == null) {
            throw new IllegalArgumentException("missing configuration");
        }
        this.configuration = configuration;
        if (authentication == null) {
            throw new IllegalArgumentException("missing authentication");
        }
        // Credentials are copied from the ProductInfo fields as they stand: name gives the auth
        // type, id the aid, type the user and direction the password.
        this.authType = HCIAuthType.fromValue(authentication.name);
        this.aid = authentication.id;
        this.user = authentication.type;
        this.password = authentication.direction;
        if (client == null) {
            throw new IllegalArgumentException("missing client");
        }
        this.client = client;
        this.tariffRequestSource = tariffRequestSource;
    }

    /**
     * Every frame config starts with GPA polyline encoding; callers may add settings such as the
     * realtime mode afterwards.
     */
    public HCIRequestConfig createRequestConfig() {
        HCIRequestConfig cfg = new HCIRequestConfig();
        cfg.setPolyEnc(HCIPolylineEncoding.GPA);
        return cfg;
    }

    public HCIRequest createRequest() {
        HCIRequest req = new HCIRequest();
        req.setVer(this.version);
        req.setLang(this.language);

        HCIAuth auth = new HCIAuth();
        auth.setType(authType);
        auth.setAid(this.aid);
        auth.setUser(this.user);
        auth.setPw(this.password);
        // Credentials are validated per request rather than in the constructor: AID needs an aid,
        // USR_PWD needs a user and a password, KEY is always rejected, and other types pass
        // unchecked.
        auth.setHash(null);
        switch (auth.getType()) {
            case AID:
                if (aid == null) {
                    throw new IllegalArgumentException("wrong configuration for authentication");
                }
                break;
            case USR_PWD:
                if (user == null || password == null) {
                    throw new IllegalArgumentException("wrong configuration for authentication");
                }
                break;
            case KEY:
                throw new IllegalArgumentException("wrong configuration for authentication");
            default:
        }
        req.setAuth(auth);

        HCIClient cl = new HCIClient();
        cl.setId(HCIClientId.fromValue(this.client.name));
        cl.setName(this.client.category);
        cl.setUa(this.client.key);
        cl.setType(HCIClientType.AND);
        // The OS string joins "Android " with the platform release, so release 13 gives "Android
        // 13".
        cl.setOs("Android " + Build.VERSION.RELEASE);
        cl.setL(this.client.label);
        cl.setV(this.client.index);
        if (this.client.bounds != null) {
            // Resolution is sent as width x height, so bounds of 1080 by 1920 give "1080x1920";
            // without bounds the field is left unset.
            cl.setRes(this.client.bounds.width() + "x" + this.client.bounds.height());
        }
        req.setClient(cl);

        String extension = configuration.title;
        // The extension is set only when the configuration has a title.
        if (extension != null) {
            req.setExt(HCIExtension.fromValue(extension));
        }
        return req;
    }

    public HCIRequest createSingleFrameRequest(HCIServiceRequest svcReq, HCIServiceMethod meth) {
        HCIServiceRequestFrame frame = new HCIServiceRequestFrame();
        frame.setCfg(createRequestConfig());
        frame.setMeth(meth);
        frame.setReq(svcReq);
        return createRequestFromFrames(Collections.singletonList(frame));
    }

    public HCIRequest createRequestFromFrames(List<HCIServiceRequestFrame> frames) {
        HCIRequest req = createRequest();
        req.setSvcReqL(frames);
        return req;
    }

    public HCITariffRequest getTariffRequest() {
        // Null when no provider was given, as in builders that pass null to the constructor.
        if (tariffRequestSource != null) {
            return tariffRequestSource.getTariffRequest();
        } else {
            return null;
        }
    }
}
