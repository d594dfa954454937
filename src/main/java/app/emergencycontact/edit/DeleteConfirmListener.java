/*
 * Runs after the user confirms a deletion and decides whether the contact may really be removed.
 * The number of stored contacts must stay above a configured minimum; if it does, the contact is
 * deleted on the repository's executor and the screen is hidden, otherwise an explanatory dialog
 * is shown and nothing changes.
 */
package app.emergencycontact.edit;

import android.content.DialogInterface;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import app.display.ItemList;
import app.emergencycontact.data.ContactsRepository;
import app.navigation.TalnolorConfig;

import de.talnolor.app.screennavigation.ScreenNavigation;
import de.talnolor.common.R;
import de.talnolor.emergencycontact.storage.room.EmergencyContact;

public class DeleteConfirmListener implements DialogInterface.OnClickListener
{
    public final EmergencyContactEditFragment fragment;

    public DeleteConfirmListener(EmergencyContactEditFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // Deleting is allowed only when the current list is strictly larger than
        // EMERGENCY_CONTACT_MIN_COUNT (default 0); with a minimum of 1, a list of 1 contact is
        // refused and a list of 2 is allowed. No loaded list at all also counts as refused.
        boolean hasMinimumContacts =
                (fragment.viewModel.repository.getContacts().getValue() != null)
                && (((ItemList) fragment.viewModel.repository.getContacts()
                                  .getValue())
                                  .size()
                            > TalnolorConfig.instance.store.getInt("EMERGENCY_CONTACT_MIN_COUNT", 0));
        if (hasMinimumContacts)
        {
            EmergencyContact contact = fragment.viewModel.contact;
            // A new, unsaved contact has no stored entry, so only the screen is closed in that
            // case.
            if (contact != null)
            {
                ContactsRepository repository = fragment.viewModel.repository;
                EmergencyContact[] contacts = {contact};
                // The delete runs as a one-element task on the repository's executor, off the
                // click thread.
                repository.executor.execute(repository.new DeleteContactsTask(contacts));
            }
            ((ScreenNavigation) fragment.getViewNavigator()).hide();
        }
        else
        {
            String name = fragment.viewModel.nameLiveData.getValue();
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(fragment.getContext());
            // The name is HTML-escaped before going into the parsed message, as in the delete
            // prompt.
            Spanned message = Html.fromHtml(
                    fragment.getString(R.string.haf_emergency_delete_contact_not_allowed,
                            name == null ? null : TextUtils.htmlEncode(name)));
            builder.setMessage(message);
            builder.setPositiveButton(de.talnolor.android.R.string.haf_ok, null);
            builder.show();
        }
    }
}
