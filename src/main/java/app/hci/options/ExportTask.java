package app.hci.options;

import android.content.Context;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import app.coroutine.util.CoroutineUtils;
import app.data.push.TextPair;
import app.export.JourneyExport;
import app.talnolor.parser.ResultParser;
import app.hci.request.ConnectionRequestBuilder;
import app.hci.request.JourneyRequestBuilder;
import app.net.NetworkSession;
import app.net.PushManager;

import de.talnolor.common.R;
import de.talnolor.hci.model.HCIRequest;
import de.talnolor.hci.model.HCIResult;
import de.talnolor.utils.AppUtils;

import java.lang.ref.WeakReference;

/**
 * Asynchronous task that loads the title and text of a {@link JourneyExport} from the server and then exports it.<p>
 * A loading dialog is shown while the request runs; if the device is offline an error dialog is shown instead.<p>
 * <b>Launch Example:</b>
 * <pre><code class="language-java">
 *      new ExportTask(this).execute(data);
 * </code></pre>
 */
public class ExportTask extends AsyncTask<JourneyExport, Void, JourneyExport>
{
    public static final int DEFAULT_RESULT = 0;

    /**
     * Context which started this task.
     */
    public final WeakReference<Context> contextRef;
    /**
     * Session of the request to the server; it is cancelled together with the loading dialog.
     */
    public NetworkSession listener;
    /**
     * A simple loading dialog in order to notify the user that something is happening.<p>
     * This dialog is only shown if the device is online.
     */
    public AlertDialog dialog;

    /**
     * Simple constructor that keeps the context in a weak reference for later use.
     *
     * @param context
     *         the context of the calling class in order to create dialogs and data request.
     */
    public ExportTask(Context context)
    {
        // Kept weak so the task does not hold the context alive. Every callback checks it for
        // null.
        this.contextRef = new WeakReference<>(context);
    }

    @Override
    public void onPreExecute()
    {
        // instantiate the dialogs in the UI thread
        Context context = this.contextRef.get();
        // Without a context no dialog can be shown. Cancelling makes onCancelled run instead of
        // onPostExecute.
        if (context == null)
        {
            this.cancel(true);
            return;
        }

        // no internet access
        if (!AppUtils.isOnline(context))
        {
            // Cancelled before the dialog so the background step returns null and onCancelled runs
            // instead of onPostExecute. This avoids a failure toast on top of the offline dialog.
            this.cancel(true);
            // display a dialog explaining why
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage(R.string.haf_error_device_offline);
            builder.setPositiveButton(R.string.haf_ok, DismissListener.INSTANCE);
            builder.show();
            return;
        }

        // inflate and add the animated loading
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(R.layout.haf_view_progress_indeterminate);
        // Cancelable, so back or an outside tap fires CancelListener, which stops this task and
        // its network session.
        builder.setCancelable(true);
        builder.setOnCancelListener(new CancelListener(this));
        this.dialog = builder.show();
    }

    @Override
    public JourneyExport doInBackground(JourneyExport... params)
    {
        Context context = this.contextRef.get();
        JourneyExport data = params[0];
        // Each of these returns null, which shows the failure toast unless the task was cancelled.
        if (context == null || data == null || isCancelled())
        {
            return null;
        }

        try
        {
            // create the request based on the parameters in JourneyExport.
            HCIRequest req;
            ResultParser parser;
            // A journey is shared by itself. Without one, the share request is built from location
            // and time.
            if (data.journey != null)
            {
                Resources resources = context.getResources();
                JourneyRequestBuilder builder =
                        new JourneyRequestBuilder(AppUtils.getHciVersion(), resources.getString(R.string.haf_config_language_key3), RequestFactory.createAuthConfig(),
                                RequestFactory.createOptionFlags(), RequestFactory.createClientConfig(context), null);
                req = builder.buildShareRequest(data.journey, data.getShareType());
                parser = builder.parser;
            }
            else
            {
                Resources resources = context.getResources();
                ConnectionRequestBuilder builder =
                        new ConnectionRequestBuilder(AppUtils.getHciVersion(), resources.getString(R.string.haf_config_language_key3), RequestFactory.createAuthConfig(),
                                RequestFactory.createOptionFlags(), RequestFactory.createClientConfig(context), null);
                req = builder.buildShareRequest(data.location, data.time, data.getShareType());
                parser = builder.parser;
            }

            // use the previously created request to ask the server and parse it to a valid output.
            HciCommunicator communicator = new HciCommunicator(context);
            // The session is stored before the request runs so a cancel from the loading dialog
            // can reach it.
            HCIResult result = communicator.executeRequest(this.listener = PushManager.createSession(context), req);
            TextPair pair = parser.parseShareText(result);
            data.title = pair.first;
            data.text = pair.second;

            // A cancel arriving during the request discards the result, so nothing is exported.
            return isCancelled() ? null : data;
        }
        catch (Exception exception)
        {
            // this error can be ignored because it is tackled in the onPostExecute.
            return null;
        }
    }

    /**
     * Runs instead of onPostExecute after a cancel. It only closes the loading dialog, which is
     * null if it was never shown.
     */
    @Override
    public void onCancelled(JourneyExport value)
    {
        // if the user cancels the task he should not see the following error alert
        if (this.dialog != null)
        {
            this.dialog.dismiss();
        }
    }

    /**
     * The dialog is closed before the context check so it never stays open when the context is
     * gone.
     */
    @Override
    public void onPostExecute(JourneyExport export)
    {
        // close the loading dialog
        if (this.dialog != null)
        {
            this.dialog.dismiss();
        }

        // if possible get the base context
        Context context = this.contextRef.get();
        if (context == null)
        {
            return;
        }

        // there is no data to show, so just say that it failed.
        if (export == null)
        {
            CoroutineUtils.showToast(context, R.string.haf_export_failed, Toast.LENGTH_SHORT);
            return;
        }

        // at this point there is a journey/connection which can be shared.
        export.export(context);
    }
}
