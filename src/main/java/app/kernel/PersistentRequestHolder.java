package app.kernel;

import app.net.PushManager;
import app.storage.KeyValueStore;

import de.talnolor.app.MainConfig;

import kotlin.jvm.functions.Function1;

/**
 * A request holder whose parameters outlive the app: each new set of parameters is saved under the
 * request key, and the subclass restores them when it is created.
 */
public abstract class PersistentRequestHolder<RP extends RequestParams> extends RequestParamsHolder<RP> {
    public final String requestKey;
    public final KeyValueStore storage;

    public PersistentRequestHolder(RP params, Function1<RP, RP> copier, String requestKey) {
        super(params, copier);
        this.requestKey = requestKey;
        this.storage = PushManager.getSharedStorage("requests");
    }

    public MainConfig getConfig() {
        return MainConfig.instance;
    }

    /**
     * Settings that hold from the app's start on: the direction must be one the config supports.
     */
    public void applyStartSettings(RP params) {
        adjustDirection(params);
    }

    public void adjustDirection(RP params) {
    }

    public abstract void saveConfig(RP params);

    @Override
    public void setParams(RP params) {
        super.setParams(params);
        saveConfig(params);
    }
}
