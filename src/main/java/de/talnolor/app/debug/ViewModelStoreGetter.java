/*
 * Function0 that returns the given activity's ViewModelStore when invoked. ViewModelLazy uses it
 * to find where its view model lives.
 */
package de.talnolor.app.debug;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelStore;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ViewModelStoreGetter extends Lambda implements Function0 {
	public final ComponentActivity activity;

	@Override
	public Object invoke() {
		// The store is read at invoke time, so it reflects whichever store the activity has then.
		ViewModelStore viewModelStore = activity.getViewModelStore();
		return viewModelStore;
	}

	public ViewModelStoreGetter(ComponentActivity activity) {
		super(0);
		this.activity = activity;
	}
}
