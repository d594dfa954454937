/*
 * Kotlin function-reference object of arity two that exports a Connection by mail. Its invoke
 * checks both arguments, wraps the connection in a MailExport and passes that to
 * JourneyExporter.exportJourney. INSTANCE is the single shared object.
 */
package app.screen;

import android.content.Context;

import app.data.push.Connection;
import app.export.JourneyExporter;
import app.export.MailExport;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

public final class MailShareAction extends FunctionReferenceImpl implements Function2 {
    public static final MailShareAction INSTANCE = new MailShareAction();

    public MailShareAction() {
        super(2, JourneyExporter.class, "forMail", "forMail(Landroid/content/Context;Lde/talnolor/data/Connection;)V", 0);
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        Context context = (Context) obj;
        Connection connection = (Connection) obj2;
        Intrinsics.checkNotNullParameter(context, "p1");
        // If either argument is null, the check throws before anything is exported.
        Intrinsics.checkNotNullParameter(connection, "p2");
        JourneyExporter.exportJourney(context, new MailExport(connection));
        // Function2 must return an object, so Unit stands in for no result.
        return Unit.INSTANCE;
    }
}
