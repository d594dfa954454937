/*
 * Maps the view model's expanded flag onto the input layout's MapInputState. True switches to
 * state 2 and runs the enter animators; false switches to state 1, collapses the panel and runs
 * the exit animators. Nothing happens when the layout is null or already in the requested state.
 */
package app.map.expand;

import androidx.lifecycle.Observer;

import app.datetime.MapInputState;

public final class MapInputStateObserver implements Observer<Boolean> {

    public final ExpandableMapScreen screen;

    public MapInputStateObserver(ExpandableMapScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onChanged(final Boolean aBoolean) {
        ExpandableMapScreen screen = this.screen;
        if (aBoolean) {
            // expand the input
            if (screen.inputLayout != null) {
                MapInputState inputState = screen.inputLayout.mapInputState;
                int state = inputState.state;
                if (state != 2) {
                    if (state != 2) {
                        // The state is set before the animation starts, so listeners see the new
                        // state.
                        inputState.setState(2);
                        inputState.runEnterAnimation(true);
                    }
                    return;
                }
            }
        }

        if (!aBoolean) {
            // collapse the input
            if (screen.inputLayout != null) {
                MapInputState inputState = screen.inputLayout.mapInputState;
                int state = inputState.state;
                if (state != 1 && state != 1) {
                    inputState.setState(1);
                    // The panel is collapsed before the exit animators slide the views away.
                    inputState.panel.onCollapse();
                    inputState.runExitAnimation(true);
                }
            }
        }
    }
}
