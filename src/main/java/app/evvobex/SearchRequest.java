/*
 * Holds the search inputs as live values that the fragment's observers watch and EvvoBexTask
 * reads. The date starts empty, meaning now, unless the REQUEST_NOW_SETS_NOW_MODE setting is off,
 * in which case a fresh CalendarDate is posted.
 */
package app.evvobex;

import app.navigation.TalnolorConfig;
import app.data.push.CalendarDate;

import de.talnolor.data.Location;

import androidx.lifecycle.MutableLiveData;

public final class SearchRequest
{
	public final MutableLiveData<Location> startLocation;
	public final MutableLiveData<Location> targetLocation;
	public final MutableLiveData<CalendarDate> date;

	public String tariffContext;

	public SearchRequest(String tariffContext)
	{
		this.startLocation = new MutableLiveData<>();
		this.targetLocation = new MutableLiveData<>();
		this.date = new MutableLiveData<>();

		this.tariffContext = tariffContext;

		if(!TalnolorConfig.instance.getBoolean("REQUEST_NOW_SETS_NOW_MODE", true))
		{
			this.date.postValue(new CalendarDate());
		}
	}
}
