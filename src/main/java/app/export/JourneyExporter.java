/*
 * Sends a JourneyExport either through the server-backed ExportTask or by building its text
 * locally. The server path is taken when three conditions hold: the EXPORT_USE_SERVER_TEXT flag
 * (default true) is set, the server version is at least 1.27, and the export is not a journey
 * without a reconstruction key. Location exports therefore take the server path whenever the first
 * two conditions hold.
 */
package app.export;

import android.content.Context;

import app.coroutine.util.CoroutineUtils;
import app.data.push.Connection;
import app.hci.options.ExportTask;

import de.talnolor.android.R;
import de.talnolor.app.MainConfig;
import de.talnolor.utils.AppUtils;

public final class JourneyExporter {
    public static void exportJourney(Context context, JourneyExport export) {
        Connection connection = export.journey;
        boolean useServerExport = true;
        boolean serverTextEnabled = MainConfig.instance.getBoolean("EXPORT_USE_SERVER_TEXT", true) && AppUtils.getServerVersion() >= 1.27d;
        if (!serverTextEnabled || (connection != null && connection.getReconstructionKey() == null)) {
            useServerExport = false;
        }
        if (useServerExport) {
            new ExportTask(context).execute(export);
            return;
        }
        JourneyShareBuilder shareBuilder = new JourneyShareBuilder(context);
        Context context2 = shareBuilder.contextRef.get();
        if (context2 != null) {
            try {
                shareBuilder.fillExportFields(context2, export);
                // Any exception from filling the fields or exporting is shown to the user as an
                // export-failed message and is not rethrown.
                export.export(context2);
            } catch (Exception unused) {
                CoroutineUtils.showMessage(context2, context2.getString(R.string.haf_export_failed));
            }
        }
    }
}
