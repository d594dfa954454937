/*
 * Called with the location picked in a dialog. It hands the location to the owner's pickLocation
 * with a null first argument, then dismisses the dialog and returns Unit.
 */
package app.tasks;

import de.talnolor.data.Location;

import androidx.appcompat.app.AlertDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class LocationPickedFunction implements Function1 {
    public final LinkHandler owner;
    public final AlertDialog dialog;

    public LocationPickedFunction(LinkHandler owner, AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final Object invoke(Object value) {
        LinkHandler owner = this.owner;
        AlertDialog dialog = this.dialog;
        // The value must be a Location, or this cast throws.
        owner.pickLocation(null, (Location)value);
        dialog.dismiss();
        return Unit.INSTANCE;
    }
}
