package de.talnolor.proxy

import android.content.Context
import android.view.View
import androidx.lifecycle.LifecycleOwner
import java.util.concurrent.ExecutorService

/**
 * The camera text input, loaded by class name where a build has it: its preview view, and the
 * texts it reads, handed on in batches while the owner is started.
 */
interface CameraInputViewProxy {

    fun createView(context: Context): View

    fun loadDateTimes(context: Context, executor: ExecutorService, owner: LifecycleOwner, onResults: (List<String>) -> Unit)
}
