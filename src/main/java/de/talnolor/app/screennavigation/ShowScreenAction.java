/*
 * Function object that, applied to a ContainerGroup, registers the held screen as that group's
 * main content through addMain. ScreenNavigation.showView passes it to addOperation, which applies
 * it to the group being appended.
 */
package de.talnolor.app.screennavigation;

import app.nav.container.ContainerFactory;
import app.nav.container.ContainerGroup;
import app.ui.base.ScreenFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Container function to show a ScreenFragment in a group.
 */
public final class ShowScreenAction extends Lambda<Unit> implements Function1<ContainerGroup, Unit> {

    /**
     * Fragment placed into the main container whenever this action is applied.
     */
    public final ScreenFragment screen;

    public ShowScreenAction(ScreenFragment screenFragment) {
        super(1);
        this.screen = screenFragment;
    }

    @Override
    public Unit invoke(ContainerGroup operation) {
        Intrinsics.checkNotNullParameter(operation, "$receiver");

        final ShowScreenAction showScreenAction = this;
        operation.addMain(new ContainerFactory(showScreenAction));

        return Unit.INSTANCE;
    }
}
