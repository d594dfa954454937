/*
 * Explains, in one dialog, the denied permissions from an earlier check for which the activity
 * says a rationale should be shown. shouldShowRationale and showRationale both compute that list
 * through getPermissionsNeedingRationale, which queries the activity on each call. showRationale
 * writes a bold-titled paragraph for camera and for fine location, separated by a blank line, and
 * the requester is told true when the dialog closes.
 */
package app.permission;

import android.Manifest;
import android.app.Activity;
import android.text.Html;
import android.text.SpannableStringBuilder;

import de.talnolor.android.map.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class PermissionRationaleDisplayer implements RationaleHandler {

    public final Activity activity;

    public PermissionRationaleDisplayer(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void showRationale(PermissionCheckResult result, final PermissionRequester callback) {
        SpannableStringBuilder sb;
        // The list is computed again here rather than passed in, so it reflects the activity's
        // answers at the moment the dialog is built.
        List<String> requestPermissions = getPermissionsNeedingRationale(result);
        androidx.appcompat.app.AlertDialog.Builder b = new androidx.appcompat.app.AlertDialog.Builder(activity);
        // No click listener is set: OK only dismisses, and reporting to the requester is left to
        // the dismiss listener.
        b.setPositiveButton(R.string.haf_ok, null);
        PermissionRationaleDismissListener listener = new PermissionRationaleDismissListener(callback);
        b.setOnDismissListener(listener);
        b.setTitle(R.string.haf_permission_appstart_rationale_title);
        sb = new SpannableStringBuilder();
        // Only camera and fine location produce text. If only other permissions need a rationale,
        // the dialog is shown with just its title.
        if (requestPermissions.contains(Manifest.permission.CAMERA)) {
            sb.append(formatTitle(activity.getText(R.string.haf_permission_camera_rationale_title)));
            sb.append(activity.getText(R.string.haf_permission_camera_rationale));
        }
        if (requestPermissions.contains(Manifest.permission.ACCESS_FINE_LOCATION)) {
            // The break is added only when a camera paragraph came first. For example, with both
            // permissions the message is camera title and text, two line breaks, then location
            // title and text. With location alone there are no leading breaks.
            if (sb.length() > 0) {
                sb.append(Html.fromHtml("<br><br>"));
            }
            sb.append(formatTitle(activity.getText(R.string.haf_permission_location_rationale_title)));
            sb.append(activity.getText(R.string.haf_permission_location_rationale));
        }
        b.setMessage(sb);
        b.create().show();
    }

    @Override
    public boolean shouldShowRationale(PermissionCheckResult result) {
        // Returns true as soon as at least one denied permission needs a rationale, even if it is
        // neither camera nor location.
        return !getPermissionsNeedingRationale(result).isEmpty();
    }

    /**
     * @param checkResult Result from a previous permission check
     * @return The permissions that are not granted and for which we have to show the user a rationale
     */
    public final List<String> getPermissionsNeedingRationale(PermissionCheckResult checkResult) {
        List<String> rationalePermissions = new ArrayList<>();
        Set<String> permissions = checkResult.keySet();
        for (String permission : permissions) {
            // Granted permissions are skipped. A denied one is kept only if the activity reports
            // that a rationale should be shown for it. The order follows the result's key set.
            if (!checkResult.isGranted(permission)
                    && activity.shouldShowRequestPermissionRationale(permission)) {
                rationalePermissions.add(permission);
            }
        }
        return rationalePermissions;
    }

    public final CharSequence formatTitle(CharSequence title) {
        // Bolds the title and appends a colon and a space, so a title such as Camera reads as bold
        // "Camera:" followed by the paragraph text. The title is inserted into the HTML unescaped.
        return Html.fromHtml("<b>" + title + ":</b> ");
    }
}
