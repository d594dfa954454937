/*
 * Handles clicks in booking dialogs. Depending on the case, it closes the dialog held in an
 * ObjectRef, opens the profile URL through a Context, or sends an order or terms request through a
 * BookingViewModel and then closes the dialog. All fields are untyped Objects that are cast inside
 * each case. A listener therefore needs valid values only for the arguments its own case reads.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import de.talnolor.booking.viewmodel.BookingViewModel;
import de.talnolor.common.R;
import de.talnolor.utils.AppUtils;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.ObjectRef;

// Shared click handler for booking dialogs; id selects the action.
public final class BookingDialogClickListener implements View.OnClickListener {
    public final int id;
    public final Object failure;
    public final Object context;
    /**
     * An ObjectRef whose element is the AlertDialog to close. Because element is read at click
     * time, a dialog assigned after this listener was built is still found, and a null element is
     * simply skipped.
     */
    public final Object dialogRef;
    public final Object extra;
    public final Object viewModel;

    @Override
    public final void onClick(View view) {
        AlertDialog alertDialog2;
        AlertDialog alertDialog3;
        boolean termsRejected = false;
        switch (this.id) {
            case 0:
                AlertDialog alertDialog = (AlertDialog) ((ObjectRef) this.dialogRef).element;
                if (alertDialog != null) {
                    alertDialog.dismiss();
                }
                return;
            case 1:
                Context context = (Context) this.context;
                String string = context.getString(R.string.haf_xbook_url_profile);
                Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.string.haf_xbook_url_profile)");
                AppUtils.openUrl(context, string, 0, 2);
                return;
            case 2:
                ((BookingViewModel) this.viewModel).performOrderRequest();
                alertDialog2 = (AlertDialog) ((ObjectRef) this.dialogRef).element;
                if (alertDialog2 != null) {
                    alertDialog2.dismiss();
                }
                return;
            case 3:
                BookingViewModel bookingViewModel = (BookingViewModel) this.viewModel;
                List<String> list = ((BookingViewModel.Failure) this.failure).errorCodes;
                // Each flag is true only when errorCodes exists and holds that exact code, and a
                // null list yields false for both. For example,
                // ["TERMS_AND_CONDITION_NOT_ACCEPTED"] leads to the call (false, true).
                boolean dataTransferRejected = list != null && list.contains("DATA_TRANSFER_NOT_ACCEPTED");
                List<String> list2 = ((BookingViewModel.Failure) this.failure).errorCodes;
                if (list2 != null && list2.contains("TERMS_AND_CONDITION_NOT_ACCEPTED")) {
                    termsRejected = true;
                }
                bookingViewModel.performTermsAndConditionsRequest(dataTransferRejected, termsRejected);
                alertDialog3 = (AlertDialog) ((ObjectRef) this.dialogRef).element;
                if (alertDialog3 != null) {
                    alertDialog3.dismiss();
                }
                return;
            default:
                throw null;
        }
    }

    public BookingDialogClickListener(int id, Object failure, Object context, Object dialogRef, Object extra, Object viewModel) {
        this.id = id;
        this.failure = failure;
        this.context = context;
        this.dialogRef = dialogRef;
        this.extra = extra;
        this.viewModel = viewModel;
    }
}
