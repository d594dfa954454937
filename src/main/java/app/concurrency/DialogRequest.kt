package app.concurrency

import android.app.Activity
import android.view.View
import androidx.appcompat.app.AlertDialog
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * Shows a dialog (run it on the main thread) and resumes with the button the user pressed, or CANCELLED
 * when the dialog was cancelled. A button whose text resource is 0 is left out. When the coroutine is
 * cancelled, the dialog is dismissed.
 */
class DialogRequest(
    private val activity: Activity,
    private val title: Int,
    private val message: Int,
    private val messageText: CharSequence?,
    private val positiveButton: Int,
    private val neutralButton: Int,
    private val negativeButton: Int,
    private val cancelable: Boolean,
    private val view: View?,
) : suspend CoroutineScope.() -> DialogButton {
    override suspend fun invoke(scope: CoroutineScope): DialogButton = suspendCancellableCoroutine { continuation ->
        val builder = AlertDialog.Builder(activity).setCancelable(cancelable)
        if (title != 0) builder.setTitle(title)
        if (messageText != null) builder.setMessage(messageText) else if (message != 0) builder.setMessage(message)
        if (view != null) builder.setView(view)
        if (positiveButton != 0) builder.setPositiveButton(positiveButton) { _, _ -> continuation.resume(DialogButton.POSITIVE) }
        if (neutralButton != 0) builder.setNeutralButton(neutralButton) { _, _ -> continuation.resume(DialogButton.NEUTRAL) }
        if (negativeButton != 0) builder.setNegativeButton(negativeButton) { _, _ -> continuation.resume(DialogButton.NEGATIVE) }
        builder.setOnCancelListener { continuation.resume(DialogButton.CANCELLED) }
        val dialog = Ref.ObjectRef<AlertDialog>()
        dialog.element = builder.show()
        continuation.invokeOnCancellation(AlertCallback(dialog))
    }
}
