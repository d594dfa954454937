/*
 * A Kotlin function reference object with one shared instance. Invoking it with a Context, a
 * Location and a CalendarDate wraps the location and date in an SmsExport. It hands that export,
 * with the context, to JourneyExporter.exportJourney and returns Unit.
 */
package app.screen;

import android.content.Context;

import de.talnolor.data.Location;

import app.export.JourneyExporter;
import app.export.SmsExport;

import app.data.push.CalendarDate;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

public final class SmsShareFunction extends FunctionReferenceImpl implements Function3 {
	public static final SmsShareFunction instance = new SmsShareFunction();

	@Override
	public Object invoke(Object obj, Object obj2, Object obj3) {
		Context context = (Context) obj;
		Location location = (Location) obj2;
		CalendarDate calendarDate = (CalendarDate) obj3;
		// Only the first two arguments are null-checked, so the date may be null.
		Intrinsics.checkNotNullParameter(context, "p1");
		Intrinsics.checkNotNullParameter(location, "p2");
		JourneyExporter.exportJourney(context, new SmsExport(location, calendarDate));
		return Unit.INSTANCE;
	}

	public SmsShareFunction() {
		super(3, JourneyExporter.class, "forSMS", "forSMS(Landroid/content/Context;Lde/talnolor/data/Location;Lde/talnolor/data/MyCalendar;)V", 0);
	}
}
