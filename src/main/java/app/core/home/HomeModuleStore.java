package app.core.home;

import android.content.Context;
import android.text.TextUtils;

import app.home.HomeModuleConfig;
import app.navigation.TalnolorConfig;
import app.net.PushManager;
import app.storage.KeyValueStore;
import app.talnolor.util.AboDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * The modules of the home screen, in order: the ones the user picked in the home screen editor,
 * else the ones HOME_MODULE configures. Listeners hear when they change.
 */
public class HomeModuleStore {

    /**
     * Told when the modules changed.
     */
    public interface Listener {
        void onUpdate();
    }

    public final Context context;
    public final List<Listener> listeners = new ArrayList<>();
    public final KeyValueStore storage = PushManager.getSharedStorage("homemodules");

    public HomeModuleStore(Context context) {
        this.context = context;
    }

    public List<HomeModuleConfig> getModules() {
        String picked = storage.get("modules");
        if (picked != null) {
            return AboDatabase.homeModulesFromNames(context, TextUtils.isEmpty(picked) ? new String[0] : picked.split(","));
        }
        return getConfiguredModules();
    }

    public List<HomeModuleConfig> getConfiguredModules() {
        return AboDatabase.homeModulesFromNames(context, TalnolorConfig.instance.getHomeModules());
    }

    /**
     * Keeps the given modules, in their order, as the ones the home screen shows.
     */
    public void setModules(List<HomeModuleConfig> modules) {
        List<String> names = new ArrayList<>();
        for (HomeModuleConfig module : modules) {
            names.add(module.type.name());
        }
        storage.put("modules", TextUtils.join(",", names));
        for (Listener listener : new ArrayList<>(listeners)) {
            listener.onUpdate();
        }
    }
}
