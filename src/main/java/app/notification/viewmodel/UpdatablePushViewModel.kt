/*
 * A base view model that runs a subclass's doUpdate inside viewModelScope. It ignores new requests
 * while an update is running, and can expose a busy flag through updating.
 */
package app.notification.viewmodel

import android.app.Application
import android.content.BroadcastReceiver
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

abstract class UpdatablePushViewModel(application: Application) : AndroidViewModel(application) {

    private val updatingState = MutableLiveData(false);
    val updating: LiveData<Boolean> = updatingState;
    @JvmField var updateReceiver: BroadcastReceiver? = null;
    private var isUpdating: Boolean = false;

    /**
     * updates the contents of the viewModel
     */
    fun update(showBusy: Boolean) {
        viewModelScope.launch {
            // viewModelScope runs on the main thread, so this check and the flag set below happen
            // without interleaving. A call made while doUpdate is suspended returns without doing
            // anything.
            if (isUpdating) {
                return@launch;
            }

            isUpdating = true

            if (showBusy) {
                updatingState.value = true
            }

            doUpdate();

            // The busy flag is cleared only when this same call set it.
            if (showBusy) {
                updatingState.value = false
            }
            isUpdating = false
        }
    }

    protected abstract suspend fun doUpdate();
}
