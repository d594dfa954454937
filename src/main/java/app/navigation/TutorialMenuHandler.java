package app.navigation;

import de.talnolor.app.menu.navigationactions.Tutorial;

/**
 * The tutorial item of the options menu: opens the tutorial over the main activity.
 */
public final class TutorialMenuHandler implements Runnable {
    public final MainBaseActivity activity;

    public TutorialMenuHandler(MainBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Tutorial.INSTANCE.execute(activity, activity.navigation);
    }
}
