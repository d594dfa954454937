/*
 * Runs on the thread that loadConnection starts. It collects the sections of the connection that
 * are not loaded yet or whose route needs a reload, then runs a DataLoadingTask on them in this
 * thread with the manager's LoadCallback.
 */
package b.a.navigation.manager;

import app.data.push.DataLoader;
import app.map.overlay2.DataLoadingTask;

import java.util.Vector;

public final class RouteSectionsLoader implements Runnable {

    public final NavigationManager manager;

    public RouteSectionsLoader(NavigationManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        NavigationManager manager = this.manager;
        Vector<DataLoader> sectionsToLoad = new Vector<>();
        // collect the sections that still have to be loaded
        if (manager.connection != null) {
            for (int i = 0; i < manager.connection.getSectionCount(); i++) {
                DataLoader section = manager.connection.getSection(i);
                // && binds tighter than ||, so a section is taken when it is unloaded, or when it
                // has a route that needs a reload; a null route alone adds nothing.
                if (!section.isLoaded() || section.getRoute() != null && section.getRoute().needsReload()) {
                    sectionsToLoad.add(section);
                }
            }
        }
        // With no connection the list is empty, and the task still runs.
        DataLoadingTask task = new DataLoadingTask(
                this.manager.context,
                sectionsToLoad,
                this.manager.new LoadCallback()
        );
        task.run();
    }
}
