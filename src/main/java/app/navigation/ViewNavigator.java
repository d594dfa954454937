/*
 * Interface for showing, removing and replacing screens on navigation stacks. NavigationTarget
 * names the main and details areas. ScreenState describes a request either to show one screen
 * (ShowView) or to hide (HideState).
 */
package app.navigation;

import app.nav.container.ScreenEntry;
import app.ui.base.ScreenFragment;

import kotlin.jvm.internal.Intrinsics;

public interface ViewNavigator {


    ScreenFragment getView(boolean ignoreDetails);

    void removeView(ScreenFragment view);

    void showView(ScreenFragment view, int transitionHint);

    void setTopScreen(ScreenEntry topScreen);

    ScreenEntry getBottomScreen();

    void replaceScreen(ScreenFragment newScreen, ScreenEntry navItem, int navigationFlags);

    /** Shows the screen on the entry's stack with the usual flags (7), as the push center opens its screens. */
    default void replaceScreen(ScreenFragment newScreen, ScreenEntry navItem) {
        replaceScreen(newScreen, navItem, 7);
    }

    void hide();
    ScreenEntry getTopScreen();
    void pushScreen(ScreenEntry screenEntry);

    enum NavigationTarget {
        MAIN,
        DETAILS
    }

    abstract class ScreenState {

        public ScreenState() {
        }

        public static final class ShowView extends ScreenState {
            public final ScreenFragment view;

            public ShowView(ScreenFragment view) {
                super();
                // A null view is rejected with an exception before the field is set.
                Intrinsics.checkNotNullParameter(view, "talnolorView");
                this.view = view;
            }

            public String toString() {
                return "ShowView(" + this.view + ')';
            }

            /**
             * Two ShowView states are equal when they are the same object or wrap equal views.
             */
            @Override
            public boolean equals(Object other) {
                if (this != other) {
                    if (other instanceof ShowView) {
                        ShowView otherView = (ShowView) other;
                        if (Intrinsics.areEqual(this.view, otherView.view)) {
                            return true;
                        }
                    }

                    return false;
                } else {
                    return true;
                }
            }

            @Override
            public int hashCode() {
                // Based on the view alone, matching equals, so equal states hash alike.
                return this.view != null ? this.view.hashCode() : 0;
            }
        }

        public final static class HideState extends ScreenState {

            /**
             * HideState doesn't override equals, so two HideState objects are equal only when they
             * are the same object, such as this INSTANCE.
             */
            public final static HideState INSTANCE = new HideState();

            public HideState() {
                super();
            }

            public String toString() {
                return "Hide";
            }
        }
    }
}
