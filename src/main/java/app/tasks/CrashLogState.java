/*
 * Holds crash-report state in one shared instance. Creating it installs a CrashReporter as the
 * default uncaught-exception handler, and that reporter reads app and logLines when a crash
 * happens.
 */
package app.tasks;

import android.app.Application;

import java.util.ArrayList;

public final class CrashLogState {
    public static final CrashLogState INSTANCE = new CrashLogState();

    public Application app = null;
    public ArrayList<String> logLines = new ArrayList<>();
    public CrashReporter crashReporter;

    public CrashLogState() {
        // Assign new handler that calls current app handler
        Thread.setDefaultUncaughtExceptionHandler(crashReporter = new CrashReporter(this));
    }
}
