/*
 * Connection stub with two sections: getSection hands out the shared variant stub for index 0 and
 * the shared detail stub otherwise. Stops and tariff also come from StubRegistry, while calendar
 * and extras are new objects per call. Many other values are null, zero or false, and setTariff
 * keeps nothing.
 */
package app.stub;

import de.talnolor.data.TalnolorDataTypes;

import app.data.push.CalendarDate;
import app.data.push.Connection;
import app.data.push.Measurement;
import app.data.push.OperationDays;
import app.data.push.Section;
import app.data.push.SotInfo;
import app.data.push.Stop;
import app.data.push.Tariff;

import b.a.u.delegate.EcoInfoValue;

import de.talnolor.data.TalnolorDataTypes.Alternatives;
import de.talnolor.data.TalnolorDataTypes.ChangeRating;
import de.talnolor.data.TalnolorDataTypes.ConnectionErrorType;
import de.talnolor.data.TalnolorDataTypes.ConnectionGisType;
import de.talnolor.data.TalnolorDataTypes.ProblemState;
import de.talnolor.data.TalnolorDataTypes.ReservationState;
import de.talnolor.data.TalnolorDataTypes.SubscriptionState;

public class StubTrip extends StubMessageSource implements Connection {
	/**
	 * Only index 0 is special: getSection(0) gives journeyVariant, getSection(1) journeyDetail,
	 * and any other value, such as 5 or -1, also journeyDetail.
	 */
	@Override
	public Section getSection(int index) {
		if (index == 0) {
			return StubRegistry.journeyVariant;
		} else {
			return StubRegistry.journeyDetail;
		}
	}

	@Override
	public Stop getArrivalStop() {
		// Same stop object for departure and arrival.
		return StubRegistry.locationInfo;
	}

	@Override
	public Stop getDepartureStop() {
		return StubRegistry.locationInfo;
	}

	/**
	 * Returns a SubscriptionState, not a boolean; fixed at NO.
	 */
	@Override
	public TalnolorDataTypes.SubscriptionState isSubscribable() {
		return TalnolorDataTypes.SubscriptionState.NO;
	}

	/**
	 * -1, unlike the zero distance and transfer counts.
	 */
	@Override
	public int getDepartureDelay() {
		return -1;
	}

	@Override
	public int getDistance() {
		return 0;
	}

	@Override
	public int getRemainingSeats() {
		return 0;
	}

	@Override
	public TalnolorDataTypes.ConnectionGisType getGisType() {
		return null;
	}

	@Override
	public boolean isBookable() {
		return false;
	}

	@Override
	public int getTransferCount() {
		return 0;
	}

	@Override
	public TalnolorDataTypes.ConnectionErrorType getErrorType() {
		return null;
	}

	/**
	 * Fixed values: getSectionCount returns 2 and getDuration returns
	 * 5.
	 */
	@Override
	public int getSectionCount() {
		return 2;
	}

	/**
	 * A fresh CalendarDate per call.
	 */
	@Override
	public CalendarDate getCalendar() {
		return new CalendarDate();
	}

	/**
	 * Shared tariffData, whose getPriceInfo in turn returns the shared tariffNotice.
	 */
	@Override
	public Tariff getTariff() {
		return StubRegistry.tariffData;
	}

	/**
	 * Discards the tariff; getTariff keeps returning the shared stub.
	 */
	@Override
	public void setTariff(Tariff tariff) {

	}

	/**
	 * A new EcoInfoValue built from 0 and 0.0 on every call.
	 */
	@Override
	public Measurement getExtras() {
		return new EcoInfoValue(Integer.valueOf(0), 0.0);
	}

	@Override
	public String getReconstructionKey() {
		return null;
	}

	@Override
	public int getChangeCount() {
		return 0;
	}

	@Override
	public int getDuration() {
		return 5;
	}

	/**
	 * UNKNOWN rather than null for the reservation state.
	 */
	@Override
	public TalnolorDataTypes.ReservationState getReservationState() {
		return TalnolorDataTypes.ReservationState.UNKNOWN;
	}

	@Override
	public String getId() {
		return null;
	}

	@Override
	public TalnolorDataTypes.ChangeRating getChangeRating() {
		return null;
	}

	@Override
	public TalnolorDataTypes.ProblemState getProblemState() {
		return null;
	}

	@Override
	public String getKey() {
		return null;
	}

	@Override
	public OperationDays getOperationDays() {
		return null;
	}

	@Override
	public boolean isCancelled() {
		return false;
	}

	@Override
	public String getTitle() {
		return null;
	}

	@Override
	public boolean isRoundTrip() {
		return false;
	}

	@Override
	public TalnolorDataTypes.Alternatives getAlternatives() {
		return null;
	}

	@Override
	public SotInfo getFlags() {
		return null;
	}
}
