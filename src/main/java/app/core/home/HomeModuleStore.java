package app.core.home;

import android.content.Context;

import app.home.HomeModuleConfig;
import app.navigation.TalnolorConfig;
import app.talnolor.util.AboDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * The modules of the home screen, in order, as HOME_MODULE configures them; listeners hear when
 * they change.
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

    public HomeModuleStore(Context context) {
        this.context = context;
    }

    public List<HomeModuleConfig> getModules() {
        return AboDatabase.homeModulesFromNames(context, TalnolorConfig.instance.getHomeModules());
    }
}
