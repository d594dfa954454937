/*
 * Click listener that does nothing; AlertDialog still closes when the button is pressed.
 */
package app.booking.ui

import android.content.DialogInterface

object DismissDialogListener : DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface?, which: Int) {
        // intentionally empty
    }
}
