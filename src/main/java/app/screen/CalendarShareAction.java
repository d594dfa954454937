/*
 * Kotlin function-reference object of arity two that exports a Connection to the calendar. Its
 * invoke checks both arguments, wraps the connection in a CalendarExport and passes that to
 * JourneyExporter.exportJourney. INSTANCE is the one shared object that share code is given.
 */
package app.screen;

import android.content.Context;

import app.data.push.Connection;
import app.export.CalendarExport;
import app.export.JourneyExporter;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

public final class CalendarShareAction extends FunctionReferenceImpl implements Function2 {
    public static final CalendarShareAction INSTANCE = new CalendarShareAction();

    public CalendarShareAction() {
        // The arity, owner class, name and signature given here are what Kotlin reports for this
        // reference; invoke does not read them.
        super(2, JourneyExporter.class, "forCalendar", "forCalendar(Landroid/content/Context;Lde/talnolor/data/Connection;)V", 0);
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        Context context = (Context) obj;
        Connection connection = (Connection) obj2;
        // If either argument is null, the check throws before anything is exported.
        Intrinsics.checkNotNullParameter(context, "p1");
        Intrinsics.checkNotNullParameter(connection, "p2");
        JourneyExporter.exportJourney(context, new CalendarExport(connection));
        // Function2 must return an object, so Unit stands in for no result.
        return Unit.INSTANCE;
    }
}
