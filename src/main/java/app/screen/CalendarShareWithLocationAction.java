/*
 * Kotlin function-reference object of arity three that exports a location and an optional date to
 * the calendar. Its invoke wraps both in a CalendarExport and passes that to
 * JourneyExporter.exportJourney. INSTANCE is the single shared object.
 */
package app.screen;

import android.content.Context;

import app.data.push.CalendarDate;
import app.export.CalendarExport;
import app.export.JourneyExporter;

import de.talnolor.data.Location;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

public final class CalendarShareWithLocationAction extends FunctionReferenceImpl implements Function3 {
    public static final CalendarShareWithLocationAction INSTANCE = new CalendarShareWithLocationAction();

    public CalendarShareWithLocationAction() {
        // Arity 3 matches the context, location and date that invoke takes.
        super(3, JourneyExporter.class, "forCalendar", "forCalendar(Landroid/content/Context;Lde/talnolor/data/Location;Lde/talnolor/data/MyCalendar;)V", 0);
    }

    @Override
    public Object invoke(Object obj, Object obj2, Object obj3) {
        Context context = (Context) obj;
        Location location = (Location) obj2;
        CalendarDate calendarDate = (CalendarDate) obj3;
        // Only the context and location are checked. The calendar date is passed on unchecked, so
        // a null date reaches CalendarExport as it is.
        Intrinsics.checkNotNullParameter(context, "p1");
        Intrinsics.checkNotNullParameter(location, "p2");
        JourneyExporter.exportJourney(context, new CalendarExport(location, calendarDate));
        return Unit.INSTANCE;
    }
}
