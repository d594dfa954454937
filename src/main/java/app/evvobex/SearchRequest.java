package app.evvobex;

import app.core.base.AppConfig;
import app.data.push.CalendarDate;

import de.talnolor.data.Location;

import r.p.f0;

public final class SearchRequest
{
	public final f0<Location> startLocation;
	public final f0<Location> targetLocation;
	public final f0<CalendarDate> date;

	public String tariffContext;

	public SearchRequest(String tariffContext)
	{
		this.startLocation = new f0<>();
		this.targetLocation = new f0<>();
		this.date = new f0<>();

		this.tariffContext = tariffContext;

		// With the default config the date stays empty, which means "now". Otherwise it starts at
		// the moment of creation.
		if(!AppConfig.INSTANCE.getBoolean("REQUEST_NOW_SETS_NOW_MODE", true))
		{
			this.date.j(new CalendarDate());
		}
	}
}
