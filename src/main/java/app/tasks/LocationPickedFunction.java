package app.tasks;

import de.talnolor.data.Location;

import r.b.a.e_2;

import u.Unit;
import u.y.b.Function1;

public final class LocationPickedFunction implements Function1 {
    public final TaskOwner owner;
    public final e_2 dialog;

    public LocationPickedFunction(TaskOwner owner, e_2 dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final Object n(Object value) {
        TaskOwner owner = this.owner;
        e_2 dialog = this.dialog;
        owner.pickLocation(null, (Location)value);
        dialog.dismiss();
        return Unit.a;
    }
}
