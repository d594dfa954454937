/*
 * Adapts a JourneyDetailsFragment to JourneyDetailsAdapter.ActionHandler by holding a final
 * reference to it.
 */
package app.screen;

import app.ui.list.JourneyDetailsAdapter;

/**
 * Wraps the {@link JourneyDetailsFragment}
 */
public final class SettingsWrapper implements JourneyDetailsAdapter.ActionHandler
{
	public final JourneyDetailsFragment holder;

	public SettingsWrapper(JourneyDetailsFragment holder)
	{
		this.holder = holder;
	}
}
