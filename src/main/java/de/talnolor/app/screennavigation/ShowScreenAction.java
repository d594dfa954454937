package de.talnolor.app.screennavigation;

import app.nav.container.ContainerFactory;
import app.nav.container.ContainerGroup;
import app.ui.base.ScreenFragment;

import u.Unit;
import u.y.b.Function1;
import u.y.c.Intrinsics;
import u.y.c.Lambda;

/**
 * Container function to show a ScreenFragment in a group.
 */
public final class ShowScreenAction extends Lambda implements Function1<ContainerGroup, Unit> {

    public final ScreenFragment screen;

    public ShowScreenAction(ScreenFragment screenFragment) {
        super(1);
        this.screen = screenFragment;
    }

    /**
     * Registers the screen for the main container of the given group through a ContainerFactory.
     * The group's other containers keep what they were given when it was created.
     */
    @Override
    public Unit n(Object obj) {
        ContainerGroup operation = (ContainerGroup) obj;
        Intrinsics.e(operation, "$receiver");

        final ShowScreenAction showScreenAction = this;
        operation.addMain(new ContainerFactory(showScreenAction));

        return Unit.a;
    }
}
