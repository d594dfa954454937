/*
 * Shows each received error text as a toast, using the fragment's current context. The overview
 * fragment registers it for the store's one-shot error messages.
 */
package app.connections.overview;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.coroutine.util.CoroutineUtils;

import androidx.lifecycle.Observer;

final class ToastObserver implements Observer<CharSequence>
{

	@NonNull
	private final ConnectionsOverviewFragment fragment;

	public ToastObserver(@NonNull ConnectionsOverviewFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public final void onChanged(
			@Nullable CharSequence text)
	{
		CoroutineUtils.showToast(fragment.getContext(), text);
	}
}
