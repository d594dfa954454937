/*
 * Function0 that returns the activity's default ViewModelProvider.Factory when invoked. It is used
 * as the factory source for ViewModelLazy.
 */
package de.talnolor.app.debug;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ViewModelFactoryGetter extends Lambda implements Function0 {
	public final ComponentActivity activity;

	@Override
	public Object invoke() {
		// The factory is fetched on each invoke, not cached here.
		ViewModelProvider.Factory defaultViewModelProviderFactory = activity.getDefaultViewModelProviderFactory();
		return defaultViewModelProviderFactory;
	}

	public ViewModelFactoryGetter(ComponentActivity activity) {
		super(0);
		this.activity = activity;
	}
}
