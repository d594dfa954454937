package app.evvobex;

import de.talnolor.common.R;
import de.talnolor.data.Location;

import androidx.lifecycle.Observer;

/**
 * Observes location changes and updates the start or target view accordingly.
 * The numeric argument declares which view is handled.<br>
 */
public final class LocationObserver<T> implements Observer {

	/**
	 * These kinds are separate from ButtonClickListener's KIND constants.
	 */
	public static final int KIND_START = 0;
	public static final int KIND_TARGET = 1;

	public final EvvoBexFragment fragment;
	public final int kind;

	/**
	 * Initializes with fragment and action reference.
	 * @param kind One of {@link #KIND_START}, {@link #KIND_TARGET}.
	 */
	public LocationObserver(int kind, EvvoBexFragment fragment) {
		this.kind = kind;
		this.fragment = fragment;
	}

	@Override
	public final void onChanged(Object t) {
		Location location = (Location)t;
		switch(kind) {
			// The name is used both as the visible text and inside the spoken description.
			case KIND_START:
				if(fragment.startView != null)
					fragment.startView.setText(location.getName());
				if(fragment.startView != null) {
					fragment.startView.setContentDescription(
						fragment.requireContext().getString(R.string.haf_descr_tariffsearchscreen_tariff_from,
							location.getName()));
				}
				break;
			case KIND_TARGET:
				if(fragment.targetView!= null)
					fragment.targetView.setText(location.getName());
				if(fragment.targetView!= null) {
					fragment.targetView.setContentDescription(
						fragment.requireContext().getString(R.string.haf_descr_tariffsearchscreen_tariff_to,
							location.getName()));
				}
				break;
		}
	}
}
