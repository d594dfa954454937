package app.home;

import de.talnolor.home.HomeModule;

/**
 * One module of the home screen: which one, its caption and the name it is tracked under.
 */
public class HomeModuleConfig {

    /**
     * Told when the user acts in a module.
     */
    public interface Listener {
        void onAction();
    }

    public final HomeModule.HomeModuleName type;
    public final String caption;
    public final String trackingName;
    public final boolean active;

    public HomeModuleConfig(HomeModule.HomeModuleName type, String caption, String trackingName, boolean active) {
        this.type = type;
        this.caption = caption;
        this.trackingName = trackingName;
        this.active = active;
    }
}
