package app.display.logging;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import de.talnolor.app.TalnolorFileProvider;

import java.io.File;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Offers the file that ShareLogsTask wrote to the apps that take shared text; nothing happens when
 * no file was written.
 */
public final class ShareLogsCallback implements Function1<File, Unit> {
    public final Context context;

    public ShareLogsCallback(Context context) {
        this.context = context;
    }

    @Override
    public Unit invoke(File file) {
        if (file != null) {
            Uri uri = FileProvider.getUriForFile(context, TalnolorFileProvider.getAuthority(context), file);
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                context.startActivity(Intent.createChooser(intent, null));
            } catch (ActivityNotFoundException e) {
                // no app available to take the logs
            }
        }
        return Unit.INSTANCE;
    }
}
