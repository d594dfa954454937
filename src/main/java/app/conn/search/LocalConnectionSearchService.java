/*
 * Searches connections offline from plan data that belongs to the request params, instead of
 * asking a server. The search options are built at most once, from the request through
 * SearchOptionsFactory, and a new search runs only when they exist. The initial task wraps the
 * options' plan data in a ConnectionBuffer and a PlnConnectionHolder, calls select on its route
 * data with the request time and stores the holder. Loading earlier or later then extends that
 * route data in place: under the list's lock it walks the templates backward or forward, day by
 * day, and adds running connections until it has three or leaves a 48-hour window, then builds a
 * new connections array.
 */
package app.conn.search;

import android.content.Context;
import android.util.Log;

import app.data.push.CalendarDate;
import app.data.push.Connection;
import app.core.data.DataView;
import app.kernel.AsyncRequestTask;
import app.net.PushManager;
import app.kernel.RequestStatus;
import app.kernel.RequestStatus.ErrorCode;
import app.kernel.place.PlaceSummary;
import app.history.PlaceEntry;
import app.history.SearchOptionsFactory;
import app.journey.leg.ConnectionBuffer;
import app.journey.leg.ConnectionImpl;
import app.journey.leg.RouteData;
import app.journey.leg.PlnConnectionHolder;
import app.journey.leg.StopPointInfo;
import app.display.IconKeyProvider;

import de.talnolor.utils.AppUtils;

import java.util.Vector;

public class LocalConnectionSearchService extends BaseSearchService {
	/**
	 * Passed to every PlnConnectionHolder the initial search creates.
	 */
	public final IconKeyProvider historyStore;
	public final ConnectionRequestParams request;
	/**
	 * Null until options could be built from the request; once set it is never rebuilt.
	 */
	public PlaceSummary searchOptions;

	public LocalConnectionSearchService(Context context, ConnectionRequestParams params) {
		this.historyStore = new IconKeyProvider(context);
		this.request = params;
		// Builds the options early so that checkSearchMode usually finds them ready.
		updateSearchOptions();
	}

	@Override
	public RequestStatus checkSearchMode() {
		// Tries again to build the options in case the constructor could not.
		updateSearchOptions();
		return new RequestStatus(this.searchOptions != null ? RequestStatus.ErrorCode.NONE : ErrorCode.REQUEST_SEARCHMODE_IMPOSSIBLE, null);
	}

	@Override
	public void searchNewConnection() {
		if (this.checkSearchMode().isError()) {
			// Without search options no task runs; a fresh SearchCallback gets the P2W_FAILED
			// status through PushManager.
			PushManager.runInBackground(new SearchCallback(), new RequestStatus(ErrorCode.P2W_FAILED, null));
		} else {
			this.getTaskRunner().execute(new InitialSearchTask());
		}
	}

	@Override
	public void searchLastConnection() {
		throw new UnsupportedOperationException("Search last connection not implemented.");
	}

	@Override
	public void searchFirstConnection() {
		throw new UnsupportedOperationException("Search first connection not implemented.");
	}

	@Override
	public void loadEarlier() {
		// Paging needs a holder from an earlier initial search; LoadMoreTask casts it to
		// PlnConnectionHolder.
		if (this.connectionHolder == null) {
			return;
		}
		this.getTaskRunner().execute(new LoadMoreTask(false));
	}

	@Override
	public void loadLater() {
		if (this.connectionHolder == null) {
			return;
		}
		this.getTaskRunner().execute(new LoadMoreTask(true));
	}

	@Override
	public void searchPartialConnection(Connection connection, int index, boolean paging, int requestFlags) {
		throw new UnsupportedOperationException("PartialSearch not implemented.");
	}

	@Override
	public void refreshSearch() {
		final ListenerBroadcaster broadcaster = new ListenerBroadcaster();
		AppUtils.runOnUiThread(broadcaster::onStart);
	}

	@Override
	public void refreshConnection(Connection connection) {
		final ListenerBroadcaster broadcaster = new ListenerBroadcaster();
		AppUtils.runOnUiThread(broadcaster::onStart);
	}

	@Override
	public void refreshConnectionAt(Connection connection, CalendarDate date) {
		final ListenerBroadcaster broadcaster = new ListenerBroadcaster();
		AppUtils.runOnUiThread(broadcaster::onStart);
	}

	@Override
	public void refreshConnectionWithView(Connection connection, CalendarDate date, DataView views) {
		Log.e("NotYetImplemented", "refreshConnection(Connection, MyCalendar, DataView)" + " not yet implemented for this ConnectionRequestService-implementation!" + " Instead executing refreshConnection(Connection, MyCalendar).");
		// The views are ignored and the date is passed on as null.
		this.refreshConnectionAt(connection, null);
	}

	public final void updateSearchOptions() {
		// Options are built at most once; this return keeps the existing ones.
		if (this.searchOptions != null) {
			return;
		}
		// A null request, or a factory that gives no entry, leaves the options null.
		final PlaceEntry entry = (this.request != null) ? SearchOptionsFactory.create(this.request) : null;
		this.searchOptions = (entry != null) ? entry.getPlaceSummary() : null;
	}

	public class InitialSearchTask extends AsyncRequestTask {
		public SearchCallback callback = new SearchCallback();

		private InitialSearchTask() {
		}

		@Override
		public Object doInBackground() throws Exception {
			// Reads the plan data of the search options, which searchNewConnection checked to
			// exist before queueing this task.
			final ConnectionBuffer connBuffer = new ConnectionBuffer(LocalConnectionSearchService.this.searchOptions.planData);
			connBuffer.active = true;

			final PlnConnectionHolder validatedHolder = new PlnConnectionHolder(LocalConnectionSearchService.this.request, connBuffer,
					true, LocalConnectionSearchService.this.historyStore);

			final CalendarDate d = LocalConnectionSearchService.this.request.requestTime;

			final RouteData connectionList = validatedHolder.list;

			// The route data is prepared here on the background thread, so onResult only has to
			// store the holder.
			connectionList.select(d);

			return validatedHolder;
		}

		@Override
		public void onError(Exception exception) {
			// Any exception is reported as P2W_FAILED without a message.
			callback.onResult(new RequestStatus(ErrorCode.P2W_FAILED, null));
		}

		@Override
		public void onPreExecute() {
			callback.onStart(callback.taskResultHandler);
		}

		@Override
		public void onResult(Object result) {
			// The new holder replaces any earlier list, including connections added by paging.
			LocalConnectionSearchService.this.connectionHolder = (PlnConnectionHolder) result;
			callback.onFinish();
		}
	}

	public class LoadMoreTask extends AsyncRequestTask {
		/**
		 * True appends after the last connection, false prepends before the first.
		 */
		public boolean later;
		public SearchCallback callback;

		public LoadMoreTask(boolean later) {
			this.later = later;
			// The scroll callback takes the same direction, so listeners hear which side was
			// loaded.
			this.callback = new ScrollCallback(later);
		}

		@Override
		public Object doInBackground() {
			PlnConnectionHolder holder = (PlnConnectionHolder) LocalConnectionSearchService.this.connectionHolder;
			boolean later = this.later;
			// Counts the old connections copied into the new array; it reaches their number only
			// when something was found.
			int copied = 0;
			RouteData list = holder.list;
			// Starts at -1 so the tie clause of the forward loop is false on its first pass.
			int previousDay = -1;
			if (later) {
				// Append up to three connections after the last one, looking at most 48 hours (2880 minutes) ahead.
				synchronized (list) {
					int count = list.count;
					// An empty list has nothing to go on from, so the holder is returned
					// unchanged.
					if (count != 0) {
						CalendarDate reference;
						if (list.byArrival) {
							// The reference is the last connection's day with its arrival time
							// when the list is by arrival, else with its departure time.
							reference = CalendarDate.of(list.connections[count - 1].getCalendar().getDay(), ((StopPointInfo) list.connections[list.count - 1].getArrivalStop()).getArrivalTime());
						} else {
							reference = CalendarDate.of(list.connections[count - 1].getCalendar().getDay(), ((StopPointInfo) list.connections[list.count - 1].getDepartureStop()).getDepartureTime());
						}
						int referenceTime = reference.getTime();
						int day = reference.getDay();
						int time;
						int position;
						if (list.byArrival) {
							// Finds the first template arriving after the reference time, or -1
							// when none does on this day.
							position = 0;
							while (true) {
								if (position >= list.templateCount) {
									position = -1;
									break;
								}
								if (((StopPointInfo) list.templates[position].getArrivalStop()).getArrivalTime() > referenceTime) {
									break;
								}
								position++;
							}
							// Nothing later on this day: continue with the first template of the next day.
							if (position == -1) {
								day++;
								position = 0;
							}
							// The first candidate time comes from the template the search settled
							// on, possibly on the next day.
							time = ((StopPointInfo) list.templates[position].getArrivalStop()).getArrivalTime();
						} else {
							position = 0;
							while (true) {
								if (position >= list.templateCount) {
									position = -1;
									break;
								}
								// Departure times carry whole days as multiples of 2400.
								if (((StopPointInfo) list.templates[position].getDepartureStop()).getDepartureTime() % 2400 > referenceTime) {
									break;
								}
								position++;
							}
							if (position == -1) {
								day++;
								position = 0;
							}
							time = ((StopPointInfo) list.templates[position].getDepartureStop()).getDepartureTime() % 2400;
						}
						// The candidate marks where the walk stands; the loops compare it in
						// minutes against the reference.
						CalendarDate candidate = CalendarDate.of(day, time);
						Vector<ConnectionImpl> found = new Vector<>();
						if (list.byArrival) {
							int previousTime = -1;
							// Also keep going while the next template has the same day and time as the previous one.
							while (found.size() < 3 && candidate.toMinutes() <= reference.toMinutes() + 2880 || previousDay == day && previousTime == time) {
								// Only templates the buffer reports as running on day minus
								// list.dayOffset are added, but every template visited moves the
								// walk on.
								if (list.buffer.isRunningOnDay(list.templates[position].offset, day - list.dayOffset)) {
									ConnectionImpl connection = new ConnectionImpl(list.buffer, list.templates[position].offset, list.dataSource);
									connection.setDayIndex(day);
									found.addElement(connection);
								}
								position++;
								int nextDay;
								// Passing the last template wraps to the first one on the next
								// day.
								if (position == list.templateCount) {
									nextDay = day + 1;
									position = 0;
								} else {
									nextDay = day;
								}
								int nextTime = ((StopPointInfo) list.templates[position].getArrivalStop()).getArrivalTime();
								candidate = CalendarDate.of(nextDay, nextTime);
								// The previous day and time are kept for the tie clause, which
								// lets the loop take one more template with the same day and time.
								previousDay = day;
								day = nextDay;
								previousTime = time;
								time = nextTime;
							}
						} else {
							int previousTime = -1;
							while (found.size() < 3 && candidate.toMinutes() <= reference.toMinutes() + 2880 || previousDay == day && previousTime == time) {
								// Example: a departure time of 2530 gives a shift of 1, so a trip
								// departing at 130 on day d started on day d - 1 and is checked
								// and dated by that start day.
								int dayShift = ((StopPointInfo) list.templates[position].getDepartureStop()).getDepartureTime() / 2400;
								ConnectionBuffer buffer = list.buffer;
								int templateIndex = list.templates[position].offset;
								int startDay = day - dayShift;
								if (buffer.isRunningOnDay(templateIndex, startDay - list.dayOffset)) {
									ConnectionImpl connection = new ConnectionImpl(list.buffer, list.templates[position].offset, list.dataSource);
									connection.setDayIndex(startDay);
									found.addElement(connection);
								}
								position++;
								int nextDay;
								if (position == list.templateCount) {
									nextDay = day + 1;
									position = 0;
								} else {
									nextDay = day;
								}
								int nextTime = ((StopPointInfo) list.templates[position].getDepartureStop()).getDepartureTime() % 2400;
								candidate = CalendarDate.of(nextDay, nextTime);
								previousDay = day;
								day = nextDay;
								previousTime = time;
								time = nextTime;
							}
						}
						// Nothing found leaves the list as it was; otherwise old and new
						// connections are joined in order.
						if (found.size() != 0) {
							ConnectionImpl[] existing = list.connections;
							for (; copied < existing.length; copied++) {
								// Inserting each old connection at its own index keeps them in
								// front: old A,B with found C,D,E gives A,B,C,D,E and a count of
								// 5.
								found.insertElementAt(existing[copied], copied);
							}
							// A new array replaces list.connections, and count follows its length.
							found.copyInto(list.connections = new ConnectionImpl[found.size()]);
							list.count = list.connections.length;
							return holder;
						}
					}
				}
			} else {
				// Prepend up to three connections before the first one, looking at most 48 hours (2880 minutes) back.
				synchronized (list) {
					// An empty list has no first connection to prepend before.
					if (list.count == 0) {
						return holder;
					}
					CalendarDate reference;
					if (list.byArrival) {
						// The reference is the first connection's day with its arrival or
						// departure time, as for appending.
						reference = CalendarDate.of(list.connections[0].getCalendar().getDay(), ((StopPointInfo) list.connections[0].getArrivalStop()).getArrivalTime());
					} else {
						reference = CalendarDate.of(list.connections[0].getCalendar().getDay(), ((StopPointInfo) list.connections[0].getDepartureStop()).getDepartureTime());
					}
					int referenceTime = reference.getTime();
					int day = reference.getDay();
					int position;
					int time;
					if (list.byArrival) {
						// templateCount serves as the marker for no template; the scan goes down
						// from the last template to the first one before the reference time.
						position = list.templateCount;
						for (int i = position - 1; i >= 0; i--) {
							if (((StopPointInfo) list.templates[i].getArrivalStop()).getArrivalTime() < referenceTime) {
								position = i;
								break;
							}
						}
						int templateCount = list.templateCount;
						// Nothing earlier on this day: continue with the last template of the previous day.
						if (position == templateCount) {
							day--;
							position = templateCount - 1;
						}
						time = ((StopPointInfo) list.templates[position].getArrivalStop()).getArrivalTime();
					} else {
						position = list.templateCount;
						for (int i = position - 1; i >= 0; i--) {
							if (((StopPointInfo) list.templates[i].getDepartureStop()).getDepartureTime() % 2400 < referenceTime) {
								position = i;
								break;
							}
						}
						int templateCount = list.templateCount;
						if (position == templateCount) {
							day--;
							position = templateCount - 1;
						}
						time = ((StopPointInfo) list.templates[position].getDepartureStop()).getDepartureTime() % 2400;
					}
					// From here the walk goes backward, so each step can only move the candidate
					// earlier.
					CalendarDate candidate = CalendarDate.of(day, time);
					Vector<ConnectionImpl> found = new Vector<>();
					if (list.byArrival) {
						int lastDay = -1;
						int lastTime = -1;
						// Keeps going while under three found and no more than 2880 minutes before
						// the reference, or while the next template ties with the last one.
						while (found.size() < 3 && candidate.toMinutes() >= reference.toMinutes() - 2880 || lastDay == day && lastTime == time) {
							if (list.buffer.isRunningOnDay(list.templates[position].offset, day - list.dayOffset)) {
								ConnectionImpl connection = new ConnectionImpl(list.buffer, list.templates[position].offset, list.dataSource);
								connection.setDayIndex(day);
								// Inserting at index 0 keeps the found connections in time order
								// while the walk runs backward.
								found.insertElementAt(connection, 0);
							}
							int nextDay;
							// Stepping before the first template wraps to the last one on the
							// previous day.
							if (--position == -1) {
								position = list.templateCount - 1;
								nextDay = day - 1;
							} else {
								nextDay = day;
							}
							int nextTime = ((StopPointInfo) list.templates[position].getArrivalStop()).getArrivalTime();
							candidate = CalendarDate.of(nextDay, nextTime);
							lastTime = time;
							time = nextTime;
							lastDay = day;
							day = nextDay;
						}
					} else {
						int lastDay = -1;
						int lastTime = -1;
						while (found.size() < 3 && candidate.toMinutes() >= reference.toMinutes() - 2880 || lastDay == day && lastTime == time) {
							int dayShift = ((StopPointInfo) list.templates[position].getDepartureStop()).getDepartureTime() / 2400;
							ConnectionBuffer buffer = list.buffer;
							int templateIndex = list.templates[position].offset;
							// The start day removes the whole days that the departure time
							// carries, as in the forward walk.
							int startDay = day - dayShift;
							if (buffer.isRunningOnDay(templateIndex, startDay - list.dayOffset)) {
								ConnectionImpl connection = new ConnectionImpl(list.buffer, list.templates[position].offset, list.dataSource);
								connection.setDayIndex(startDay);
								found.insertElementAt(connection, 0);
							}
							int nextDay;
							if (--position == -1) {
								position = list.templateCount - 1;
								nextDay = day - 1;
							} else {
								nextDay = day;
							}
							int nextTime = ((StopPointInfo) list.templates[position].getDepartureStop()).getDepartureTime() % 2400;
							candidate = CalendarDate.of(nextDay, nextTime);
							lastTime = time;
							time = nextTime;
							lastDay = day;
							day = nextDay;
						}
					}
					if (found.size() != 0) {
						ConnectionImpl[] existing = list.connections;
						int length = existing.length;
						// The old connections follow the new ones: found X,Y with old A,B gives
						// X,Y,A,B.
						for (; copied < length; copied++) {
							found.addElement(existing[copied]);
						}
						found.copyInto(list.connections = new ConnectionImpl[found.size()]);
						list.count = list.connections.length;
					}
				}
			}
			// Every path returns the same holder; only its route data was changed in place.
			return holder;
		}

		@Override
		public void onPreExecute() {
			callback.onStart(callback.taskResultHandler);
		}

		@Override
		public void onResult(Object result) {
			// The result is not stored because the holder already in connectionHolder was extended
			// in place.
			callback.onFinish();
		}

	}
}
