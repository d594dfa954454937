/*
 * Handles a tap on the delete button by asking the user to confirm the deletion of the contact
 * currently shown. The confirmation goes to DeleteConfirmListener, which does the deletion check
 * and the actual removal, while cancel just closes the dialog.
 */
package app.emergencycontact.edit;

import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;

import de.talnolor.common.R;

public class ContactDeleteClickListener implements View.OnClickListener
{
    public final EmergencyContactEditFragment fragment;

    public ContactDeleteClickListener(EmergencyContactEditFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v)
    {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(fragment.getContext());
        String name = fragment.viewModel.nameLiveData.getValue();
        // The name is HTML-escaped before it is put into the resource string that Html.fromHtml
        // parses, so markup characters typed into a name show up as plain text; a null name is
        // passed as null.
        Spanned message = Html.fromHtml(
                fragment.getString(
                        R.string.haf_emergency_ask_delete_contact,
                        name == null ? null : TextUtils.htmlEncode(name)));
        builder.setMessage(message);
        builder.setPositiveButton(R.string.haf_delete, new DeleteConfirmListener(fragment));
        builder.setNegativeButton(de.talnolor.android.R.string.haf_cancel, null);
        builder.show();
    }
}
