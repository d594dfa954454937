/*
 * On an uncaught exception, formats the throwable and its direct cause into a trace. When
 * CrashLogState has an app, it posts a notification; tapping it opens a chooser for a mail
 * containing device details, app version, the trace and the collected log lines. In every case the
 * exception is then passed to the handler that was the default when this reporter was created.
 */
package app.tasks;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import de.talnolor.common.R;

import java.util.Date;

public class CrashReporter implements Thread.UncaughtExceptionHandler {
    /**
     * Read during construction, which happens before CrashLogState installs this reporter, so it
     * holds the previous default handler and not this object.
     */
    public Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    public CrashLogState crashState;

    public CrashReporter(CrashLogState crashState) {
        this.crashState = crashState;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        // Each frame becomes a line "    at <frame>". For example, an exception with two frames
        // yields its toString line followed by two at-lines.
        StackTraceElement[] stack = e.getStackTrace();
        String trace = "--- STACKTRACE BEGIN ---\n";
        trace += e.toString();
        trace += "\n";
        for (int i = 0; i < stack.length; i++) {
            trace = (trace + "    at ");
            trace += stack[i].toString();
            trace += "\n";
        }

        // Only one level of cause is written; the cause's own cause is left out.
        Throwable cause = e.getCause();
        if (cause != null) {
            trace += "Caused by: ";
            trace += cause.toString();
            trace += "\n";
            stack = cause.getStackTrace();
            for (int i = 0; i < stack.length; i++) {
                trace = (trace + "    at ");
                trace += stack[i].toString();
                trace += "\n";
            }
        }

        trace += "--- STACKTRACE END ---\n\n";

        CrashLogState state = this.crashState;
        // Without an app no notification is posted, but the exception is still passed on at the
        // end.
        if (state.app != null) {
            Intent intent = new Intent("android.intent.action.SEND");
            String subject = "Crash Report " + state.app.getString(R.string.haf_app_name) + " " + new Date().toLocaleString();
            StringBuilder report = new StringBuilder();
            Application app = state.app;
            String deviceInfo = "BOARD: " + Build.BOARD + "\n"
                    + "BRAND: " + Build.BRAND + "\n"
                    + "DEVICE: " + Build.DEVICE + "\n"
                    + "DISPLAY: " + Build.DISPLAY + "\n"
                    + "FINGERPRINT: " + Build.FINGERPRINT + "\n"
                    + "HOST: " + Build.HOST + "\n"
                    + "ID: " + Build.ID + "\n"
                    + "MODEL: " + Build.MODEL + "\n"
                    + "PRODUCT: " + Build.PRODUCT + "\n"
                    + "TAGS: " + Build.TAGS + "\n"
                    + "TIME: " + Build.TIME + "\n"
                    + "TYPE: " + Build.TYPE + "\n"
                    + "USER: " + Build.USER + "\n"
                    + "INCREMENTAL: " + Build.VERSION.INCREMENTAL + "\n"
                    + "RELEASE: " + Build.VERSION.RELEASE + "\n"
                    + "SDK: " + Build.VERSION.SDK + "\n\n";
            // If the package lookup fails, the two version lines are left out and the report is
            // built without them.
            try {
                PackageInfo packageInfo = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
                deviceInfo = deviceInfo + "VersionName: " + packageInfo.versionName + "\n";
                deviceInfo = deviceInfo + "VersionCode: " + packageInfo.versionCode + "\n\n";
            } catch (PackageManager.NameNotFoundException ignored) {
            }
            report.append(deviceInfo).append(trace);
            // The log lines come from the shared INSTANCE, not from crashState.
            CrashLogState log = CrashLogState.INSTANCE;
            StringBuilder logText = new StringBuilder("---- LOG ----\n\n");
            for (int i = 0; i < log.logLines.size(); i++) {
                logText.append(log.logLines.get(i));
                logText.append("\n");
            }
            String body = report.append(logText.toString()).toString();
            intent.putExtra("android.intent.extra.EMAIL", new String[]{"android-crash-reports@mail.example"});
            intent.putExtra("android.intent.extra.TEXT", body);
            intent.putExtra("android.intent.extra.SUBJECT", subject);
            // The mail MIME type steers the chooser toward apps that handle mail.
            intent.setType("message/rfc822");
            Intent chooser = Intent.createChooser(intent, "Send Crash Report");
            androidx.core.app.NotificationCompat.Builder builder = new androidx.core.app.NotificationCompat.Builder(state.app, "de.talnolor.android.basis.notification.standardchannel");
            builder.setSmallIcon(android.R.drawable.stat_notify_error);
            builder.setContentTitle(state.app.getResources().getString(R.string.haf_app_name));
            builder.setContentText("Send Crash Report");
            builder.setWhen(System.currentTimeMillis());
            // FLAG_UPDATE_CURRENT
            builder.setContentIntent(PendingIntent.getActivity(state.app, 0, chooser, PendingIntent.FLAG_UPDATE_CURRENT));
            Notification notification = builder.build();
            // FLAG_AUTO_CANCEL
            notification.flags = 16;
            ((NotificationManager) state.app.getSystemService("notification")).notify(100, notification);
        }

        // And default handler
        defaultHandler.uncaughtException(thread, e);
    }
}
