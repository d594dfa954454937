/*
 * Builds one app-start dialog explaining every denied permission from an earlier check for which
 * the activity says a rationale should be shown. shouldShowRationale and showRationale both derive
 * that list through getPermissionsNeedingRationale, which asks the activity on each call.
 * showRationale adds bold-titled paragraphs for fine location, then contacts, then storage, each
 * separated by a blank line. The requester is told true when the dialog closes. Texts come partly
 * from the android module resources and partly from the common resources.
 */
package app.permission;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.text.Html;
import android.text.SpannableStringBuilder;

import de.talnolor.android.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class RationaleDialogDisplayer implements RationaleHandler {
    public Activity activity;

    public RationaleDialogDisplayer(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void showRationale(PermissionCheckResult result, final PermissionRequester callback) {
        SpannableStringBuilder sb;
        // The list is recomputed here, so it reflects the activity's answers when the dialog is
        // built, not when shouldShowRationale was called.
        List<String> requestPermissions = getPermissionsNeedingRationale(result);
        final androidx.appcompat.app.AlertDialog.Builder b = new androidx.appcompat.app.AlertDialog.Builder(activity);
        // No click listener is set on OK: it only dismisses, and the dismiss listener below does
        // the reporting.
        b.setPositiveButton(R.string.haf_ok, null);
        // Any dismissal, by OK, back key or outside tap, reports true to the requester.
        DialogInterface.OnDismissListener listener = new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                callback.onUserResponse(true);
            }
        };
        b.setOnDismissListener(listener);
        // The title comes from the common resources, while the OK label and the location texts
        // come from the android module resources.
        b.setTitle(de.talnolor.common.R.string.haf_permission_appstart_rationale_title);
        sb = new SpannableStringBuilder();
        // Paragraph order is fixed (location, contacts, storage) regardless of the order of
        // permissions in the list.
        if (requestPermissions.contains(Manifest.permission.ACCESS_FINE_LOCATION)) {
            sb.append(formatTitle(activity.getText(R.string.haf_permission_location_rationale_title)));
            sb.append(activity.getText(R.string.haf_permission_location_rationale));
        }
        if (requestPermissions.contains(Manifest.permission.READ_CONTACTS)) {
            // A separator is added only when earlier text exists, so the first paragraph never
            // starts with blank lines. With location and contacts both listed, the message is
            // location paragraph, two breaks, contacts paragraph.
            if (sb.length() > 0) {
                sb.append(Html.fromHtml("<br><br>"));
            }
            sb.append(formatTitle(activity.getText(de.talnolor.common.R.string.haf_permission_contacts_rationale_title)));
            sb.append(activity.getText(de.talnolor.common.R.string.haf_permission_contacts_rationale));
        }
        // Either storage permission triggers the storage paragraph, and it is written once even
        // when both are listed.
        if (requestPermissions.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                || requestPermissions.contains(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            // Same rule as above: the break is added only if a location or contacts paragraph came
            // first.
            if (sb.length() > 0) {
                sb.append(Html.fromHtml("<br><br>"));
            }
            sb.append(formatTitle(activity.getText(de.talnolor.common.R.string.haf_permission_external_storage_rationale_title)));
            sb.append(activity.getText(de.talnolor.common.R.string.haf_permission_external_storage_plandata_rationale));
        }
        b.setMessage(sb);
        b.create().show();
    }

    @Override
    public boolean shouldShowRationale(PermissionCheckResult result) {
        // True whenever any denied permission needs a rationale. This includes permissions with no
        // paragraph here, in which case the dialog shows only its title.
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
            // A granted permission is skipped. A denied one is listed only if the activity reports
            // that a rationale should be shown. The list follows the result's key order.
            if (!checkResult.isGranted(permission)
                    && activity.shouldShowRequestPermissionRationale(permission)) {
                rationalePermissions.add(permission);
            }
        }
        return rationalePermissions;
    }

    public final CharSequence formatTitle(CharSequence title) {
        // Wraps the title in bold and appends a colon and a space, so a title reading Contacts
        // becomes bold "Contacts:" before its text. The title is inserted into the HTML unescaped.
        return Html.fromHtml("<b>" + title + ":</b> ");
    }
}
