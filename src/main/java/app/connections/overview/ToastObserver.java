package app.connections.overview;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.coroutine.util.CoroutineUtils;

import r.p.g0;

/**
 * Shows each error message delivered through observeSingleEvent as a toast.
 */
final class ToastObserver implements g0<CharSequence>
{

	@NonNull
	private final ConnectionsOverviewFragment fragment;

	public ToastObserver(@NonNull ConnectionsOverviewFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public final void a(
			@Nullable CharSequence text)
	{
		CoroutineUtils.showToast(fragment.getContext(), text);
	}
}
